/*
 * Shows the parent's order list, one row per OrderListData, filling merchant, product, date, price
 * and payment state into a recycled row held by a ViewHolder. Row buttons open the order detail
 * screen, offer a call to customer service, or confirm and delete an order. Deletion runs in a
 * fixed order: a confirm dialog, then the "parentV4/orderdel" request through HttpUtil, then a
 * shrink animation on the row. Only when that animation ends is the order removed from the
 * adapter's list and message codes sent to the activity's default handler.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.order.OrderListData;
import cc.ixvaVia.childCloud.ui.OrderinfoActivity;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.AlertDialog;
import cc.ixvaVia.childCloud.view.RoundImageView;

import java.util.List;
import java.util.TreeMap;

/**
 * 我的订单adapter
 */
public class OrderAdapter extends KDBaseAdapter<OrderListData> {

	/**
	 * Length in milliseconds of the shrink animation played on a row being deleted.
	 */
	private static int ANIMATIONDURATION = 300;
	private StepActivity mActivity;
	
	public static final int MYSHOP_PRODUCT_DELETE = 10013;
	
	/**
	 * Message code sent to the activity's default handler after each order is removed from the
	 * list.
	 */
	public static final int SIGN_WHAT_PRODUCT_REDUCE = 13;
	
	/**
	 * Message code sent just before SIGN_WHAT_PRODUCT_REDUCE when a removal leaves the list empty.
	 */
	public static final int SIGN_WHAT_PRODUCT_ZUIHOU = 112;

	/**
	 * The given list is handed to setDaList, and deletions later remove orders through getDaList.
	 */
	public OrderAdapter(StepActivity mActivity, List<OrderListData> orderListDatas) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(orderListDatas);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so the list view shows nothing
		// instead of failing.
		return getDaList() != null && !getDaList().isEmpty() ? getDaList()
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * View中不能使用的变量，可以设置为ViewHolder的自定义变量
	 *
	 */
	public  class ViewHolder{
		/**
		 * Whole row container: tapping it opens the order details, and it is the view that shrinks
		 * when the order is deleted.
		 */
		private LinearLayout orderlistLinear;
		private RoundImageView order_head;//商家的头像
		private ImageView productimage;//产品的图片
		private TextView order_nametext;//商家姓名
		private TextView product_name;//产品名称
		private TextView order_date;//订单日期
		private TextView order_State;//订单状态
		private TextView product_price;//产品的价格
		private TextView product_number;//产品的数量
		private TextView order_number;//订单数量
		private TextView order_price;//总价格
		private TextView order_Return;//退换货
		private TextView order_delete;//删除
		private TextView order_See;//查看详情
		private TextView order_pay;//支付
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		final OrderListData orderListData = getDaList().get(position);
		final ViewHolder holder;
		// A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
		// inflated, its views are looked up once and the holder is stored as the tag.
		if(convertView != null && convertView.getTag() !=null){
			 holder =(ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.order_listviewitem, null);
			
			holder.orderlistLinear = (LinearLayout) convertView
					.findViewById(R.id.orderlistLinear);
			
			holder.order_head =  (RoundImageView) convertView
					.findViewById(R.id.order_head);
			
			holder.order_nametext = (TextView) convertView
					.findViewById(R.id.order_nametext);
			
			holder.productimage =(ImageView) convertView
					.findViewById(R.id.productimage);
			
			holder.order_nametext = (TextView) convertView
					.findViewById(R.id.order_nametext);

			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);

			holder.order_date = (TextView) convertView
					.findViewById(R.id.order_date);

			holder.order_State = (TextView) convertView
					.findViewById(R.id.order_State);

			holder.product_price = (TextView) convertView
					.findViewById(R.id.product_price);

			holder.product_number = (TextView) convertView
					.findViewById(R.id.product_number);

			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);

