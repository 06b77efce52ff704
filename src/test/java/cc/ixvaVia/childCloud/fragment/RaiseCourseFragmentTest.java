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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RaiseCourseFragmentTest {

	@Test
	public void listsTheCoursesWithTheirDistanceAndOpensOne() {
		BackendServer server = Backend.start();
		Parents.login(server.addUser("13900000771", "pw"));
		System.setProperty("baidu.location", "31.2000,121.4500");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RaiseCourseFragment.newInstance()).commit();
		Backend.await(() -> host.findViewById(R.id.rausecourse_listview) != null);
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.rausecourse_listview)).getRefreshableView();
		Backend.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(2, list.getAdapter().getCount());
		ViewPager pager = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.pager1);
		View page = pager.getChildAt(0);
		assertEquals("暑期少儿游泳班", ((TextView) page.findViewById(R.id.raise_title)).getText().toString());
		assertEquals("2.0km", ((TextView) page.findViewById(R.id.distance)).getText().toString());
		page.performClick();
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
		assertEquals(2, web.getIntExtra("isloop", 0));
		assertEquals(0, web.getIntExtra(RaiseWebActivity.POSTION, -1));
	}
}
