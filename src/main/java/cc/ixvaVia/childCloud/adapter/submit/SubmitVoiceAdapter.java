/*
 * Lists recorded voice clips as bars whose width depends on the clip length in seconds, each with
 * a remove icon that reports its position to MyClick. Tapping a bar downloads the clip to a file
 * for its id under /sdcard/childcloud/record. When the download succeeds, the tap either stops the
 * shared MediaPlayer if it is playing, or plays the file while a frame animation runs on the row's
 * play icon. One MediaPlayer and one current AnimationDrawable serve all rows, so a later tap
 * takes over the animation slot from the previous row.
 */
package cc.ixvaVia.childCloud.adapter.submit;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.KDBaseAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.submit.SubmitVoice;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class SubmitVoiceAdapter extends KDBaseAdapter<SubmitVoice> {
	/**
	 * 点击事件
	 */
	MyClick click;
	/**
	 * One player is shared by every row and created once in the constructor.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Animation of the icon tapped last; start and stop act only on this one.
	 */
	private AnimationDrawable animationDrawable;
	List<SubmitVoice> list;
	int scrweenwidth;

	public SubmitVoiceAdapter(StepActivity mActivity,
			List<SubmitVoice> list, MyClick click) {
		super(mActivity);
		setDaList(list);
		this.click = click;
		mediaPlayer = new MediaPlayer();
		scrweenwidth = getScrweenwidth();
	}

	public interface MyClick {
		public void click(int po);
	}

	class ViewHolder {
		LinearLayout voice_layout;// 长短
		TextView voicetime;
		ImageView playicon;// 点击图片
		ImageView remove;// 移除icon
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Views are reused through the tag, so width, text and listeners are set again on every
		// bind to replace another row's values.
		if (convertView == null) {
			convertView = View.inflate(getmActivity(),
					R.layout.submit_list_voice_item, null);
			vh = new ViewHolder();
			vh.playicon = (ImageView) convertView
					.findViewById(R.id.channelListType_playicon);
			vh.remove = (ImageView) convertView
					.findViewById(R.id.remove_voice);
			vh.voicetime = (TextView) convertView
					.findViewById(R.id.submit_voicetime);
			vh.voice_layout = (LinearLayout) convertView
					.findViewById(R.id.voice_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		int scr = getDaList().get(position).getLength();
		int with = scrweenwidth / 2;
		// Exactly 15 seconds gives half the screen width W. Below 15 the bar loses 2dp per missing
		// second (10s gives W/2 - 10dp). Above 15 it gains 2dp per second of the whole length (20s
		// gives W/2 + 40dp).
		if (scr < 15) {
			with = (scrweenwidth - DemiTools.dip2px(getmActivity(), 15 - scr) * 4) / 2;
		} else if (scr > 15) {
			with = (scrweenwidth + DemiTools.dip2px(getmActivity(), scr) * 4) / 2;
		}
		vh.voice_layout.setLayoutParams(new LinearLayout.LayoutParams(with,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// A double quote marks seconds; e.g. 12 shows as 12".
		vh.voicetime.setText(getDaList().get(position).getLength() + "\"");
		vh.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.click(position);
			}
		});
		// A new PlayVoiceClick is bound each time, so a reused bar plays the current row's clip.
		vh.voice_layout.setOnClickListener(new PlayVoiceClick(vh.voicetime,
				getDaList().get(position).getUrl(), getDaList().get(position)
						.getId(), vh.playicon));
		return convertView;
	}

	/**
	 * Restarts the animation from its first frame; isFor goes to setOneShot, so false makes it
	 * loop until stop is called.
	 */
	private void start(boolean isFor) {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning())
				animationDrawable.stop();
			animationDrawable.setOneShot(isFor);
			animationDrawable.start();
		}
	}

	private void stop() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning())
				animationDrawable.stop();
		}
	}

	/**
	 * Returns the text after the last dot as the extension; e.g. "a/b.mp3" gives "mp3", and a URL
	 * with no dot gives "amr".
	 */
	private String getFileName(String url) {
		String str = "";
		if (url.contains(".")) {
			String[] ss = url.split("\\.");
			str = ss[ss.length - 1];
		} else {
			str = "amr";
		}
		return str;
	}

	private void PlayVoice(final TextView voicetime, final String voiceurl,
			final String id, final ImageView playicon) {
		// Setting the animated background here makes this icon's animation the shared one, before
		// the download has finished.
		playicon.setBackgroundResource(R.anim.audioplay);
		animationDrawable = (AnimationDrawable) playicon.getBackground();
		final HttpUtils_2 httpUtils = new HttpUtils_2();
		// Every tap downloads the clip again to /sdcard/childcloud/record/<id>/child.<ext>.
		// Playback is decided only in the success callback.
		httpUtils.download(
				StringUtils.make(voiceurl),
				"/sdcard/childcloud/record/" + id + "/child."
						+ getFileName(voiceurl),
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						// Works as a toggle: if the shared player is playing any clip, this tap
						// stops it instead of starting this clip.
						if (mediaPlayer.isPlaying()) {
							voicetime.setVisibility(View.VISIBLE);
							playicon.setVisibility(View.GONE);
							mediaPlayer.stop();
							stop();
						} else {
							try {
								voicetime.setVisibility(View.GONE);
								start(false);
								playicon.setVisibility(View.VISIBLE);
								// reset returns the player to idle, so setDataSource can be called
								// again after an earlier clip.
								mediaPlayer.reset();
								mediaPlayer
										.setDataSource("/sdcard/childcloud/record/"
												+ id
												+ "/child."
												+ getFileName(voiceurl));
								mediaPlayer.prepare();
								mediaPlayer.start();
								// The completion listener restores the duration label, hides the
								// icon and stops the animation when the clip ends.
								mediaPlayer
										.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mp) {
												voicetime.setVisibility(View.VISIBLE);
												playicon.setVisibility(View.GONE);
												stop();
											}
										});
							} catch (Exception e) {
								// Exceptions from setDataSource, prepare or start are only
								// printed, and the views stay in the playing state set above.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Shows the failure message passed by the download library as it is.
						Toast.makeText(getmActivity(), msg,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Keeps the row's label, URL, id and icon from bind time, so a click plays that row's clip
	 * with those views.
	 */
	class PlayVoiceClick implements View.OnClickListener {
		TextView tv;
		String st;
		String id;
		ImageView playicon;

		public PlayVoiceClick(TextView tv, String st, String id,
				ImageView playicon) {
			this.tv = tv;
			this.st = st;
			this.id = id;
			this.playicon = playicon;
		}

		@Override
		public void onClick(View v) {
			PlayVoice(tv, st, id, playicon);
		}
	}

	private int getScrweenwidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getmActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
}
