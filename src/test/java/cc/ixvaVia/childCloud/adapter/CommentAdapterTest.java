/*
 * Checks the comment list nested in a feed row. Dad replies to mum's comment, and the stub server
 * stores the reply with the parent comment's id and name. The row then renders it as a reply.
 * Finally dad deletes his own comment, and the server store and the list must each shrink back.
 */
package cc.ixvaVia.childCloud.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.ui.DynamicNewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.DynamicApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

	@After
	public void tearDown() {
		// Runs after every test, even a failed one, so a reply still in flight can't land in the
		// next test's activities.
		Parents.settle();
	}

	/**
	 * Builds a comment in the shape the stub server stores. pid "0" marks a top-level comment, and
	 * comment_id is the author's user id.
	 */
	private static Map<String, String> comment(String id, User by, String content) {
		Map<String, String> c = new LinkedHashMap<>();
		c.put("id", id);
		c.put("pid", "0");
		c.put("comment_name", by.name);
		c.put("content", content);
		c.put("comment_id", by.id);
		return c;
	}

	/**
	 * A null convertView inflates a fresh row, so each call reflects the adapter's current data.
	 */
	private static TextView row(ListView comments, int position) {
		return (TextView) comments.getAdapter().getView(position, null, comments).findViewById(R.id.commentText);
	}

	@Test
	public void repliesToAnotherParentAndDeletesOwnComment() {
		BackendServer server = Backend.start();
		// Both parents have a child at k8, so mum's post is at dad's kindergarten too.
		User mum = Parents.add(server, "13911150001", "妈妈", "k8");
		User dad = Parents.add(server, "13911150002", "爸爸", "k8");
		DynamicApi.Post post = Parents.post(mum, "第一天上学");
		post.comments.add(comment("70001", mum, "哭了没有"));
		post.comments.add(comment("70002", dad, "没哭"));
		Parents.login(dad);
		DynamicNewActivity feed = Parents.feed();
		ListView comments = (ListView) Parents.row(feed, 0).findViewById(R.id.dynamic_item_commentlistview);

		// Tapping mum's comment (position 0, id 70001) opens the reply dialog aimed at it.
		row(comments, 0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edittext)).setText("真的没有");
		dialog.findViewById(R.id.comment_sendtext).performClick();
		// The new third comment is the reply: its pid is 70001 and its pName is the name of the
		// parent being answered.
		Backend.await(() -> post.comments.size() == 3);
		assertEquals("70001", post.comments.get(2).get("pid"));
		assertEquals("妈妈", post.comments.get(2).get("pName"));
		// The list refreshes separately from the server store, so it is awaited on its own before
		// row 2 is read.
		Backend.await(() -> comments.getAdapter().getCount() == 3);
		assertEquals("爸爸 回复 妈妈:真的没有", row(comments, 2).getText().toString());

		// Row 1 is dad's own comment 70002. Its confirm dialog's positive button deletes it,
		// leaving only 70001 on the server and in the list.
		row(comments, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Backend.await(() -> post.comments.size() == 2 && comments.getAdapter().getCount() == 2);
		assertEquals("70001", post.comments.get(0).get("id"));
	}
}
