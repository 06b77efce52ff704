/*
 * Covers the child profile screen for editing an existing child and for adding a new one, with the
 * stub backend holding the parent and its children. Edits go through the sex dialog, the date
 * picker, a pick-then-crop image flow and a separate name editor whose result returns through
 * receiveResult. The tests then read the User.Child objects they passed in, which the server
 * updates in place, to see what was stored. ChildPagerActivityTest also uses the static login and
 * child helpers.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ChildDataActivityTest {
	private BackendServer server;

	@Before
	public void setUp() {
		// A server is started before each test, and login adds each parent to it.
		server = Backend.start();
	}

	/** A new parent, logged in through the login screen, with the children given (as staff/the app made them). */
	static User login(BackendServer server, User.Child... children) {
		// Takes the last eight digits of nanoTime: 123456789012 gives 56789012 and the phone
		// 13856789012. A remainder with leading zeros gives a shorter number, such as 1381234 for
		// 1234.
		String phone = "138" + (System.nanoTime() % 100000000L);
		User u = server.addUser(phone, "pwd123");
		// The children are attached before logging in, so the login sees them as already belonging
		// to the parent.
		u.children.addAll(java.util.Arrays.asList(children));
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText("pwd123");
		login.findViewById(R.id.login_submit).performClick();
		Backend.await(login::isFinishing);
		return u;
	}

	/**
	 * Sex defaults to 男, which the edit test relies on when it picks the other option and expects
	 * 女.
	 */
	static User.Child child(String id, String name, String relation) {
		User.Child c = new User.Child();
		c.child_id = id;
		c.child_name = name;
		c.relationship_between = relation;
		c.child_sex = "男";
		return c;
	}

	private void pickSexAndBirthday(ChildDataActivity activity) {
		activity.findViewById(R.id.child_sex_layout).performClick();
		// tv_content2 is the dialog's second option, which the edit test expects to set 女.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content2).performClick();
		activity.findViewById(R.id.child_bir_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 4 is May and the screen shows 2019-05-06.
		date.updateDate(2019, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted before the caller waits
		// on toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pickAvatar(ChildDataActivity activity) {
		activity.findViewById(R.id.child_headerimage1).performClick();
		// mChosePhotoDialog and its import button are read straight from the activity's fields.
		activity.mChosePhotoDialog.mBtnImport.performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// The pick result hands back a media content URI, and the screen then starts a crop intent
		// of its own.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries an 80 by 80 bitmap in the data extra, which the screen saves and
		// uploads.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void editsEachFieldOfAChild() throws Exception {
		User.Child c = child("9001", "小明", "爸爸");
		User u = login(server, c);
		ChildDataActivity activity = Robolectric.buildActivity(ChildDataActivity.class, new Intent().putExtra("name", "小明")
				.putExtra("child_id", "9001").putExtra("child_icon", "").putExtra("birthday", "2020-01-01").putExtra("child_sex", "男")).setup().get();
		pickSexAndBirthday(activity);
		// Both toasts are awaited together, since the sex and birthday changes are saved
		// separately.
		Backend.await(() -> ShadowToast.showedToast("修改性别成功") && ShadowToast.showedToast("修改生日成功"));
		assertEquals("女", c.child_sex);
		assertEquals("2019-05-06", c.birthday);
		assertEquals("2019-05-06", ((TextView) activity.findViewById(R.id.child_bir)).getText().toString());

		pickAvatar(activity);
		Backend.await(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored icon is a relative key ending in .jpg, not a local file path.
		assertTrue(c.child_icon.endsWith(".jpg") && !c.child_icon.startsWith("/"));

		activity.findViewById(R.id.child_name_layout).performClick();
		Intent name = shadowOf(activity).getNextStartedActivity();
		// Type 10 with the child id marks the name editor as editing this child, and result code
		// 3001 returns the new name.
		assertEquals(10, name.getIntExtra("type", 0));
		assertEquals("9001", name.getStringExtra("child_id"));
		shadowOf(activity).receiveResult(name, 3001, new Intent().putExtra("edit_content", "小明明"));
		assertEquals("小明明", ((TextView) activity.findViewById(R.id.child_name_11)).getText().toString());

		// Clearing the token and logging in again makes the app fetch the children afresh, so the
		// icon read next is the one the server stored.
		JPrefreUtil.getInstance(activity).setAccesstoken(""); // signed out, as SetActivity leaves it
		Parents.login(u);
		String icon = new JSONArray(JPrefreUtil.getInstance(activity).getBaByDatas()).getJSONObject(0).getString("child_icon");
		// Fetches the !t150 thumbnail URL built from that key and expects its bytes to equal the
		// file the screen wrote under childcloud/pics as upname.
		try (InputStream in = new URL(StringUtils.makeToUpyunKey_thumb(icon, "!t150")).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/childcloud/pics/" + activity.upname)), in.readAllBytes());
		}
	}

	@Test
	public void addsAChildOnceEveryFieldIsGiven() {
		User u = login(server);
		// The setactivity extra of 1 opens the screen for a new child, whose editors use types 102
		// and 101 with result codes 3001 and 3009.
		ChildDataActivity activity = Robolectric.buildActivity(ChildDataActivity.class, new Intent().putExtra("setactivity", 1)).setup().get();
		activity.findViewById(R.id.action).performClick();
		// With nothing filled in, the submit stops at the name check. Once name, sex, birthday and
		// relation are given, it stops at the avatar.
		assertEquals("孩子姓名不能为空", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.child_name_layout).performClick();
		Intent name = shadowOf(activity).getNextStartedActivity();
		assertEquals(102, name.getIntExtra("type", 0));
		shadowOf(activity).receiveResult(name, 3001, new Intent().putExtra("edit_content", "小红"));
		pickSexAndBirthday(activity);
		activity.findViewById(R.id.invitation_between_layout).performClick();
		Intent relation = shadowOf(activity).getNextStartedActivity();
		assertEquals(101, relation.getIntExtra("type", 0));
		shadowOf(activity).receiveResult(relation, 3009, new Intent().putExtra("edit_content", "妈妈"));
		activity.findViewById(R.id.action).performClick();
		assertEquals("孩子头像不能为空", ShadowToast.getTextOfLatestToast());

		// Runs AsyncTasks at once on the calling thread, so the upload finishes inside pickAvatar.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 1 on the loopback address refuses the upload, and the host is set back to the
		// server right after.
		System.setProperty("upyun.api.host", "http://127.0.0.1:1/");
		pickAvatar(activity);
		System.setProperty("upyun.api.host", server.url());
		shadowOf(Looper.getMainLooper()).idle();
		// After the reset, the next toast read can only be one this submit showed, which shows a
		// failed upload leaves the avatar unset.
		ShadowToast.reset();
		activity.findViewById(R.id.action).performClick();
		assertEquals("孩子头像不能为空", ShadowToast.getTextOfLatestToast());

		pickAvatar(activity);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.action).performClick();
		// With the upload pointed at the server again, the submit goes through and the screen
		// finishes.
		Backend.await(activity::isFinishing);
		assertEquals(1, u.children.size());
		User.Child c = u.children.get(0);
		// Joins the four stored fields into one string, so a single assertion shows every value.
		assertEquals("小红 妈妈 女 2019-05-06", c.child_name + " " + c.relationship_between + " " + c.child_sex + " " + c.birthday);
		assertTrue(c.child_icon.endsWith(".jpg"));
	}

	@Test
	public void anEditOfAChildNotOfThisParentFails() {
		// The parent owns child 9002, while the screen is opened for 9999.
		login(server, child("9002", "小军", "爸爸"));
		ChildDataActivity activity = Robolectric.buildActivity(ChildDataActivity.class, new Intent().putExtra("name", "别人")
				.putExtra("child_id", "9999").putExtra("child_icon", "").putExtra("birthday", "").putExtra("child_sex", "女")).setup().get();
		activity.findViewById(R.id.child_sex_layout).performClick();
		// Picking an option saves the sex, and the screen shows the failure toast when the server
		// refuses a child not of this parent.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content1).performClick();
		Backend.await(() -> "修改性别失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
