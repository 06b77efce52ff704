/*
 * A static list tracks every bar on screen. show() builds a padded white-on-colour TextView and
 * adds it to the chosen parent. It then posts its own removal after the style's duration. hide()
 * detaches the view and drops it from the list. cancelAllCroutons hides every listed bar at once.
 */
package cc.ixvaVia.childCloud.view.crouton;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A message bar shown at the top of one of the screen's view groups for the style's duration,
 * after Keyboardsurfer's Crouton.
 */
public class Crouton {

	/**
	 * Shared across all activities; an entry leaves only through hide().
	 */
	private static final List<Crouton> showing = new ArrayList<Crouton>();

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private final int viewGroupResId;
	private TextView view;

	private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroupResId = viewGroupResId;
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		return new Crouton(activity, text, style, viewGroupResId);
	}

	public static Crouton makeText(Activity activity, int textResourceId, Style style, int viewGroupResId) {
		return new Crouton(activity, activity.getText(textResourceId), style, viewGroupResId);
	}

	/** Shows the bar in the view group with the given id, or over the whole content without one. */
	public void show() {
		ViewGroup parent = (ViewGroup) activity.findViewById(viewGroupResId);
		// A missing or unknown id falls back to the activity's content root.
		if (parent == null)
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(style.backgroundColor);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		// In a FrameLayout, index -1 appends the bar so it draws above the other children. In
		// other groups, index 0 puts it first, at the top.
		parent.addView(view, parent instanceof FrameLayout ? -1 : 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		showing.add(this);
		// Posted on the bar's own view, so it runs on the UI thread once the style's duration has
		// passed.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, style.durationMs);
	}

	private void hide() {
		// The parent check lets hide run a second time without error, for example a timer firing
		// after cancelAllCroutons.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		showing.remove(this);
	}

	public static void cancelAllCroutons() {
		// Iterates over a copy, because hide() removes entries from the list being walked.
		for (Crouton crouton : new ArrayList<Crouton>(showing)) {
			crouton.hide();
		}
	}
}