			holder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			holder.order_Return = (TextView) convertView
					.findViewById(R.id.order_Return);
			holder.order_delete = (TextView) convertView
					.findViewById(R.id.order_delete);
			holder.order_See = (TextView) convertView
					.findViewById(R.id.order_See);
			
			holder.order_pay = (TextView) convertView
					.findViewById(R.id.order_pay);
			convertView.setTag(holder);
		}
		
		
		
		// The merchant avatar is loaded only when it is non-null and non-empty, while the product
		// image is always requested. Both pass the value with the fixed "!t150" suffix through
		// StringUtils.make before showImage.
		if(orderListData.getMerchant_avatar()!=null&&!orderListData.getMerchant_avatar().equals("")){
			showImage(holder.order_head, StringUtils.make(orderListData.getMerchant_avatar(), "!t150"));
		}
		showImage(holder.productimage, StringUtils.make(orderListData.getHeadimg(), "!t150"));
		holder.order_nametext.setText(orderListData.getMerchant_name());
		holder.product_name.setText(orderListData.getTitle());
		// createtime must be a decimal number string, since Long.parseLong throws
		// NumberFormatException otherwise. The parsed value is then formatted by TimeUtils.
		holder.order_date.setText(""+TimeUtils.getFormantTime(Long.parseLong(orderListData.getCreatetime()), mActivity));
		holder.product_price.setText("￥ " + orderListData.getUnitprice());
		holder.product_number.setText("x" + orderListData.getNuitnumber());
		holder.order_number.setText("共" + orderListData.getNum()+"项收费");
		holder.order_price.setText("￥ " + orderListData.getOrderprice());
		
		// is_pay "0" means waiting for payment: the pay button shows and return/exchange hides.
		// Any other value flips both, and "1" to "4" each pick their own state string. is_pay must
		// not be null, because equals is called on it.
		if(orderListData.getIs_pay().equals("0")){//等待付款
			holder.order_State.setText(mActivity.getResources().getString(R.string.is_pay0));
			holder.order_Return.setVisibility(View.GONE);
			holder.order_pay.setVisibility(View.VISIBLE);
		}else{
			holder.order_Return.setVisibility(View.VISIBLE);
			holder.order_pay.setVisibility(View.GONE);
			if(orderListData.getIs_pay().equals("1")){
				holder.order_State.setText(mActivity.getResources().getString(R.string.is_pay1));
			}else if(orderListData.getIs_pay().equals("2")){
				holder.order_State.setText(mActivity.getResources().getString(R.string.is_pay2));
			}else if(orderListData.getIs_pay().equals("3")){
				holder.order_State.setText(mActivity.getResources().getString(R.string.is_pay3));
			}else if(orderListData.getIs_pay().equals("4")){
				holder.order_State.setText(mActivity.getResources().getString(R.string.is_pay4));
			}
		}
		// Each bind attaches new listeners that capture this row's order and holder. They replace
		// the listeners left from whatever order the recycled view showed before.
		holder.order_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ShowIOSDialog1("删除","是否删除订单？", orderListData, holder.orderlistLinear, position);
			}
			
		});
		holder.order_See.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Unlike the row tap below, this starts the detail screen without asking for a
				// result.
				Intent intent = new Intent(mActivity,OrderinfoActivity.class);
				intent.putExtra("orderid", orderListData.getId());
				mActivity.startActivity(intent);
			}
			
		});
		
		holder.order_Return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ShowIOSDialog("退换货","是否拨打客服电话？");
			}
			
		});
		
		
		holder.orderlistLinear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,OrderinfoActivity.class);
				intent.putExtra("orderid", orderListData.getId());
				// Request code 10078 sends the detail screen's result back to the activity's
				// onActivityResult.
				mActivity.startActivityForResult(intent,10078);
			}
			
		});
		
		return convertView;
	}
	
	
	/**
	 * 发送删除的网络请求
	 * @param orderListData
	 * @param orderlistLinear
	 * @param position
	 */
	private void sendDelete(final OrderListData orderListData,final LinearLayout orderlistLinear,final int position){
		// Starts from the shared request parameters and adds the order id. HttpUtil then sends
		// them to "parentV4/orderdel" once execute is called.
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(mActivity).getRequestParameters();
		map1.put("order_id", orderListData.getId());
		HttpUtil http = new HttpUtil("parentV4/orderdel", map1, mActivity,new HttpInterface() {
			// showtoast is left empty, so messages HttpUtil passes here are not shown.
			@Override
			public void showtoast(String st) {
				
			}
			
			// The response text is only logged; reaching ShowResult is enough to start the row's
			// removal animation.
			@Override
			public void ShowResult(String st) {
				LogUtils.e("删除订单==========", st);
				DeletePeoduct(orderListData,orderlistLinear,position);
			}
		});
		http.execute();
	}
	
	private void DeletePeoduct(final OrderListData orderListData,final LinearLayout orderlistLinear,final int position){
			   // Shrinks the row from 110% to 10% of its size about its own centre. With
			   // fill-after off, the row goes back to full size when the animation ends.
			   Animation mScaleAnimation = new ScaleAnimation(1.1f, 0.1f,1.1f,0.1f, Animation.RELATIVE_TO_SELF,
		                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        mScaleAnimation.setDuration(ANIMATIONDURATION);
		        mScaleAnimation.setFillAfter(false);
		        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
		            @Override
		            public void onAnimationStart(Animation animation) {

		            }

		            @Override
		            public void onAnimationRepeat(Animation animation) {

		            }

		            @Override
		            public void onAnimationEnd(Animation animation) {
		            	// Removal is by the order itself, so a list change after the row was bound
		            	// cannot remove a different item; an order already gone is skipped.
		            	if(!getDaList().remove(orderListData)){
		            		return;
		            	}
		            	LogUtils.e("getDaList===", getDaList().size()+"");
		            	// When a removal empties the list, SIGN_WHAT_PRODUCT_ZUIHOU is sent first,
		            	// then SIGN_WHAT_PRODUCT_REDUCE follows for every removal.
		            	if(getDaList().size()==0){
		            		getmActivity().getDefaultHandler().sendEmptyMessage(SIGN_WHAT_PRODUCT_ZUIHOU);
		            	}
	        			getmActivity().getDefaultHandler().sendEmptyMessage(SIGN_WHAT_PRODUCT_REDUCE);
		            }
		        });
		        // The list is not touched until onAnimationEnd, so the row stays in the data while
		        // it shrinks.
		        orderlistLinear.startAnimation(mScaleAnimation);
	}
	
	
	/**
	 * 商家退换货的弹出窗
	 * @param title
	 * @param content
	 */
	private void ShowIOSDialog(String title,String content){
		// The cancel button's listener does nothing, while the dial button opens the phone dialer.
		new AlertDialog(mActivity).builder().setTitle(title).setMsg(content).setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}).setNegativeButton("拨打", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the customer service number filled in;
				// the user still places the call. FLAG_ACTIVITY_NEW_TASK starts the dialer in its
				// own task.
				Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
				intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intentTel);
				
			}
		}).show();
	}
	
	/**
	 * 
	 * @param title
	 * 			标题
	 * @param content
	 * 			内容
	 * @param orderListData
	 * 			产品的详细信息
	 * @param orderlistLinear
	 * 			条目布局
	 * @param position
	 * 			位置
	 */
	private void ShowIOSDialog1(String title,String content,final OrderListData orderListData,final LinearLayout orderlistLinear,final int position){
		// Deletion needs confirmation: only the delete button calls sendDelete. It passes along
		// the order, row layout and position captured when the row was bound.
		new AlertDialog(mActivity).builder().setTitle(title).setMsg(content).setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}).setNegativeButton("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDelete(orderListData, orderlistLinear, position);
				
			}
		}).show();
	}
}
