/*
 * Renders crowdfunding reward goods as rows with a price, an optional struck-through original
 * price, support counts and a go_buy button. The button's text, color, background and enabled flag
 * come from the item's quota and support flags. Items live in the KDBaseAdapter list set by the
 * constructor, and getView recycles rows through a ViewHolder tag. Taps are not acted on here:
 * MyClick forwards the position, the computed enabled flag and the item's is_entity value to the
 * caller's MyListener.
 */
package cc.ixvaVia.childCloud.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.raise.RaiseProductGoods;
import cc.ixvaVia.childCloud.help.DeviceHelper;

import java.util.List;

/**
 * 众筹商品
 * 
 */
public class RaiseProductAdapter extends KDBaseAdapter<RaiseProductGoods> {
	/**
	 * Tap callback; enabled is false in the already-supported and sold-out states, so the
	 * implementer decides what a disabled tap does.
	 */
	public interface MyListener {
		public void onclick(int position, boolean enabled, int isEntity);
	}

	MyListener listener;

	public RaiseProductAdapter(StepActivity mActivity,
			List<RaiseProductGoods> list, MyListener listener) {
		super(mActivity);
		// The items are stored in the base adapter, and getView reads them back through getDaList
		// by position.
		setDaList(list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v = null;
		if (convertView == null) {
			v = new ViewHolder();

			convertView = LayoutInflater.from(getmActivity()).inflate(
					R.layout.raiseproduct_item, null);

			v.discount = (TextView) convertView.findViewById(R.id.discount);
			v.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
			v.price = (TextView) convertView.findViewById(R.id.price);
			v.go_buy = (TextView) convertView.findViewById(R.id.go_buy);
			v.product_title = (TextView) convertView
					.findViewById(R.id.product_title);
			v.product_content = (TextView) convertView
					.findViewById(R.id.product_content);
			v.explain = (TextView) convertView.findViewById(R.id.explain);
			v.supporter = (TextView) convertView.findViewById(R.id.supporter);

			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		// 当前商品
		RaiseProductGoods raiseProductGoods = (RaiseProductGoods) getDaList().get(position);

		// 价格
		v.discount.setText("￥" + raiseProductGoods.getDiscount());
		// 原价
		if (raiseProductGoods.getPrice() > 0) {
			// The original price row appears only for a positive price; INVISIBLE rather than GONE
			// keeps its space in the layout.
			v.yuanjia.setVisibility(View.VISIBLE);
			v.price.setVisibility(View.VISIBLE);
			v.price.setText("￥" + raiseProductGoods.getPrice());
			// setFlags replaces the paint's whole flag set with strike-through alone, and the flag
			// stays on the recycled TextView.
			v.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		} else {
			v.yuanjia.setVisibility(View.INVISIBLE);
			v.price.setVisibility(View.INVISIBLE);
		}

		v.product_title.setText(raiseProductGoods.getTitle());
		v.product_content.setText(raiseProductGoods.getContent());
		v.explain.setText(raiseProductGoods.getExplain());
		String quantity = "";
		// An all_support of 0 means unlimited; for example, 3 supporters of 10 reads 已有3人支持/10人,
		// and none of unlimited reads 无人支持/无限制.
		if (raiseProductGoods.getAll_support() == 0) {
			quantity = "无限制";
		} else {
			quantity = raiseProductGoods.getAll_support() + "人";
		}

		if (raiseProductGoods.getSupporter() > 0) {
			v.supporter.setText("已有" + raiseProductGoods.getSupporter()
					+ "人支持/" + quantity);
		} else {
			v.supporter.setText("无人支持/" + quantity);
		}

		String buy = "";
		// These hold resource ids, not colors; every leaf of the decision tree below assigns them
		// before they are resolved.
		int backgroud = 0;
		int textColor = 0;
		// go_buy
		boolean enabled = false;
		int all_qty = raiseProductGoods.getAll_support();
		int over_qty = raiseProductGoods.getSupporter();
		int is_allow = raiseProductGoods.getIs_allow();
		int is_repeatedly = raiseProductGoods.getIs_repeatedly();
		int is_support = raiseProductGoods.getIs_support();
		// When the user has supported and is_repeatedly is 1, the button is a green, disabled 已支持;
		// otherwise it is an orange, enabled 我要支持. The exception is a limited quota where is_allow
		// is not 1 and the supporters have reached the quota: the user who supported gets a
		// disabled 已支持, anyone else a gray, disabled 已抢完. For example, all 10, supporters 10,
		// is_allow 0 and is_support 0 gives 已抢完.
		if (all_qty == 0) {// 不限制
			if (is_support == 1) {// 已支持自己
				if (is_repeatedly == 1) {// 不可以复购
					buy = "已支持";
					textColor = R.color.white;
					backgroud = R.drawable.lv_border_text;// 绿色
					enabled = false;
				} else {// 可复购
					buy = "我要支持";
					textColor = R.color.white;
					backgroud = R.drawable.cheng_border_text;// 橙
					enabled = true;
				}
			} else {// 未支持自己
				buy = "我要支持";
				textColor = R.color.white;
				backgroud = R.drawable.cheng_border_text;// 橙
				enabled = true;
			}
		} else {// 有数量限制
			if (is_allow == 1) {// 可继续报名
				if (is_support == 1) {// 已支持自己
					if (is_repeatedly == 1) {// 不可以复购
						buy = "已支持";
						textColor = R.color.white;
						backgroud = R.drawable.lv_border_text;// 绿色
						enabled = false;
					} else {// 可复购
						buy = "我要支持";
						textColor = R.color.white;
						backgroud = R.drawable.cheng_border_text;// 橙
						enabled = true;
					}
				} else {// 未支持自己
					buy = "我要支持";
					textColor = R.color.white;
					backgroud = R.drawable.cheng_border_text;// 橙
					enabled = true;
				}

			} else {// 不可继续报名(可认完)
				if (over_qty >= all_qty) {// 已认完
					if (is_support == 1) {
						buy = "已支持";
						textColor = R.color.white;
						backgroud = R.drawable.lv_border_text;// 绿色
						enabled = false;
					} else {
						buy = "已抢完";
						textColor = R.color.graytext2;
						backgroud = R.drawable.hui_border_text;// 灰白色
						enabled = false;
					}
				} else {
					if (is_support == 1) {// 已支持自己
						if (is_repeatedly == 1) {// 不可以复购
							buy = "已支持";
							textColor = R.color.white;
							backgroud = R.drawable.lv_border_text;// 绿色
							enabled = false;
						} else {// 可复购
							buy = "我要支持";
							textColor = R.color.white;
							backgroud = R.drawable.cheng_border_text;// 橙
							enabled = true;
						}
					} else {// 未支持自己
						buy = "我要支持";
						textColor = R.color.white;
						backgroud = R.drawable.cheng_border_text;// 橙
						enabled = true;
					}
				}
			}

		}

		v.go_buy.setText(buy);
		v.go_buy.setTextColor(getmActivity().getResources().getColor(
				textColor));
		v.go_buy.setBackgroundDrawable(getmActivity().getResources().getDrawable(
				backgroud));
		// Padding is reapplied after the background because setting a background drawable can
		// replace the padding with the drawable's own; this gives 7dp sides and 5dp top and
		// bottom.
		v.go_buy.setPadding(DeviceHelper.dip2px(getmActivity(), 7),
				DeviceHelper.dip2px(getmActivity(), 5), DeviceHelper
						.dip2px(getmActivity(), 7), DeviceHelper.dip2px(
						getmActivity(), 5));
		// A new listener on each bind captures this item's enabled state, so a recycled button
		// never keeps another row's state.
		v.go_buy.setOnClickListener(new MyClick(position, enabled,
				raiseProductGoods.getIs_entity()));

		return convertView;
	}

	class ViewHolder {
		TextView discount, yuanjia, price, product_title, product_content,
				explain, go_buy, supporter;
	}

	class MyClick implements View.OnClickListener {

		int position, isEntity;
		boolean enabled;

		public MyClick(int position, boolean enabled, int isEntity) {
			this.position = position;
			this.enabled = enabled;
			this.isEntity = isEntity;
		}

		@Override
		public void onClick(View v) {
			listener.onclick(position, enabled, isEntity);
		}

	}

}
