/*
 * Binds comment beans to rows of a list view. Each row shows "name: content", or "name 回复 pName:
 * content" for replies, with the names colored and smiley markup turned into images by SmileUtils.
 * Tapping a row compares the comment's author id with the stored user id: a match opens a confirm
 * dialog that posts a delete request, and any other comment opens a reply dialog that posts a
 * reply. Both network callbacks change the shared data list and then call refAdapter. The list
 * view passed to the constructor is hidden once the last comment is deleted.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.CommentDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.dynamic.CommentArrBean;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.AlertDialog;
import cc.ixvaVia.childCloud.view.MyListView;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class CommentAdapter extends KDBaseAdapter<CommentArrBean>{
	/**
	 * id is sent as dt_id and type as dt_type in every reply request built by showEditText.
	 */
	private int positions,id;
	private String pubstatu,type;
	MyListView listview;
	public CommentAdapter(StepActivity mActivity, List<CommentArrBean> list,int positions,int id,String pubstatu,String type,MyListView listview) {
		super(mActivity);
		this.mActivity = mActivity;
		this.positions=positions;
		this.id=id;
		this.pubstatu=pubstatu;
		this.type=type;
		this.listview=listview;
		setDaList(list);
	}
	private StepActivity mActivity;
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so getView is never asked to bind a row when
		// there is no data.
		return (getDaList()!=null)&&(!getDaList().isEmpty())?getDaList().size():0;
	}
	

	@Override
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		private TextView nameText;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  final ViewHolder vh;
		  final CommentArrBean commentData=getDaList().get(position);
		    // A recycled view with no tag is inflated again, because the holder cast below relies
		    // on the tag set in this branch.
		    if (convertView == null || convertView.getTag() == null) {
		        vh = new ViewHolder();
		        convertView = View.inflate(getmActivity(), R.layout.commentlayout, null);
		        vh.nameText= (TextView) convertView.findViewById(R.id.commentText);
		        convertView.setTag(vh);
		    } else {
		        vh = (ViewHolder) convertView.getTag();
		    }
		   // A pid of "0" marks a top-level comment and any other value a reply. For example, name
		   // A and content hi give "A:hi", and with pName B they give "A 回复 B:hi".
		   if (commentData.getPid().equals("0")) {
			   Spanned span = Html.fromHtml("<font color=#037AFF>"+commentData.getComment_name()
						+"</font>:"+commentData.getContent());
			   Spannable span1 = SmileUtils.getSmiledText(getmActivity(),span );
			   vh.nameText.setText(span1,TextView.BufferType.SPANNABLE);
		} else {
			Spanned span=Html.fromHtml("<font color=#037AFF>"+commentData.getComment_name()
					+"</font> 回复 <font color=#037AFF>"+commentData.getpName()
					+"</font>:"+commentData.getContent());
			Spannable span1 = SmileUtils.getSmiledText(getmActivity(),span );
			vh.nameText.setText(span1,TextView.BufferType.SPANNABLE);
		}
		 vh.nameText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user's own comments offer deletion; anyone else's comment offers a reply
					// addressed to that commenter.
					if (commentData.getComment_id().equals(JPrefreUtil.getInstance(mActivity).getUserID())) {
						ShowIOSDialog(mActivity.getResources().getString(R.string.delete),mActivity.getResources().getString(R.string.isdelete),commentData.getId(),commentData);
					}else
						showEditText(commentData.getId(), commentData.getComment_name(),position);
				}
			});
		 return convertView;
	}

	private void showEditText(final String comid,final String commentname,final int position) {
		final CommentDialog dialog=new CommentDialog(mActivity, commentname);
		dialog.showDialog();
		dialog.setonClick(new CommentDialog.Myclick() {
			@Override
			public void fristclick(final String s) {
				// Reply fields are added to the common request parameters, and ident_id carries
				// the id of the comment being answered.
				TreeMap<String, String> map1=NetworkRequestParameters.getInstance(mActivity).getRequestParameters();
				map1.put("student_id", "");
				map1.put("dt_id", new StringBuilder(String.valueOf(id)).toString());
				map1.put("content", s);
				map1.put("comment_type", "reply");
				map1.put("identity", "parent");
				map1.put("dt_type", type);
				map1.put("ident_id", comid);
				HttpUtil http=new HttpUtil("parentV4/dynamicComment", map1, mActivity, new HttpInterface() {
					
					@Override
					public void showtoast(String st) {
						// peekDecorView returns null when the window has no decor yet, so the
						// keyboard is hidden only when a view and its token exist.
						LogUtils.e("直接评论xxxxxxxxxx", st);
						// 隐藏键盘
						View view = mActivity.getWindow().peekDecorView();  
				        if (view != null) {    
				            InputMethodManager inputmanger = (InputMethodManager)
				            		mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);    
				            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				        } 
					}
					
					@Override
					public void ShowResult(String st) {
						// The keyboard is hidden on success as well, before the response is
						// parsed.
						LogUtils.e("直接评论==========", st);
						// 隐藏键盘
						View view = mActivity.getWindow().peekDecorView();  
				        if (view != null) {    
				            InputMethodManager inputmanger = (InputMethodManager)
				            		mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);    
				            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				        } 
						try {
							JSONObject orderObj = new JSONObject(st);
							JSONObject dataObj = orderObj.optJSONObject("data");
							// The new row is built locally from the typed text and the stored user
							// data, not reloaded from the server. A pid of "1" makes it render in
							// reply form. If the response has no data object, the exception is
							// caught and no row is added.
							CommentArrBean arrBean=new CommentArrBean();
							arrBean.setContent(s);
							arrBean.setPid("1");
							arrBean.setStatusid(JPrefreUtil.getInstance(mActivity).getUserID());
							arrBean.setComment_name(JPrefreUtil.getInstance(mActivity).getUserName());
							arrBean.setId(dataObj.optString("commid"));
							arrBean.setComment_id(JPrefreUtil.getInstance(mActivity).getUserID());
							arrBean.setpName(commentname);
							getDaList().add(arrBean);
							refAdapter();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// The request starts and the dialog closes at once, without waiting for the
				// response.
				http.execute();
				dialog.dismissDia();
			}
		});
	}
	/**
	 * The bean is passed in along with its id, so the success callback removes exactly this
	 * object.
	 */
	private void ShowIOSDialog(String title, String msg,final String commentid,final CommentArrBean comment) {
		new AlertDialog(mActivity).builder().setTitle(title).setMsg(msg)
        .setPositiveButton(mActivity.getResources().getString(R.string.c_general_ui_57), new View.OnClickListener() {
            @Override
            public void onClick(View v) {      
				TreeMap<String, String> map1=NetworkRequestParameters.getInstance(mActivity).getRequestParameters();
			  	// The comment id alone identifies what to delete, together with the common request
			  	// parameters.
			  	map1.put("comment_id", new StringBuilder(String.valueOf(commentid)).toString());
			  	HttpUtil http=new HttpUtil("parentV4/baby_del_comment", map1, mActivity, new HttpInterface() {
					
					@Override
					public void showtoast(String st) {
						// Messages from showtoast are shown to the user as a short toast.
						Toast.makeText(mActivity, st, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void ShowResult(String st) {
						// The comment itself is removed, so a list change after the row was bound
						// cannot remove a different one.
						getDaList().remove(comment);
						// When the last comment is removed, the list view is hidden and message
						// 10018 is sent to the activity's default handler.
						if (getDaList().size()==0) {
							listview.setVisibility(View.GONE);
							mActivity.getDefaultHandler().sendEmptyMessage(10018);
						}
						refAdapter();
					}
				});
				http.execute();
            }
        }).setNegativeButton(mActivity.getResources().getString(R.string.alter_pic_cacel), new View.OnClickListener() {
        					// The negative button has an empty listener, so no request is sent.
        					@Override
        					public void onClick(View v) {
        					}
        				}).show();

	}

}
