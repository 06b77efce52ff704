/*
 * Checks the course list fragment against the server's seeded raise_courses. A header pager holds
 * the loop course, and list rows hold the others, each showing its distance from a fixed location.
 * A tap starts RaiseWebActivity for a result, with the course, an isloop flag and a position. The
 * second test edits the seed in place and restores it in finally, because the seed outlives the
 * test.
 */
package cc.ixvaVia.childCloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.ui.RaiseWebActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiseCourseFragmentTest {

	/** Logs a new parent in, hosts the fragment in the activity and returns its list once loaded. */
	private static ListView courses(FragmentActivity host, String phone) {
		// A distinct phone per test gives a new logged-in parent; login runs before the fragment
		// is added, so its requests belong to that parent.
		Parents.login(Backend.start().addUser(phone, "pw"));
		// Sets a fixed location so the distances are stable; this must happen before the fragment
		// is added.
		System.setProperty("baidu.location", "31.2000,121.4500");
		// commit() is asynchronous, so the list view is awaited rather than looked up at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RaiseCourseFragment.newInstance()).commit();
		Backend.await(() -> host.findViewById(R.id.rausecourse_listview) != null);
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.rausecourse_listview)).getRefreshableView();
		Backend.await(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsTheCoursesWithTheirDistanceAndOpensOne() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = courses(host, "13900000771");
		// The adapter wraps the header, so its count of 2 is the pager header at position 0 plus
		// one course row at position 1.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(2, list.getAdapter().getCount());
		ViewPager pager = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.pager1);
		View page = pager.getChildAt(0);
		assertEquals("暑期少儿游泳班", ((TextView) page.findViewById(R.id.raise_title)).getText().toString());
		assertEquals("2.0km", ((TextView) page.findViewById(R.id.distance)).getText().toString());
		page.performClick();
		// The course is opened for a result, so the intent is read with
		// getNextStartedActivityForResult. isloop 1 marks a pager course, and POSTION is its index
		// in the pager.
		Intent loop = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("202", ((RaiseCourse) loop.getSerializableExtra(RaiseWebActivity.SHAREIMAGEURL)).getId());
		assertEquals(1, loop.getIntExtra("isloop", 0));
		assertEquals(0, loop.getIntExtra(RaiseWebActivity.POSTION, -1));

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("寒假创意美术课", ((TextView) row.findViewById(R.id.raise_title)).getText().toString());
		assertEquals("4.1km", ((TextView) row.findViewById(R.id.distance)).getText().toString());

		row.performClick();
		Intent web = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(RaiseWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("201", ((RaiseCourse) web.getSerializableExtra(RaiseWebActivity.SHAREIMAGEURL)).getId());
		// isloop 2 marks a course opened from a list row. POSTION is 0 here although the row sits
		// at adapter position 1, after the header.
		assertEquals(2, web.getIntExtra("isloop", 0));
		assertEquals(0, web.getIntExtra(RaiseWebActivity.POSTION, -1));
	}

	@Test
	public void showsCoursesWithoutALabel() {
		// seed() is the JSON the server answers from, so removing keys changes the very next
		// reply.
		JsonObject seed = Backend.start().seed().getAsJsonObject("raise_courses");
		JsonObject loop = seed.getAsJsonObject("202"), course = seed.getAsJsonObject("201");
		// remove returns the old values, which are kept for the finally block. The loop course
		// loses both label and colour, the other course only its colour, and both must then hide
		// the label view.
		JsonElement label = loop.remove("label"), loopColor = loop.remove("label_color"), color = course.remove("label_color");
		try {
			ListView list = courses(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "13900000772");
			View page = ((ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.pager1)).getChildAt(0);
			assertEquals("暑期少儿游泳班", ((TextView) page.findViewById(R.id.raise_title)).getText().toString());
			assertEquals(View.GONE, page.findViewById(R.id.lable).getVisibility());
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("寒假创意美术课", ((TextView) row.findViewById(R.id.raise_title)).getText().toString());
			assertEquals(View.GONE, row.findViewById(R.id.lable).getVisibility());
		} finally {
			loop.add("label", label);
			loop.add("label_color", loopColor);
			course.add("label_color", color);
		}
	}
}
