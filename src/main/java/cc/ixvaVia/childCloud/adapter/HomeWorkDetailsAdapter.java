/*
 * Binds each handed-in homework entry to a list row showing the baby's name and avatar, hand-in
 * time, teacher score, praise names, comments and an action button that depends on privacy.
 * getView fills a ViewHolder, builds a nested CommentAdapter for rows with comments, and wires the
 * comment icon to showComment. The popup there either calls sendlike to add or remove the user's
 * praise or calls showEditText to post a comment. After a successful request the row's
 * HomeWorkDetails is edited in memory and notifyDataSetChanged redraws the rows from that local
 * data. The action button opens SubmitHomeWorkActivity, or for private work on another child sends
 * a view request through MyOnClickListener.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.CommentDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.HomeWork.HomeWorkDetails;
import cc.ixvaVia.childCloud.bean.HomeWork.UserObject;
import cc.ixvaVia.childCloud.bean.dynamic.CommentArrBean;
import cc.ixvaVia.childCloud.ui.SubmitHomeWorkActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.UserUtils;
import cc.ixvaVia.childCloud.view.CommentPopWindow;
import cc.ixvaVia.childCloud.view.MyListView;
import cc.ixvaVia.childCloud.view.RatingBarView;
import cc.ixvaVia.childCloud.view.RoundImageView;
import cc.ixvaVia.childCloud.view.popwindow.ActionItem;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkDetailsAdapter extends KDBaseAdapter<HomeWorkDetails> {
	/**
	 * Holds the CommentAdapter most recently created in getView; showComment passes it on so a
	 * posted comment can refresh the nested list.
	 */
	CommentAdapter adapter = null;
	// 发送评论的姿势；
	String comment_type = "";
	/**
	 * Created once in the constructor and reused for every row; showComment adds its actions and
	 * shows it anchored to the tapped icon.
	 */
	CommentPopWindow popWindow;
	private LayoutInflater inflater;
	// 作业id
	private String homeword_id;
	// 家园id
	private String school_id;
	/**
	 * Stores the list and the homework-wide values (id, time, school id, images, teacher header)
	 * that getView copies into the intents it starts; the popup is sized 170 by 35 dp, converted
	 * to pixels with dip2px.
	 */
	public HomeWorkDetailsAdapter(StepActivity activity,
			List<HomeWorkDetails> list, String homeword_id, String strTime,
			String school_id, String homework_image, String teacherheader) {
		super(activity);
		setDaList(list);
		this.time = strTime;
		this.homework_images = homework_image;
		this.teacherheader = teacherheader;
		inflater = LayoutInflater.from(activity);
		this.homeword_id = homeword_id;
		this.school_id = school_id;
		popWindow = new CommentPopWindow(getmActivity(), DemiTools.dip2px(
				getmActivity(), 170), DemiTools.dip2px(getmActivity(), 35));
	}

	/**
	 * Passed on as the "input_time" extra; the two fields below go out as "homework_images" and
	 * "teacherheader".
	 */
	private String time;
	private String homework_images;
	private String teacherheader;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// With no recycled row the layout is inflated and its views looked up once and kept in the
		// tag; otherwise the tag's holder is reused, so every view below must be reset for this
		// row.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.hk_list_item, null);
			vh.myRatingBarView = (RatingBarView) convertView
					.findViewById(R.id.myRatingBarView);
			vh.is_public_tv = (TextView) convertView
					.findViewById(R.id.is_public_tv);
			vh.is_public_image = (ImageView) convertView
					.findViewById(R.id.is_public_image);
			vh.headerview = (RoundImageView) convertView
					.findViewById(R.id.ch_headerview);
			vh.home_title = (TextView) convertView.findViewById(R.id.home_title);
			vh.home_content = (TextView) convertView
					.findViewById(R.id.home_content);
			vh.home_timer = (TextView) convertView.findViewById(R.id.home_timer);
			vh.has_score = (LinearLayout) convertView
					.findViewById(R.id.teacher_has_score);
			vh.no_has_score = (LinearLayout) convertView
					.findViewById(R.id.teacher_nohas_score);
			vh.iv_hk_pinglun = (ImageView) convertView.findViewById(R.id.iv_hk_pinglun);
			vh.ll_dongtai_pinglun_content = (LinearLayout) convertView.findViewById(R.id.ll_hk_pinglun_content);
			vh.praiselinear = (LinearLayout) convertView.findViewById(R.id.praiselinear);
			vh.praiseText = (TextView) convertView.findViewById(R.id.praiseText);
			vh.listview = (MyListView) convertView.findViewById(R.id.dynamic_item_commentlistview);
			vh.applyfor = (TextView) convertView.findViewById(R.id.applyfor);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final HomeWorkDetails homeWorkDetails = getDaList().get(position);
		vh.home_timer.setText(TimeUtils.getFormantTime(
				getDaList().get(position).getInputtime(), getmActivity()));

		// A score of 0 counts as no score: the rating layout is hidden and the no-score layout
		// shown; any other value is drawn as stars.
		if (getDaList().get(position).getScore() != 0) {
			vh.has_score.setVisibility(View.VISIBLE);
			vh.no_has_score.setVisibility(View.GONE);
			vh.myRatingBarView.setStar(getDaList().get(position).getScore(),
					false);
		} else {
			vh.has_score.setVisibility(View.GONE);
			vh.no_has_score.setVisibility(View.VISIBLE);
		}

		// An empty baby name falls back to the baby_home_1 string.
		if (getDaList().get(position).getBabyname().equals("")) {
			vh.home_title.setText(getmActivity().getString(R.string.baby_home_1));
		} else {
			vh.home_title.setText(getDaList().get(position).getBabyname());
		}

		String thumbUrl = StringUtils.makeToUpyunKey_thumb(getDaList()
				.get(position).getBabyThumb(), "!t150");
		showImage(vh.headerview, thumbUrl);

		// 评论和点赞是否显示
		if ((getDaList().get(position).getFlowerpids() != null && getDaList()
				.get(position).getFlowerpids().size() != 0)
				|| (getDaList().get(position).getComment() != null && getDaList()
						.get(position).getComment().size() != 0)) {
			// The praise and comment block shows when either list is non-empty; each part inside
			// is then shown or hidden on its own.
			vh.ll_dongtai_pinglun_content.setVisibility(View.VISIBLE);
			// 显示点赞
			if (getDaList().get(position).getFlowerpids() != null
					&& getDaList().get(position).getFlowerpids().size() != 0) {
				vh.praiselinear.setVisibility(View.VISIBLE);
				String texts = "";
				// Builds HTML with each praiser's name in blue and a black full-width comma after
				// every name but the last; for names A and B the text is <font
				// color=#037AFF>A</font><font color=#000000>，</font><font color=#037AFF>B</font>.
				for (int i = 0; i < getDaList().get(position).getFlowerpids()
						.size(); i++) {

					if (i == getDaList().get(position).getFlowerpids().size() - 1) {
						// 最后一个

						texts = texts
								+ "<font color=#037AFF>"
								+ getDaList().get(position).getFlowerpids()
										.get(i).getName() + "</font>";

					} else {
						// 不是最后一个显示逗号
						texts = texts
								+ "<font color=#037AFF>"
								+ getDaList().get(position).getFlowerpids()
										.get(i).getName()
								+ "</font><font color=#000000>，</font>";
					}
				}
				// Html.fromHtml turns the font tags into colored spans for the TextView.
				vh.praiseText.setText(Html.fromHtml(texts));
			} else {
				vh.praiselinear.setVisibility(View.GONE);
			}
			// 显示评论
			if (getDaList().get(position).getComment() != null
					&& getDaList().get(position).getComment().size() != 0) {
				vh.listview.setVisibility(View.VISIBLE);
				// 显示评论
				adapter = new CommentAdapter(getmActivity(), homeWorkDetails
						.getComment(), position,
						Integer.parseInt(homeWorkDetails
								.getHomeid()), "", "homework_handin",
						vh.listview);
				vh.listview.setAdapter(adapter);
			} else {
				vh.listview.setVisibility(View.GONE);
			}
		} else {
			vh.ll_dongtai_pinglun_content.setVisibility(View.GONE);
		}

		
		// 评论
		vh.iv_hk_pinglun.setOnClickListener(new View.OnClickListener() {
			
			// Opens the praise and comment popup anchored to the tapped icon, for this row's data.
			public void onClick(View v) {
				
				showComment(v, position, adapter , homeWorkDetails);
			}
		});
		
		// Whether the baby belongs to the current user decides the button text and listener for
		// private work and which extras the public-work button sends.
		final boolean isMychild = UserUtils.IsMychild(getmActivity(), getDaList()
				.get(position).getBabyid());
		// This switch runs after the praise and comment block, so its visibility settings override
		// that block for the same row; for private work on another child the comment list and the
		// whole block are hidden, and the comment icon goes INVISIBLE so it keeps its space.
		switch (getDaList().get(position).getAllowpar()) {
		// 0 不公开
		case 0:
			vh.is_public_tv.setText(getmActivity().getString(R.string.baby_home_5));
			vh.is_public_image.setImageResource(R.drawable.ic_lock);
			if (isMychild) {
				vh.applyfor.setText("查看作业");
				vh.iv_hk_pinglun.setVisibility(View.VISIBLE);
				// Recomputed from this row's comments so the list matches the data whatever the
				// earlier code or a recycled row left.
				vh.listview.setVisibility(homeWorkDetails.getComment() != null
						&& homeWorkDetails.getComment().size() != 0 ? View.VISIBLE : View.GONE);
				vh.applyfor.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The owner of private work gets type 1 with the full set of extras:
						// school id, homeid under "ispublic", the allowpar value under
						// "iscanpublic", and the public toggle shown.
						Intent intent = new Intent(getmActivity(),
								SubmitHomeWorkActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("homework_id", homeword_id);
						intent.putExtra("school_id", school_id);
						intent.putExtra("student_id", getDaList().get(position)
								.getBabyid());
						intent.putExtra("ispublic", getDaList().get(position)
								.getHomeid());
						intent.putExtra("input_time", time);
						intent.putExtra("sbinputtime", getDaList()
								.get(position).getInputtime());
						intent.putExtra("iscanpublic", getDaList()
								.get(position).getAllowpar());

						intent.putExtra("isshowpublic", true);
						intent.putExtra("homework_images", homework_images);
						intent.putExtra("teacherheader", teacherheader);
						intent.putExtra("umeng", "交作业");
						getmActivity().startActivity(intent);
					}
				});
			} else {
				vh.applyfor.setText("申请查看");
				vh.iv_hk_pinglun.setVisibility(View.INVISIBLE);
				vh.listview.setVisibility(View.GONE);
				vh.ll_dongtai_pinglun_content.setVisibility(View.GONE);
				// A new MyOnClickListener is attached on each bind, holding this row's position
				// for the view request.
				vh.applyfor.setOnClickListener(new MyOnClickListener(position));
			}

			break;
		// 1 公开
		case 1:
			vh.is_public_tv.setText(getmActivity().getString(R.string.baby_home_4));
			vh.is_public_image.setImageResource(R.drawable.ic_lock_open);
			vh.applyfor.setText("查看作业");
			vh.iv_hk_pinglun.setVisibility(View.VISIBLE);
			vh.listview.setVisibility(homeWorkDetails.getComment() != null
					&& homeWorkDetails.getComment().size() != 0 ? View.VISIBLE : View.GONE);
			// The button text is the same for everyone, but the intent differs: the owner gets
			// type 1 with the same extras as the private case, anyone else gets type 0 without
			// school id, homeid or allowpar and with the public toggle hidden; both get the
			// teacher header and homework images.
			vh.applyfor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getmActivity(),
							SubmitHomeWorkActivity.class);
					if (isMychild) {
						intent.putExtra("type", 1);
						intent.putExtra("homework_id", homeword_id);
						intent.putExtra("student_id", getDaList()
								.get(position).getBabyid());
						intent.putExtra("ispublic", getDaList().get(position)
								.getHomeid());
						intent.putExtra("input_time", time);
						intent.putExtra("sbinputtime", getDaList()
								.get(position).getInputtime());
						intent.putExtra("iscanpublic", getDaList()
								.get(position).getAllowpar());
						intent.putExtra("isshowpublic", true);
						intent.putExtra("school_id", school_id);
						intent.putExtra("umeng", "交作业");
					} else {
						intent.putExtra("type", 0);
						intent.putExtra("homework_id", homeword_id);
						intent.putExtra("student_id", getDaList()
								.get(position).getBabyid());
						intent.putExtra("input_time", time);
						intent.putExtra("sbinputtime", getDaList()
								.get(position).getInputtime());
						intent.putExtra("isshowpublic", false);

						intent.putExtra("umeng", "查看作业");
					}
					intent.putExtra("teacherheader", teacherheader);
					intent.putExtra("homework_images", homework_images);
					getmActivity().startActivity(intent);
				}
			});
			break;
		// Allowpar values other than 0 and 1 set nothing in this block.
		default:

			break;

		}
		return convertView;
	}

	/**
	 * Kept in the row's tag so the child views are looked up only when a row is inflated.
	 */
	class ViewHolder {
		LinearLayout no_public;
		ImageView is_public_image;
		TextView is_public_tv;
		RoundImageView headerview;
		RatingBarView myRatingBarView;
		TextView home_title;
		TextView home_timer;
		TextView home_content;
		ViewPager viewpager;
		LinearLayout has_score, no_has_score;
		ImageView iv_hk_pinglun;
		LinearLayout ll_dongtai_pinglun_content;
		LinearLayout praiselinear;
		TextView praiseText;
		MyListView listview;
		TextView applyfor;
	}
	class ViewHolder1 {
		
	}

	/**
	 * 显示评论的pop
	 */
	private void showComment(View view, int postion , final CommentAdapter adapter,
			final HomeWorkDetails homeWorkDetails) {
		// 是否点赞 0--没有 1--点赞
		int is_flower = homeWorkDetails.getFlower();
		Log.e("是否点赞", is_flower+"");
		String like_str="";
		String like_type="";
		// Flower 0 means the user has not praised yet, so the first action reads 点赞 and targets
		// parentV4/homework_praise; any other value reads 取消 and targets
		// parentV4/homework_del_praise.
		if (homeWorkDetails.getFlower() == 0) {
			like_str="点赞";
			like_type="parentV4/homework_praise";
		}else{
			like_str="取消";
			like_type="parentV4/homework_del_praise";
		}
		
		// Praise or cancel is added first and comment second, which fixes the item indices 0 and 1
		// that the click listener below relies on.
		popWindow.addAction(new ActionItem(getmActivity(), like_str,
				R.drawable.favoriteicon));
		popWindow.addAction(new ActionItem(getmActivity(), "评论", R.drawable.comenticon));
		popWindow.show(view,like_str);
		// Copied into a final local so the anonymous listener can read it.
		final String likeTypeValue=like_type;
		popWindow.setItemOnClickListener(new CommentPopWindow.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, final int position) {
				// Item 0 is the first one added, the praise or cancel action; item 1 is the comment.
				if (position == 1) {
					LogUtils.e("showComment", "评论");
					// 弹出评论dialog
					showEditText(homeWorkDetails, "0", position, adapter);
				} else if (position == 0) {
					LogUtils.e("showComment", "点赞");
					// sendlike gets the chosen endpoint, so its reply handler knows whether praise
					// was added or removed.
					sendlike(homeWorkDetails,adapter,likeTypeValue);
				}
			}
		});
	}
	/**
	 * 是否发送点赞
	 */
	private void sendlike(final HomeWorkDetails homeWorkDetails,
			final CommentAdapter adapter,final String like_type) {

		// Posts homework_id to the chosen endpoint with the shared request parameters; on success
		// it updates the row's praise list and flag locally instead of reloading.
		Log.e("点赞", like_type);
		TreeMap<String, String> like_map = NetworkRequestParameters
				.getInstance(getmActivity()).getRequestParameters();
		like_map.put("homework_id", homeWorkDetails.getHomeid());
		HttpUtil like_http = new HttpUtil(like_type, like_map,
				getmActivity(), new HttpInterface() {

					@Override
					public void showtoast(String st) {
						LogUtils.e("showtoast", st);
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("ShowResult", st);
						// Any endpoint other than homework_praise is treated as a removal: entries
						// whose id equals the stored user id are removed, flower goes back to 0,
						// and the list redraws.
						if (!like_type.equals("parentV4/homework_praise")) {
							Log.e("点赞返回",like_type+"");
								for (int i = 0; i < homeWorkDetails.getFlowerpids().size(); i++) {
									if (homeWorkDetails.getFlowerpids().get(i)
											.getId().equals(JPrefreUtil
											.getInstance(getmActivity()).getUserID())) {
										homeWorkDetails.getFlowerpids().remove(i);
									}
								}
							homeWorkDetails.setFlower(0);
							notifyDataSetChanged();
						} else {
							// On praise success the analytics event is logged and the current
							// user's id and name are appended, so the name shows in the praise
							// line on redraw; flower becomes 1 so the next popup offers cancel.
							MobclickAgent.onEvent(getmActivity(), "P4_Praise_Homework");
							Log.e("点赞返回",like_type+"");
							UserObject sObJect = new UserObject();
							sObJect.setId(JPrefreUtil.getInstance(getmActivity())
									.getUserID());
							sObJect.setName(JPrefreUtil.getInstance(getmActivity())
									.getUserName());
							homeWorkDetails.getFlowerpids().add(sObJect);
							homeWorkDetails.setFlower(1);
							notifyDataSetChanged();
						}
					}
				});
		like_http.execute();

	}
	/**
	 * 评论
	 */
	protected void showEditText(final HomeWorkDetails dynamicData,
			String type, final int position,final CommentAdapter adapter) {
		// Opens a CommentDialog; confirming sends the text as a parent comment on this hand-in to
		// parentV4/dynamicComment, and the reply's data.commid becomes the id of a locally
		// appended comment.
		comment_type = "comment";
		final CommentDialog dialog = new CommentDialog(getmActivity(), "");
		dialog.showDialog();
		dialog.setonClick(new CommentDialog.Myclick() {
			@Override
			public void fristclick(final String content) {
				LogUtils.e("评论-----", "dt_id=" + dynamicData.getHomeid()
						+ "   content=" + content + "    identity=");

				// Starts from the shared request parameters; student_id and ident_id are sent
				// empty.
				TreeMap<String, String> map1 = NetworkRequestParameters
						.getInstance(getmActivity())
						.getRequestParameters();
				// 孩子的id
				map1.put("student_id", "");
				// 动态的id
				map1.put("dt_id", dynamicData.getHomeid() + "");
				// 评论的内容
				map1.put("content", content);
				// 评论的类型
				map1.put("comment_type", comment_type);
				// 身份
				map1.put("identity", "parent");
				// 动态类型
				map1.put("dt_type", "homework_handin");
				// 被评论的人的ID
				map1.put("ident_id", "");
				HttpUtil http = new HttpUtil("parentV4/dynamicComment",
						map1, getmActivity(),
						new HttpInterface() {

							@Override
							public void showtoast(String st) {

							}

							@Override
							public void ShowResult(String st) {
								LogUtils.e("直接评论==========", st);
								MobclickAgent.onEvent(getmActivity(), "P4_Comment_Homework");
								// If the reply has no data object, optJSONObject returns null and
								// the optString call on it throws inside the try, so no comment is
								// appended.
								try {
									JSONObject data = new JSONObject(st)
											.optJSONObject("data");
									CommentArrBean commentArrBean = new CommentArrBean();
									// The new comment is top-level (pid "0") and credited to the
									// current user's name and id from JPrefreUtil.
									commentArrBean.setContent(content);
									commentArrBean.setPid("0");
									commentArrBean
											.setComment_name(JPrefreUtil
													.getInstance(getmActivity())
													.getUserName());
									commentArrBean.setId(data
											.optString("commid"));
									commentArrBean
											.setComment_id(JPrefreUtil
													.getInstance(
															getmActivity())
													.getUserID());

									// 把评论添加到本地的数组当中
									dynamicData.getComment().add(
											commentArrBean);
									// Both this adapter and the nested comment adapter are
									// notified so the new comment shows in the row's list.
									notifyDataSetChanged();
									adapter.notifyDataSetChanged();
									notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				http.execute();
				// The dialog is dismissed once the request has been handed to execute.
				dialog.dismissDia();
			}

		});
	}
	/**
	 * Opens a CommentDialog whose confirm only dismisses it and shows a 发送评论 toast; nothing is
	 * sent.
	 */
	private void showEditText() {
		
		final CommentDialog dialog = new CommentDialog(getmActivity(), "");
		dialog.showDialog();
		dialog.setonClick(new CommentDialog.Myclick() {
			@Override
			public void fristclick(String s) {
				dialog.dismissDia();
				Toast.makeText(getmActivity(),"发送评论",Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Sends a view request for private homework on another parent's child; the position is fixed
	 * when the listener is built, so a tap reads whatever item is at that position in the list.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		int postion = 0;

		public MyOnClickListener(int postion) {
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {

			// Posts the row's homework_id to parentV4/apply_see_homework with the shared request
			// parameters.
			TreeMap<String, String> treeMap = NetworkRequestParameters
					.getInstance(getmActivity()).getRequestParameters();
			// 作业id
			treeMap.put("homework_id", getDaList().get(postion).getHomeid());
			HttpUtil httpUtil = new HttpUtil("parentV4/apply_see_homework",
					treeMap, getmActivity(), new HttpInterface() {
						@Override
						public void showtoast(String st) {
							// The reply is handled here: a responseStatus of IE_044 shows the
							// already-applied toast, and the analytics event is logged whenever
							// the reply parses as JSON.
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(st);
								if(jsonObject.optString("responseStatus").equals("IE_044")){
									Toast.makeText(getmActivity(), "您已申请过了哦~", Toast.LENGTH_SHORT).show();
								}
								MobclickAgent.onEvent(getmActivity(), "P4_ApplyView_Homework");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void ShowResult(String st) {
							// A ShowResult reply is only logged.
							LogUtils.e("ShowResult", st);
						}
					});
			httpUtil.execute();

		}

	}
	

}
