/*
 * Robolectric tests of the homework detail screen against the stub backend. open builds the screen
 * for a homework and child and waits until both of its loads have answered. row and item find a
 * child's entry in HomeWorkDetailsAdapter by baby id, as a bound view or as the bean, and popup
 * and clickText tap through the popups the screen raises. Parents log in through
 * HomeWorkListActivityTest.parent and hand work in through SubmitHomeWorkActivityTest. Praise,
 * comments and applications live on the server, so a second open of the same homework shows what
 * the first one sent.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.HomeWorkDetailsAdapter;
import cc.ixvaVia.childCloud.bean.HomeWork.HomeWorkDetails;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkDetailsActivityTest {

	/** The detail as a list row opens it, once both its loads (create and resume) have answered. */
	static HomeWorkDetailsActivity open(String homework, String student) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeWorkDetailsActivity.class)
				.putExtra("homework_id", homework).putExtra("school_id", "k1").putExtra("student_id", student);
		HomeWorkDetailsActivity a = Robolectric.buildActivity(HomeWorkDetailsActivity.class, i).setup().get();
		// A non-empty title is the sign that the first load has answered. settle then gives the
		// load started on resume time to answer as well.
		Backend.await(() -> ((TextView) a.findViewById(R.id.hk_title)).length() > 0);
		settle();
		return a;
	}

	/** Lets the replies of requests with no sign on screen arrive. */
	static void settle() {
		try {
			// A fixed 300 ms sleep lets background replies arrive, and the idle call then runs
			// whatever they posted to the main looper. An interrupt is rethrown unchecked, so
			// callers need no throws clause.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The submission row of the child, bound as the list shows it. */
	static View row(HomeWorkDetailsActivity a, String student) {
		return row(a, student, null);
	}

	/** The row bound again into a view the list recycles. */
	static View row(HomeWorkDetailsActivity a, String student, View recycled) {
		ListView l = a.findViewById(R.id.hk_listview);
		HomeWorkDetailsAdapter adapter = (HomeWorkDetailsAdapter) l.getAdapter();
		// The search is linear and takes the first row whose baby id matches. When no row matches
		// it throws an AssertionError naming the child, so a missing row fails the test with a
		// clear cause.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getDaList().get(i).getBabyid().equals(student)) {
				// Passing a recycled view makes the adapter rebind into it, which is how the
				// second test checks that an old row view hides a comment list that has become
				// empty.
				return adapter.getView(i, recycled, l);
			}
		}
		throw new AssertionError("no row of " + student);
	}

	/**
	 * It searches the same way as row but returns the bean, so waits can read flower and comment
	 * counts from data without binding a view.
	 */
	static HomeWorkDetails item(HomeWorkDetailsActivity a, String student) {
		ListView l = a.findViewById(R.id.hk_listview);
		for (HomeWorkDetails d : ((HomeWorkDetailsAdapter) l.getAdapter()).getDaList()) {
			if (d.getBabyid().equals(student)) {
				return d;
			}
		}
		throw new AssertionError("no row of " + student);
	}

	/**
	 * Every call opens a new screen, so the text reflects the server's current state.
	 */
	static String rowText(String homework, String student, int id) {
		return ((TextView) row(open(homework, student), student).findViewById(id)).getText().toString();
	}

	/** Taps the row's comment icon and the popup's item: 0 praise (or cancel), 1 comment. */
	static void popup(HomeWorkDetailsActivity a, String student, int item) {
		// The popup's content view is a ViewGroup, and the item index selects which of its
		// children is tapped.
		row(a, student).findViewById(R.id.iv_hk_pinglun).performClick();
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
	}

	/**
	 * Depth-first search that clicks the first TextView whose text equals the given string and
	 * returns performClick's result. It returns false when no view matches.
	 */
	static boolean clickText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v.performClick();
		}
		// The instanceof test sits in the loop condition, so a view that is not a group has no
		// children to visit.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (clickText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsTheHomeworkAndItsImagesAndOpensTheHandIn() throws Exception {
		HomeWorkListActivityTest.parent("13913000001", "c-det1");
		HomeWorkDetailsActivity a = open("1", "c-det1");
		assertEquals("王老师", ((TextView) a.findViewById(R.id.hk_teachname)).getText().toString());
		ListView images = a.findViewById(R.id.homework_image_listview);
		// The homework has two images. Tapping index 1 must open ImagePagerActivity at index 1,
		// and that entry's imgs URL must serve the same bytes as the stub server's drawing.png.
		assertEquals(2, images.getAdapter().getCount());
		images.getAdapter().getView(1, null, images).findViewById(R.id.dynamic_item_grid_img).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("image_index", -1));
		try (InputStream in = new URL(new JSONArray(pager.getStringExtra("images")).getJSONObject(1).getString("imgs")).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/public/homework/drawing.png")), in.readAllBytes());
		}

		// The hand-in button starts SubmitHomeWorkActivity with type 1, the child's id and the
		// homework's image URLs in order.
		a.findViewById(R.id.album_download).performClick();
		Intent submit = shadowOf(a).getNextStartedActivity();
		assertEquals(SubmitHomeWorkActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals(1, submit.getIntExtra("type", 0));
		assertEquals("c-det1", submit.getStringExtra("student_id"));
		assertTrue(new JSONArray(submit.getStringExtra("homework_images")).getString(1).endsWith("/public/homework/drawing.png"));
	}

	@Test
	public void praiseAndCommentShowOnTheNextLoadAndGoAgain() {
		HomeWorkListActivityTest.parent("13913000002", "c-det2");
		// The child hands in a text first so the list has a row for them.
		SubmitHomeWorkActivityTest.write(SubmitHomeWorkActivityTest.open("6", "c-det2"), "从前有座山");
		HomeWorkDetailsActivity a = open("6", "c-det2");
		popup(a, "c-det2", 0);
		// Popup item 0 praises the row, and the await reads the flower count from the bean until
		// it reaches 1.
		Backend.await(() -> item(a, "c-det2").getFlower() == 1);
		popup(a, "c-det2", 1);
		// The comment box lives in the latest dialog, so its decor view is searched for the edit
		// text and the send button.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.comment_edittext)).setText("讲得真好");
		dialog.findViewById(R.id.comment_sendtext).performClick();
		Backend.await(() -> item(a, "c-det2").getComment().size() == 1);

		// A fresh screen proves that both actions were stored. The praise line shows the praising
		// parent's phone, and a comment renders as phone, colon, text.
		HomeWorkDetailsActivity next = open("6", "c-det2");
		View row = row(next, "c-det2");
		assertEquals("13913000002", ((TextView) row.findViewById(R.id.praiseText)).getText().toString());
		ListView comments = row.findViewById(R.id.dynamic_item_commentlistview);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("13913000002:讲得真好", ((TextView) comment.findViewById(R.id.commentText)).getText().toString());

		// Tapping one's own comment opens a dialog, and the button whose text is the string
		// c_general_ui_57 removes the comment, as the wait on an empty comment list checks.
		comment.findViewById(R.id.commentText).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), next.getString(R.string.c_general_ui_57));
		Backend.await(() -> item(next, "c-det2").getComment().isEmpty());
		// Rebinding into the earlier row view must hide the comment list now that it is empty.
		assertEquals(View.GONE, row(next, "c-det2", row).findViewById(R.id.dynamic_item_commentlistview).getVisibility());
		// Item 0 tapped again takes the flower count back to 0, and a third open confirms that the
		// server holds neither praise nor comments.
		popup(next, "c-det2", 0);
		Backend.await(() -> item(next, "c-det2").getFlower() == 0);
		HomeWorkDetails again = item(open("6", "c-det2"), "c-det2");
		assertEquals(0, again.getFlowerpids().size());
		assertEquals(0, again.getComment().size());
	}

	@Test
	public void asksToSeeAnotherChildsPrivateHandInOnce() {
		HomeWorkListActivityTest.parent("13913000003", "c-det3");
		SubmitHomeWorkActivityTest.write(SubmitHomeWorkActivityTest.open("6", "c-det3"), "小兔子乖乖");
		// A second parent, with child c-det4, sees c-det3's private hand-in as a row that offers
		// an application to view it.
		HomeWorkListActivityTest.parent("13913000004", "c-det4");
		View row = row(open("6", "c-det4"), "c-det3");
		TextView apply = row.findViewById(R.id.applyfor);
		assertEquals("申请查看", apply.getText().toString());
		// The first tap sends the application, and settle lets its reply arrive. The second tap
		// must then only toast that the parent has already applied.
		apply.performClick();
		settle();
		apply.performClick();
		Backend.await(() -> "您已申请过了哦~".equals(ShadowToast.getTextOfLatestToast()));

		// Back as the first parent, the own hand-in screen counts one application and shows the
		// applicant's phone.
		HomeWorkListActivityTest.login("13913000003");
		SubmitHomeWorkActivity own = SubmitHomeWorkActivityTest.open("6", "c-det3");
		assertEquals("1" + own.getString(R.string.baby_home_7), ((TextView) own.findViewById(R.id.howmatch)).getText().toString());
		Backend.await(() -> ((TextView) own.findViewById(R.id.parents_name)).getText().toString().equals("13913000004"));
	}

	@Test
	public void theHandInDoesNothingForAHomeworkThatDidNotLoad() {
		HomeWorkListActivityTest.parent("13913000005", "c-det5");
		// open is not used here because its wait on a filled title would not be met for homework
		// 999, which does not load.
		HomeWorkDetailsActivity a = Robolectric.buildActivity(HomeWorkDetailsActivity.class, new Intent()
				.putExtra("homework_id", "999").putExtra("school_id", "k1").putExtra("student_id", "c-det5")).setup().get();
		settle();
		// Clearing the intents started during setup leaves only what the hand-in tap starts, which
		// must be nothing.
		shadowOf(a).clearNextStartedActivities();
		a.findViewById(R.id.album_download).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
