/*
 * Binds each Channel_TypeData item to a list row showing its title, author text, relative time,
 * browse and comment counts, an optional image and an optional voice bar. Tapping a row opens
 * WebActivity with the item's web URL, adding share extras when the item has a share URL. Tapping
 * the voice bar downloads the clip to a per-item file and then toggles the one MediaPlayer shared
 * by all rows, animating the tapped row's icon while it plays. The screen must call stopPlay when
 * it closes; after that, downloads that finish later do nothing.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.Channel_TypeData;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.view.SelectableRoundedImageView;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.List;

public class ChannelList_PGCAdapter extends KDBaseAdapter<Channel_TypeData> {

	/**
	 * The screen that owns the list, used for dp-to-pixel conversion, toasts and starting
	 * WebActivity.
	 */
	private StepActivity mActivity;
	private String type;
	/**
	 * Screen width in pixels; it sets both the image height and the voice bar width.
	 */
	private int ScrWidth;
	/**
	 * Passed to WebActivity as its page title.
	 */
	private String channeltitle;
	private String ActivityName;

	// 语音控件初始化
	private AnimationDrawable animationDrawable;
	/**
	 * One player serves every row, so starting a clip in one row replaces any clip playing from
	 * another; it is null after stopPlay.
	 */
	private MediaPlayer mediaPlayer;
	// 声明 ImageLoader 对象
	protected ImageLoader imageLoader;
	ImageLoaderConfiguration configuration;
	private DisplayImageOptions options;
	private DisplayImageOptions options_chang;
	public ChannelList_PGCAdapter(String type,StepActivity mActivity,
			List<Channel_TypeData> list,int ScrWidth,String ActivityName,String channeltitle) {
		super(mActivity);
		// The list is stored in the base adapter and read back through getDaList in getView.
		setDaList(list);
		this.mActivity = mActivity;
		this.type = type;
		this.ScrWidth = ScrWidth;
		this.ActivityName = ActivityName;
		this.channeltitle = channeltitle;
		mediaPlayer = new MediaPlayer();
		
		initImag();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listeners created below capture the item bound in this call, not one
		// bound later into the same recycled view.
		final Channel_TypeData Channeldata = getDaList().get(position);
		// Rows are reused: the child views are looked up once and cached in the tag, and every
		// field is reset below for the new item.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(),R.layout.channellist_pgcitem, null);
			holder.PGCitemBtn = (LinearLayout)convertView.findViewById(R.id.PGCitemBtn);
			holder.PgcTitle = (TextView)convertView.findViewById(R.id.channelPgc_title);
			holder.timeText = (TextView)convertView.findViewById(R.id.channelListType_time);
			holder.AdminName = (TextView) convertView.findViewById(R.id.channelListType_name);
			holder.ConText = (TextView) convertView.findViewById(R.id.channelListPgc_content);
			//图片
			holder.imageView = (SelectableRoundedImageView) convertView.findViewById(R.id.channel_Pgc_image);
			//语音控件
			holder.PlayBtn = (RelativeLayout)convertView.findViewById(R.id.channelListPgc_voiceView);
			holder.voicetime = (TextView)convertView.findViewById(R.id.channelListPgc_voicetime);
			holder.playIcon = (ImageView)convertView.findViewById(R.id.channelListPgc_playicon);
			//底部
			holder.FirNumber = (TextView)convertView.findViewById(R.id.channelListPgc_firnumber);
			holder.CommentNumber = (TextView)convertView.findViewById(R.id.channelListPgc_commentnumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.PgcTitle.setText(Channeldata.getContent());
		holder.AdminName.setText(Channeldata.getTitle());
		// The created time must be a numeric string; anything else makes parseLong throw while the
		// row is drawn.
		holder.timeText.setText(TimeUtils.dynamic_time(Long.parseLong(Channeldata.getCreated_time()), mActivity));
		// Appending an empty string turns the counts into text before they are set.
		holder.FirNumber.setText(Channeldata.getBrowsenum()+"");
		holder.CommentNumber.setText(Channeldata.getCommentnum()+"");
		//不显示内容
		holder.ConText.setVisibility(View.GONE);
		//图片
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScrWidth-DemiTools.dip2px(mActivity, 20))/2);
		// The image spans the row and is half of (screen width minus 20dp) high; at 1080px wide
		// and density 3 that is (1080 - 60) / 2 = 510px.
		imageParams.setMargins(0, DemiTools.dip2px(mActivity, 8), 0, 0);
		holder.imageView.setLayoutParams(imageParams);
		// Only the first image is shown; an empty list hides the image view.
		if (Channeldata.getImg().size()>0) {
			holder.imageView.setVisibility(View.VISIBLE);
			// 显示图片
			showImage(holder.imageView, StringUtils.make(Channeldata.getImg().get(0).toString()));
		}else {
			holder.imageView.setVisibility(View.GONE);
		}
		//语音播放
		if (Channeldata.getVoice().length()>5&&Channeldata.getVoice_length()!=null&&!Channeldata.getVoice_length().equals("")&&Integer.parseInt(Channeldata.getVoice_length())>=3) {
			// The voice bar appears only when the voice URL is longer than 5 characters and
			// voice_length parses to at least 3. A null or empty voice_length hides the bar; any
			// other non-numeric one throws.
			holder.PlayBtn.setVisibility(View.VISIBLE);
			// Shows the length with a trailing quote mark, e.g. 12".
			holder.voicetime.setText(Channeldata.getVoice_length()+"\"");
			// Width is 100dp plus one sixtieth of the remaining width per second, and the height
			// is 40dp; at 1080px and density 3, (1080 - 300) / 60 = 13px per second, so a
			// 12-second clip is 300 + 156 = 456px wide and a 60-second clip fills the screen.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DemiTools.dip2px(mActivity, 100)+((ScrWidth-DemiTools.dip2px(mActivity, 100))/60)*Integer.parseInt(Channeldata.getVoice_length()), DemiTools.dip2px(mActivity, 40));
			layoutParams.setMargins(DemiTools.dip2px(mActivity, 10), DemiTools.dip2px(mActivity, 10), DemiTools.dip2px(mActivity, 10), 0);
			holder.PlayBtn.setLayoutParams(layoutParams);
			final String voiceRrl = Channeldata.getVoice();
			// A final copy of the holder, so the listener can capture it.
			final ViewHolder holder1 = holder;
			holder.PlayBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item id picks the folder the clip is downloaded to, so each item keeps
					// its own local file.
					PlayVoice(holder1.playIcon, holder1.voicetime, StringUtils.make(voiceRrl),Channeldata.getId());
				}
			});
		}else {
			holder.PlayBtn.setVisibility(View.GONE);
		}
		
		//PGCItem点击
		holder.PGCitemBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebinding the listener on every getView call keeps a recycled row pointed at its
				// current item.
				Intent intent = new Intent(mActivity,WebActivity.class);
				intent.putExtra("weburl", Channeldata.getWeburl()+"");
				intent.putExtra("intofrom", "Channel");
				intent.putExtra("webtitle", channeltitle+"");
				intent.putExtra("isshowpic", true);
				//分享
				if (Channeldata.getShareUrl()!=null) {
					// The share extras are added only when the item has a share URL; otherwise
					// WebActivity gets just the page extras.
					intent.putExtra("share_title", Channeldata.getTitle());
					intent.putExtra("sharetitle", "我分享了一条链接");
					intent.putExtra("sharecontent", Channeldata.getTitle());
					intent.putExtra("shareURL", Channeldata.getShareUrl());			
					intent.putExtra("sharetype", "channel");
					intent.putExtra("share_id", Channeldata.getId());
				}
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	class ViewHolder {
		LinearLayout PGCitemBtn;
		TextView PgcTitle;
		TextView AdminName;
		TextView FirNumber;//浏览数
		TextView CommentNumber;//评论数	
		TextView ConText;//内容
		TextView timeText;//发布时间
		RelativeLayout PlayBtn;//播放语音
		TextView voicetime;
		ImageView playIcon;
		SelectableRoundedImageView imageView;//列表图片
		
	}
	/**
	 * Every tap downloads the clip again to /sdcard/childcloud/record/<id>/child.amr; the choice
	 * between stopping and playing is made only when the download succeeds.
	 */
	private void PlayVoice(final ImageView playicon,final TextView voicetime,String voiceurl,final String id) {
		// Setting the animation as the background first makes getBackground return it, so start
		// and stop act on this row's icon.
		playicon.setBackgroundResource(R.anim.audioplay2);
		animationDrawable = (AnimationDrawable)playicon.getBackground();
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.download(voiceurl, "/sdcard/childcloud/record/"+id+"/child.amr", new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> response) {
						// The screen has closed and released the player.
						if (mediaPlayer == null) {
							return;
						}
						// A tap while anything is playing stops the player and restores the time
						// label instead of starting this clip.
						if (mediaPlayer.isPlaying()) {
							voicetime.setVisibility(View.VISIBLE);
							playicon.setVisibility(View.GONE);
							mediaPlayer.stop();
							stop();
						} else {
							
							try {
								voicetime.setVisibility(View.GONE);
								playicon.setVisibility(View.VISIBLE);
								start(false);
								// Reset returns the player to its idle state, which setDataSource
								// requires after an earlier clip has played.
								mediaPlayer.reset();
								mediaPlayer.setDataSource("/sdcard/childcloud/record/"+id+"/child.amr");
								// Prepare runs synchronously, so playback begins as soon as start
								// is called.
								mediaPlayer.prepare();
								mediaPlayer.start();
								// When the clip ends, the label returns and the icon animation
								// stops.
								mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										voicetime.setVisibility(View.VISIBLE);
										playicon.setVisibility(View.GONE);
										stop();
									}
								});
							} catch (Exception e) {
								// Errors from reading or preparing the file are only printed.
								e.printStackTrace();
							}
						}

					}
					
					@Override
					public void onFailure(HttpException error, String message) {
						// Shows the library's failure message as a short toast.
						Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
					}		
				});
	}
	
	/**
	 * 启动播放动画
	 * @param isOneShot 是否只播放一次
	 */
	private void start(boolean isOneShot) {
		// Does nothing before PlayVoice has set the animation; otherwise it stops a running
		// animation and starts it again from the first frame, and passing false makes it loop.
		if (animationDrawable != null) {
			if(animationDrawable.isRunning())
				animationDrawable.stop();
			animationDrawable.setOneShot(isOneShot);
			animationDrawable.start();
		}
	}

	/**
	 * Releases the shared player, which also stops its clip, when the screen closes.
	 */
	public void stopPlay() {
		// Setting the field to null makes pending download callbacks return early, and makes a
		// second call do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 停止播放动画
	 */
	private void stop() {
		if (animationDrawable != null) {
			if(animationDrawable.isRunning())
			animationDrawable.stop();
		}
	}
	/**
	 * @Title: initImag 
	 * @Description: 图片加载配置
	 */
	private void initImag(){
		// Five loader threads in LIFO order, so the newest requests load first; a 2MB memory
		// cache, a disk cache of 50MB and 100 files named by MD5, and 5s connect and 30s read
		// timeouts.
		configuration = new ImageLoaderConfiguration.Builder(mActivity)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 30 * 1000)) // connectTimeout(5s),
				// readTimeout(30s)超时时间
				.writeDebugLogs()
				.build();
		// The failure drawable shows while loading, for an empty URI and on failure; RGB_565 uses
		// two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.image_fail)          
		.showImageForEmptyUri(R.drawable.image_fail)  
		.showImageOnFail(R.drawable.image_fail)       
		.cacheInMemory(true)                        
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.resetViewBeforeLoading(true)  
		.displayer(new RoundedBitmapDisplayer(0))
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		imageLoader = ImageLoader.getInstance();
	}

}
