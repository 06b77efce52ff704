package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ChildApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

	private String text(GroupActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void renamesTheGroupAndMyNicknameInIt() {
		User u = ChildDataActivityTest.login(Backend.start());
		GroupActivity activity = Robolectric.buildActivity(GroupActivity.class, new Intent().putExtra("group_id", "g1")
				.putExtra("group_name", "大一班家长群").putExtra("group_ids", "[{\"username\":\"parent" + u.id
						+ "\",\"nickname\":\"小明妈妈\",\"avatar\":\"\"},{\"username\":\"t1\",\"nickname\":\"王老师\",\"avatar\":\"\"}]")).setup().get();
		assertEquals("大一班家长群 小明妈妈 2", text(activity, R.id.groups_name) + " " + text(activity, R.id.groups_personal_name) + " " + text(activity, R.id.groups_count));

		activity.findViewById(R.id.groups_name_layout).performClick();
		Intent name = shadowOf(activity).getNextStartedActivity();
		assertEquals(11, name.getIntExtra("type", 0));
		shadowOf(activity).receiveResult(name, 1020, new Intent().putExtra("edit_content", "大一班"));
		activity.findViewById(R.id.groups_personal_name_layout).performClick();
		Intent nick = shadowOf(activity).getNextStartedActivity();
		assertEquals(12, nick.getIntExtra("type", 0));
		shadowOf(activity).receiveResult(nick, 1021, new Intent().putExtra("edit_content", "明明妈"));
		Backend.await(() -> "大一班".equals(ChildApi.groupNames.get("g1")) && "明明妈".equals(ChildApi.groupNicks.get(u.id)));
		// The labels change once the server's answers arrive.
		Backend.await(() -> "大一班 明明妈".equals(text(activity, R.id.groups_name) + " " + text(activity, R.id.groups_personal_name)));
		assertEquals("大一班 明明妈", text(activity, R.id.groups_name) + " " + text(activity, R.id.groups_personal_name));

		// A rename that the server never gets keeps the saved name and says so.
		JPrefreUtil.getInstance(activity).setURL("http://127.0.0.1:1/");
		activity.findViewById(R.id.groups_name_layout).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 1020, new Intent().putExtra("edit_content", "大二班"));
		Backend.await(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("大一班", text(activity, R.id.groups_name));
	}
}
