/*
 * Robolectric tests for the screen that picks a child's relation to the signed-in user. setUp
 * starts the backend and signs in as a guardian of child "9201" whose stored relation is "爸爸".
 * open() builds the screen for that child with type 5 and waits for the list to load. The tests
 * check three things: a tapped row or a custom name typed on UpdateNickActivity reaches the
 * server's child record and shows as chosen on a reopened screen, and a save tapped before the
 * list loads sends nothing.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.between.BetweenData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class SwithBetweenActivityTest {
	private BackendServer server;
	/**
	 * Server-side record of the child; tests read relationship_between from it to see what a save
	 * sent.
	 */
	private User.Child child;

	@Before
	public void setUp() {
		server = Backend.start();
		child = ChildDataActivityTest.child("9201", "小丽", "爸爸");
		ChildDataActivityTest.login(server, child);
	}

	/**
	 * Runs the full setup() lifecycle, then polls until the adapter is set, because the list is
	 * filled only after the server reply is handled; rows() would hit a null adapter if called
	 * sooner.
	 */
	private SwithBetweenActivity open() {
		SwithBetweenActivity activity = Robolectric.buildActivity(SwithBetweenActivity.class,
				new Intent().putExtra("child_id", "9201").putExtra("type", 5)).setup().get();
		Backend.await(() -> ((ListView) activity.findViewById(R.id.between_listivew)).getAdapter() != null);
		return activity;
	}

	/** The relations listed, the chosen one marked with "*". */
	private String rows(SwithBetweenActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.between_listivew);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			BetweenData d = (BetweenData) list.getAdapter().getItem(i);
			// A row counts as chosen when its type is 1. Each relation is followed by "* " or a
			// space, and trim() drops the last space, so six rows with the first chosen give "爸爸*
			// 妈妈 爷爷 奶奶 外公 外婆".
			b.append(d.relation).append(d.type == 1 ? "* " : " ");
		}
		return b.toString().trim();
	}

	@Test
	public void choosesARelation() {
		SwithBetweenActivity activity = open();
		assertEquals("爸爸* 妈妈 爷爷 奶奶 外公 外婆", rows(activity));
		((ListView) activity.findViewById(R.id.between_listivew)).performItemClick(null, 1, 1);
		// The relation is saved only on the action button; the row click at position 1, 妈妈, just
		// moves the choice.
		activity.findViewById(R.id.action).performClick();
		// The screen finishes only once the save has been handled, so the server check below comes
		// after the request.
		Backend.await(activity::isFinishing);
		assertEquals("妈妈", child.relationship_between);
		// A newly built screen loads the list again, showing the choice was kept beyond the first
		// screen's memory.
		assertEquals("爸爸 妈妈* 爷爷 奶奶 外公 外婆", rows(open()));
	}

	@Test
	public void aCustomRelationIsSentForTheChildAndListed() {
		SwithBetweenActivity activity = open();
		activity.findViewById(R.id.between_layout).performClick();
		// Tapping the custom-relation area starts UpdateNickActivity; the same intent builds that
		// screen and later keys the returned result.
		Intent edit = shadowOf(activity).getNextStartedActivity();
		UpdateNickActivity nick = Robolectric.buildActivity(UpdateNickActivity.class, edit).setup().get();
		((EditText) nick.findViewById(R.id.setup_nick)).setText("干爹");
		nick.findViewById(R.id.action).performClick();
		Backend.await(nick::isFinishing);
		assertEquals("干爹", child.relationship_between);
		// Robolectric does not pass results between separately built activities, so the editor's
		// result code and intent are delivered by hand; without this the first screen would not
		// list 干爹.
		shadowOf(activity).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
		// The custom relation is added after the six fixed ones and marked chosen.
		assertEquals("爸爸 妈妈 爷爷 奶奶 外公 外婆 干爹*", rows(activity));
		assertEquals("爸爸 妈妈 爷爷 奶奶 外公 外婆 干爹*", rows(open()));
	}

	/** create() alone runs no looper task, so the tap comes before the reply is handled. */
	@Test
	public void saveBeforeTheListHasLoadedSendsNothing() {
		SwithBetweenActivity activity = Robolectric.buildActivity(SwithBetweenActivity.class,
				new Intent().putExtra("child_id", "9201").putExtra("type", 5)).create().get();
		// The tap lands while the adapter is still null.
		activity.findViewById(R.id.action).performClick();
		Backend.await(() -> ((ListView) activity.findViewById(R.id.between_listivew)).getAdapter() != null);
		// After loading, the screen is still open and the server still holds 爸爸, so the early tap
		// was dropped, not queued.
		assertFalse(activity.isFinishing());
		assertEquals("爸爸", child.relationship_between);
	}
}
