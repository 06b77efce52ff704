/*
 * Final step of channel creation. Shows the new channel's head image, name, creator name and
 * synopsis, and renders the share URL as a 1000×1000 QR bitmap. It then snapshots the share panel
 * to an image file, which four ShareSDK platforms (Wechat, WechatMoments, SinaWeibo, QQ) share. A
 * completed share is reported through ShareBackUtils and an analytics event; errors and cancels
 * are ignored. The action button opens ChannelListTypeActivity for the new channel. ShareSDK is
 * initialised in createContent and stopped in onDestroy.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.ShareBackUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class CreateSuccessActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back;
	private TextView title;
	private TextView action;
	private ImageView headimageView;
	private TextView nametext;
	private TextView typetext;
	private TextView contenttext;
	private ImageView TwoCodeImageView;
	private LinearLayout WechatBtn;
	private LinearLayout WechatFBtn;
	private LinearLayout SinaBtn;
	private LinearLayout QQBtn;
	private String channelhead;
	private String ChannelAdmin;
	private String channelshareurl;
	private String channelname;
	private String channeltype;
	private String channelcontent;
	private Bitmap bitmap;
	/**
	 * Intent extra keys. CreateChannelinfoActivity fills all of them from the creation reply,
	 * except CHANNELADMIN, which holds the stored user name.
	 */
	public static final String CHANNELHEAD = "channelhead";
	public static final String CHANNELNAME = "channelname";
	public static final String CHANNELADMIN = "ChannelAdmin";
	public static final String CHANNELTYPE = "channeltype";
	public static final String CHANNELCONTENT = "channelcontent";
	public static final String CHANNELSHAREURL = "channelshareurl";
	public static final String CHANNELID = "channelid";
	private LinearLayout ChannelshareView;
	/**
	 * A single object reused by every share button. Each button sets only some fields, so a value
	 * set by an earlier button (for example QQ's title URL) stays on it for later shares.
	 */
	private Platform.ShareParams shareParams;
	private String sharetitle = "测试标题";
	private String shareurl = "http://www.baidu.com";
	private String sharetext = "测试文本";
	/**
	 * Replaced in initView with the path of the saved panel snapshot before any share button can
	 * be used.
	 */
	private String shareimagepath = "/mnt/sdcard/aaa.jpg";
	private String channelid;

	@Override
	protected void createContent() {
		setContentView(R.layout.createchannelsuccess_layout);
		ShareSDK.initSDK(this);

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		AppManager.getAppManager().addActivity(this);
		ChannelshareView = (LinearLayout) findViewById(R.id.ChannelshareView);
		headimageView = (ImageView) findViewById(R.id.CreateSuccess_headimg);
		nametext = (TextView) findViewById(R.id.createchannelsuccess_name);
		typetext = (TextView) findViewById(R.id.createchannelsuccess_type);
		contenttext = (TextView) findViewById(R.id.createchannelsuccess_content);
		TwoCodeImageView = (ImageView) findViewById(R.id.createchannelsuccess_twocode);
		WechatBtn = (LinearLayout) findViewById(R.id.createchannelsuccess_wechat);
		WechatFBtn = (LinearLayout) findViewById(R.id.createchannelsuccess_wechatf);
		SinaBtn = (LinearLayout) findViewById(R.id.createchannelsuccess_sinal);
		QQBtn = (LinearLayout) findViewById(R.id.createchannelsuccess_qq);

	}

	@Override
	protected void initData() {
		// Created here, before listeners are attached, so every share click finds it ready.
		shareParams = new Platform.ShareParams();
		action.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.createchannelsuccess));
		action.setText(getResources().getString(R.string.createchannelsuccess_action));
		channelhead = getIntent().getStringExtra(CHANNELHEAD);
		// The head image URL passes through StringUtils.make with the "!t150" argument before
		// ImageLoader displays it.
		channelhead = StringUtils.make(channelhead, "!t150");
		ChannelAdmin = getIntent().getStringExtra(CHANNELADMIN);
		channelshareurl = getIntent().getStringExtra(CHANNELSHAREURL);
		channelname = getIntent().getStringExtra(CHANNELNAME);
		channeltype = getIntent().getStringExtra(CHANNELTYPE);
		channelcontent = getIntent().getStringExtra(CHANNELCONTENT);
		channelid = getIntent().getStringExtra(CHANNELID);
		Log.e("二维码分享URL", channelshareurl);

		initView();
	}

	private void initView() {
		nametext.setText(channelname);
		// The type text view shows the creator name passed as CHANNELADMIN, not the channel type.
		typetext.setText(ChannelAdmin);
		contenttext.setText(channelcontent);
		// createImage returns null for a null or empty share URL; setImageBitmap(null) then leaves
		// the code view empty.
		bitmap = createImage(channelshareurl, 1000, 1000);
		TwoCodeImageView.setImageBitmap(bitmap);
		ImageLoader.getInstance().displayImage(channelhead, headimageView);
		// Takes the snapshot after the QR bitmap and head image have been assigned, so the saved
		// panel image includes them.
		ImageUtil.saveMyBitmap("sharetwocode.png", convertViewToBitmap(ChannelshareView));
		// This path has to match where ImageUtil.saveMyBitmap writes "sharetwocode.png". All four
		// share buttons read the image from here.
		shareimagepath = Environment.getExternalStorageDirectory() + "/childcloud/pics/sharetwocode.png";
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		WechatBtn.setOnClickListener(this);
		WechatFBtn.setOnClickListener(this);
		SinaBtn.setOnClickListener(this);
		QQBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			// Opens the new channel's list with its type, id, title and "channel" as the get type,
			// then closes this screen.
			intent = new Intent(CreateSuccessActivity.this,
					ChannelListTypeActivity.class);
			intent.putExtra("channeltype", channeltype);
			intent.putExtra("channelid", channelid);
			intent.putExtra("channeltitle", channelname);
			intent.putExtra("channel_get_type", "channel");
			startActivity(intent);
			closeOpration();
			break;
		case R.id.createchannelsuccess_wechat:
			// Shares the snapshot as an image to a WeChat chat, with the channel name as both
			// title and text.
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitle(channelname);
			shareParams.setText(channelname);
			shareParams.setImagePath(shareimagepath);
			Platform Pltwechat = ShareSDK.getPlatform(Wechat.NAME);
			Pltwechat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action,
						Throwable arg2) {

				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> arg2) {
					// Only a completed share reports back, with type "channelQRcode" and the new
					// channel id, and logs the analytics event.
					ShareBackUtils.ShareBack("channelQRcode", channelid,
							CreateSuccessActivity.this);
					MobclickAgent.onEvent(CreateSuccessActivity.this,
							"P1_ShareQRCode_Channel");
				}

				@Override
				public void onCancel(Platform platform, int action) {

				}
			});
			Pltwechat.share(shareParams);
			break;
		case R.id.createchannelsuccess_wechatf:
			// Same as the chat share, but sent to WeChat Moments.
			shareParams.setShareType(Platform.SHARE_IMAGE);
			shareParams.setTitle(channelname);
			shareParams.setText(channelname);
			shareParams.setImagePath(shareimagepath);
			Platform Pltwechatm = ShareSDK.getPlatform(WechatMoments.NAME);
			Pltwechatm.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action,
						Throwable arg2) {

				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> arg2) {
					ShareBackUtils.ShareBack("channelQRcode", channelid,
							CreateSuccessActivity.this);
					MobclickAgent.onEvent(CreateSuccessActivity.this,
							"P1_ShareQRCode_Channel");
				}

				@Override
				public void onCancel(Platform platform, int action) {

				}
			});
			Pltwechatm.share(shareParams);
			break;
		case R.id.createchannelsuccess_sinal:

			// Weibo text follows the pattern "#name# @幼儿云 url time", where the current time is
			// formatted as yyyy-MM-dd HH:mm:ss. The snapshot image is attached.
			final SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");// 设置日期格式
			String strdata = df.format(new Date());// new Date()为获取当前系统时间
			shareParams.setText("#" + channelname + "# @幼儿云 " + channelshareurl
					+ " " + strdata);
			shareParams.setImagePath(shareimagepath);

			Platform Pltweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			Pltweibo.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action,
						Throwable arg2) {

				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> arg2) {
					ShareBackUtils.ShareBack("channelQRcode", channelid,
							CreateSuccessActivity.this);
					MobclickAgent.onEvent(CreateSuccessActivity.this,
							"P1_ShareQRCode_Channel");
				}

				@Override
				public void onCancel(Platform platform, int action) {

				}
			});
			Pltweibo.share(shareParams);
			break;
		case R.id.createchannelsuccess_qq:
			// QQ gets the channel name as title, the creator name as text, the share URL as the
			// title link, and the snapshot image.
			shareParams.setTitle(channelname);
			shareParams.setText(ChannelAdmin);
			shareParams.setTitleUrl(channelshareurl);
			shareParams.setImagePath(shareimagepath);
			Platform Pltqq = ShareSDK.getPlatform(QQ.NAME);
			Pltqq.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action,
						Throwable arg2) {

				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> arg2) {
					ShareBackUtils.ShareBack("channelQRcode", channelid,
							CreateSuccessActivity.this);
					MobclickAgent.onEvent(CreateSuccessActivity.this,
							"P1_ShareQRCode_Channel");
				}

				@Override
				public void onCancel(Platform platform, int action) {

				}
			});
			Pltqq.share(shareParams);
			break;
		}
	}

	public void free() {

	}

	/**
	 * Returns null for null or empty text, or when encoding throws WriterException. Otherwise it
	 * encodes with a UTF-8 character set hint at the requested size. Each true module becomes
	 * opaque black 0xff000000 and each false module opaque white, stored row by row: pixel x=3,
	 * y=2 at width 1000 lands at index 2*1000+3 = 2003.
	 */
	private Bitmap createImage(String text, int QR_WIDTH, int QR_HEIGHT) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			if (text == null || "".equals(text) || text.length() < 1) {
				return null;
			}

			// 把输入的文本转为二维码

			BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,
					QR_WIDTH, QR_HEIGHT);

			System.out.println("w:" + martix.getWidth() + "h:"
					+ martix.getHeight());

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix bitMatrix = new QRCodeWriter().encode(text,

			BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);

			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];

			for (int y = 0; y < QR_HEIGHT; y++) {

				for (int x = 0; x < QR_WIDTH; x++) {

					if (bitMatrix.get(x, y)) {

						pixels[y * QR_WIDTH + x] = 0xff000000;

					} else {

						pixels[y * QR_WIDTH + x] = 0xffffffff;

					}

				}

			}

			// RGB_565 has no alpha channel, which is enough for pure black and white.
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.RGB_565);

			// A stride of QR_WIDTH matches the row-major layout of the pixels array.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

			return bitmap;

		} catch (WriterException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	protected void onDestroy() {

		super.onDestroy();

		// Balances the ShareSDK.initSDK call in createContent.
		ShareSDK.stopSDK();

	}

	/**
	 * Measures the view unconstrained, then lays it out at a fixed 250×150 dp converted to pixels,
	 * whatever size was measured. It returns the view's own drawing cache bitmap.
	 */
	public Bitmap convertViewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, DemiTools.dip2px(this, 250),
				DemiTools.dip2px(this, 150));
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

}
