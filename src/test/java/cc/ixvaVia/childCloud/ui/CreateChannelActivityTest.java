/*
 * Runs channel creation end to end: the type dialog, the info form with its required synopsis, and
 * the success screen with its QR code, WeChat share and open button. The new channel must then
 * show in My Channels. A second test makes three channels through Channels.create and checks that
 * the create screen refuses another and keeps the type choices hidden.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateChannelActivityTest {

	@Test
	public void createsAChannelSharesItsCardAndListsItInMyChannels() {
		Channels.login("13900000609");
		CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
		// The type choices stay hidden until the create button is pressed and the account may add
		// a channel.
		create.findViewById(R.id.createchannelBtn).performClick();
		Backend.await(() -> create.findViewById(R.id.Createchannel_selectlinear).getVisibility() == View.VISIBLE);
		create.findViewById(R.id.Createchannel_VoiceBtn).performClick();
		// btn_pos confirms the voice choice, and the info screen then starts with channel type 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent step2 = shadowOf(create).getNextStartedActivity();
		assertEquals("3", step2.getStringExtra("channeltype"));

		CreateChannelinfoActivity info = Robolectric.buildActivity(CreateChannelinfoActivity.class, step2).setup().get();
		((EditText) info.findViewById(R.id.createchannelinfo_nameedit)).setText("睡前故事会");
		info.findViewById(R.id.createchannelinfoBtn).performClick();
		// A name alone is refused with a toast asking for the synopsis.
		assertEquals("请填写频道简介", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.createchannelinfo_content)).setText("每晚讲一个故事");
		info.findViewById(R.id.createchannelinfoBtn).performClick();
		// The success screen starts only after the server replies, so the test polls for the
		// intent before taking it.
		Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent done = shadowOf(info).getNextStartedActivity();
		assertEquals("睡前故事会", done.getStringExtra("channelname"));
		// The admin extra holds the creator's phone number.
		assertEquals("13900000609", done.getStringExtra("ChannelAdmin"));

		CreateSuccessActivity success = Robolectric.buildActivity(CreateSuccessActivity.class, done).setup().get();
		assertEquals("睡前故事会", Channels.text(success, R.id.createchannelsuccess_name));
		// The QR code view must hold a BitmapDrawable with a bitmap.
		assertNotNull(((BitmapDrawable) ((ImageView) success.findViewById(R.id.createchannelsuccess_twocode)).getDrawable()).getBitmap());
		success.findViewById(R.id.createchannelsuccess_wechat).performClick();
		// The WeChat share is confirmed by its analytics event in MobclickAgent.records.
		Backend.await(() -> MobclickAgent.records.contains("event P1_ShareQRCode_Channel"));
		// The action button opens the new channel with its title and type 3.
		success.findViewById(R.id.action).performClick();
		Intent open = shadowOf(success).getNextStartedActivity();
		assertEquals("睡前故事会", open.getStringExtra("channeltitle"));
		assertEquals("3", open.getStringExtra("channeltype"));

		MyChannelActivity mine = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.mychannellistview);
		// The new account has no other channels, so the created one is the single row.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("睡前故事会", Channels.text(list.getAdapter().getView(0, null, list), R.id.tv_pindao_title));
	}

	@Test
	public void refusesAChannelPastTheLimit() {
		Channels.login("13900000610");
		// Three channels made on the same account fill its allowance.
		for (int i = 0; i < 3; i++) {
			Channels.create("1", "频道" + i, "简介");
		}
		CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class).setup().get();
		create.findViewById(R.id.createchannelBtn).performClick();
		// With the allowance used, pressing create shows the limit toast and the type choices stay
		// GONE.
		Backend.await(() -> "您创建的频道数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, create.findViewById(R.id.Createchannel_selectlinear).getVisibility());
	}
}
