/*
 * Opens the child page for a child placed in kindergarten 201 and checks the class card row: its
 * titles, the kindergarten link and a teacher link from the card's grid. Each started intent then
 * builds the web screen, and the page it points at is fetched straight from the server to check
 * its text.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ChildPagerActivityTest {

	@Test
	public void showsTheClassCardAndOpensTheKindergartenAndTeacherPages() throws Exception {
		BackendServer server = Backend.start();
		User.Child c = ChildDataActivityTest.child("9101", "小刚", "爸爸");
		// kinder_id ties the child to kindergarten 201 on the server, which supplies the card's
		// names.
		c.kinder_id = "201";
		ChildDataActivityTest.login(server, c);
		ChildPagerActivity activity = Robolectric.buildActivity(ChildPagerActivity.class, new Intent().putExtra("child_id", "9101")).setup().get();
		// The child's name appearing marks the page as loaded, so the list rows are read after it.
		Backend.await(() -> ((TextView) activity.findViewById(R.id.child_name)).getText().toString().equals("小刚"));

		ListView list = (ListView) activity.findViewById(R.id.child_mylistview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("阳光幼儿园 大一班", ((TextView) row.findViewById(R.id.child_item_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.child_class_title)).getText());
		// The kindergarten link passes kind_id 201.
		row.findViewById(R.id.child_album_layout1).performClick();
		Intent kind = shadowOf(activity).getNextStartedActivity();
		assertEquals("201", kind.getStringExtra("kind_id"));
		GridView grid = (GridView) row.findViewById(R.id.child_myGridView);
		// Grid position 1 is a teacher, whose link reuses the kind_id extra with id 302.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_album_layout2).performClick();
		Intent teacher = shadowOf(activity).getNextStartedActivity();
		assertEquals("302", teacher.getStringExtra("kind_id"));

		KindergartenBeanWEBActivity web = Robolectric.buildActivity(KindergartenBeanWEBActivity.class, kind).setup().get();
		// The web screen built from the kindergarten intent is titled 班卡.
		assertEquals("班卡", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertTrue(get(web).contains("阳光幼儿园 大一班"));
		assertTrue(get(Robolectric.buildActivity(KindergartenBeanWEBActivity.class, teacher).setup().get()).contains("李老师"));
	}

	/** The page that the screen's WebView loaded, fetched from the server. */
	static String get(android.app.Activity a) throws Exception {
		// Robolectric's WebView records the URL it was asked to load without rendering it, so this
		// helper opens the same URL and decodes the body as UTF-8.
		String url = shadowOf((WebView) a.findViewById(R.id.mwebview1)).getLastLoadedUrl();
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
