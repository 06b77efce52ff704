/*
 * Builds a comment input dialog anchored to the bottom of the screen, with a text field, a send
 * button and a four-page emoji panel that can take the place of the soft keyboard. The constructor
 * creates the dialog and wires every listener. After that, showDialog plays a slide-and-fade
 * entry, and dismissDia plays the reverse before closing. Tapping an emoji reads a public
 * SmileUtils field with the same name by reflection and appends its rendered text, while the
 * delete cell removes a whole emoji token or one character before the cursor. Sent text goes to
 * the Myclick callback, which must be registered through setonClick first.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ExpressionAdapter;
import cc.ixvaVia.childCloud.adapter.ExpressionPagerAdapter;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.view.ExpandGridView;
import cc.ixvaVia.childCloud.view.PasteEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommentDialog {
	private Context context;
	public BaseDialog actionDialog;
	private Myclick myclick;
	private ImageView EmojiBtn, EmojiBtn_enable;
	private TextView comment_sendtext;
	private LinearLayout emojiIconContainer;
	private PasteEditText editText;
	private Emojiclick emojiclick;
	/**
	 * Emoji resource names are built once in initView and sliced by getGridChildView, so the list
	 * must be filled before any grid page is built.
	 */
	private List<String> reslist;
	private ViewPager expressionViewpager;
	private String commentname;
	/**
	 * This is fetched after initView returns; the listeners that use it only run on user input, by
	 * which time it is set.
	 */
	private InputMethodManager manager;

	public CommentDialog(Context context, String commentname) {
		this.context = context;

		this.commentname = commentname;
		// initView must run before setListener, because setListener looks up a view inside the
		// dialog that initView creates.
		initView();
		setListener();

		manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// 4 is the Android back-key code; consuming it sends back presses through the exit
				// animation instead of an immediate dismiss.
				if (keyCode == 4) {
					dismissDia();

					return true;
				}
				return false;
			}
		});
		actionDialog.setContentView(R.layout.comment_edittext);
		editText = (PasteEditText) actionDialog.findViewById(R.id.comment_edittext);
		comment_sendtext = (TextView) actionDialog.findViewById(R.id.comment_sendtext);
		EmojiBtn = (ImageView) actionDialog.findViewById(R.id.EmojiBtn);
		EmojiBtn_enable = (ImageView) actionDialog.findViewById(R.id.EmojiBtn_enable);
		emojiIconContainer = (LinearLayout) actionDialog.findViewById(R.id.ll_face_container);
		expressionViewpager = (ViewPager) actionDialog.findViewById(R.id.vPage1r);
		// This produces ee_1 through ee_107, which the four pages below split as 27, 27, 27 and 26
		// emojis.
		reslist = getExpressionRes(107);
		Log.e("reslist", reslist.toString());
		// 初始化表情viewpager
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		View gv4 = getGridChildView(4);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		// When a target name is given, the placeholder hint is cleared.
		if (commentname != null) {
			editText.setHint("");
		}
		comment_sendtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw field text goes to the registered callback; the dialog neither clears
				// the field nor closes itself here.
				myclick.fristclick(editText.getText().toString());

			}
		});
		EmojiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EmojiBtn_enable.setVisibility(View.VISIBLE);
				EmojiBtn.setVisibility(View.INVISIBLE);
				emojiIconContainer.setVisibility(View.VISIBLE);
				// A fresh pager adapter is set on every open, over the same four page views built
				// earlier in initView.
				expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
				// The keyboard is hidden so the emoji panel takes its place on screen.
				manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		});
		EmojiBtn_enable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				EmojiBtn_enable.setVisibility(View.INVISIBLE);
				EmojiBtn.setVisibility(View.VISIBLE);
				emojiIconContainer.setVisibility(View.GONE);
				// This reverses the emoji toggle: the panel is hidden and the keyboard is forced
				// back up for the text field.
				manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				editText.setFocusable(true);
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, whatever its actionId, sends the current text and is reported
				// as handled.
				myclick.fristclick(v.getText().toString());
				return true;
			}
		});
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the field still handle the touch normally, such as placing
				// the cursor, after the keyboard is requested.
				manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				return false;
			}
		});
	}

	/**
	 * Names are built as "ee_" plus 1 to getSum in order; getSum 3 gives ee_1, ee_2, ee_3, and 0
	 * or less gives an empty list.
	 */
	private List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	private void setListener() {
		// A tap on the area outside the input panel closes the dialog through the exit animation.
		actionDialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});

	}

	// 弹出动画
	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void startAnim() {
		// A window-level animation style is set alongside a view-level slide plus a 500 ms fade-in
		// on the summery_layout panel, combined in one set that shares an interpolator.
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
		AlphaAnimation aa = new AlphaAnimation(0, 1.0f);
		aa.setDuration(500);
		final AnimationSet as = new AnimationSet(true);
		as.addAnimation(animation);
		as.addAnimation(aa);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
	}

	// 收起动画
	public void dismissDia() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0);
		aa.setDuration(500);
		final AnimationSet as = new AnimationSet(true);
		as.addAnimation(animation);
		as.addAnimation(aa);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(as);
		// The listener is attached to the slide animation, and dismiss is put off until it ends so
		// the panel can animate out before the window closes.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionDialog.dismiss();

			}
		});

	}

	/**
	 * The casts require an Activity context; hiding is skipped when the window's soft input mode
	 * is already STATE_HIDDEN or when no view holds focus.
	 */
	private void hideKeyboard() {
		// 隐藏软键盘
		if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (((Activity) context).getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	private View getGridChildView(int i) {
		// Each call inflates a separate grid page with its own adapter and click listener.
		View view2 = LayoutInflater.from(actionDialog.getContext()).inflate(R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view2.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		Log.e("reslist", reslist.toString());
		// Page 1 takes indices 0-26 (ee_1 to ee_27), page 2 takes 27-53, page 3 takes 54-80, and
		// page 4 takes 81 to the end (ee_82 to ee_107 for 107 names); any other value gets only
		// the delete cell.
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 27);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(27, 54));
		} else if (i == 3) {
			list.addAll(reslist.subList(54, 81));
		} else if (i == 4) {
			list.addAll(reslist.subList(81, reslist.size()));

		}

		// Every page ends with a delete cell, so pages 1 to 3 hold 28 cells and page 4 holds 27.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(context, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);

				try {
					if (filename != "delete_expression") { // 判断是否删除键

						// Each emoji name must match a public static String field on SmileUtils;
						// that field's value is passed to getSmiledText, and the result is
						// appended at the end of the text, not at the cursor.
						Class<?> clz = Class.forName("cc.ixvaVia.childCloud.util.SmileUtils");
						Field field = clz.getField(filename);

						editText.append(SmileUtils.getSmiledText(context, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(editText.getText())) {

							int selectionStart = editText.getSelectionStart();// 获取光标的位置
							// Nothing is deleted when the cursor sits at position 0.
							if (selectionStart > 0) {
								String body = editText.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								// The code searches back from the cursor to the nearest "[" to
								// test whether the text just before the cursor is a whole emoji
								// token.
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									// Example: for text "ab[x]" with the cursor at 5, i is 2 and
									// cs is "[x]". If SmileUtils holds "[x]" as a key, characters
									// 2 to 5 are removed, leaving "ab"; otherwise only "]" is
									// removed.
									if (SmileUtils.containsKey(cs.toString()))
										editText.getEditableText().delete(i, selectionStart);
									else
										editText.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									// With no "[" before the cursor, only the single character
									// before it is removed.
									editText.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}

					}

				} catch (Exception e) {
				}

			}
		});
		return view2;
	}

	/**
	 * This must be called before the user sends, since both send paths call myclick without a null
	 * check.
	 */
	public void setonClick(Myclick click) {
		myclick = click;
	}

	public interface Myclick {
		public void fristclick(String text);
	}

	public interface Emojiclick {
		public void Emclick(View view);
	}
}
