/*
 * Binds a list of banner views into a ViewPager and gives each one a click handler that uses the
 * banner bean at the same index. instantiateItem adds a view to the container and returns that
 * same view as the page key. isViewFromObject compares views to keys by identity, and destroyItem
 * removes the view again. A click logs an analytics event, then opens a product screen for banners
 * of type "Product" or a web page with share extras otherwise. The views and bannerArray lists
 * must line up by index.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.ixvaVia.childCloud.bean.discovery.BannerArrayBean;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.ui.WelfareinfoActivity;
import cc.ixvaVia.childCloud.util.StringUtils;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class DiscoveryHeadAdapter extends PagerAdapter implements
		IconPagerAdapter {
	private Context context;
	List<View> views;
	List<BannerArrayBean> bannerArray;

	public  DiscoveryHeadAdapter(Context context,List<View> views,List<BannerArrayBean> bannerArray){
		this.context=context;
		this.views=views;
		this.bannerArray=bannerArray;
	}
	/**
	 * No icon resources are supplied to the indicator; 0 is returned for every page.
	 */
	@Override
	public int getIconResId(int index) {
		return 0;
	}

	@Override
	public int getCount() {
		// A null views list shows an empty pager rather than failing.
		return views==null?0:views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(views.get(position));
		View view=views.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no banner data the click does nothing, not even the analytics event.
				if(bannerArray!=null){
					MobclickAgent.onEvent(context, "P2_Click_Banner");
					String urlStr=bannerArray.get(position).getUrl();
					// A null type takes the plain-link branch below, which shares with a fixed
					// title and leaves out the isshowpic extra.
					if(bannerArray.get(position).getType()!=null){
						if(bannerArray.get(position).getType().equals("Product")){//产品详情
							Intent proinfo = new Intent(context, WelfareinfoActivity.class);
							proinfo.putExtra("productid", bannerArray.get(position).getProductid());
							// The new-task flag lets the start succeed when context is not an
							// Activity.
							proinfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(proinfo);
						}else{
							// Only urls longer than 5 characters are opened, so a null, empty or
							// short url makes the click a no-op.
							if(urlStr!=null&&urlStr.length()>5){//外链跳转
								Intent proinfo = new Intent(context, WebActivity.class);
								proinfo.putExtra("weburl", urlStr);
								proinfo.putExtra("isshowpic", true);
								proinfo.putExtra("sharetitle", bannerArray.get(position).getTitle());
								proinfo.putExtra("sharecontent", bannerArray.get(position).getTitle());
								proinfo.putExtra("shareURL", urlStr);
								proinfo.putExtra("shareimageurl", StringUtils.make(bannerArray.get(position).getImage(), "!loop"));
								proinfo.putExtra("sharetype", "discover");
								proinfo.putExtra("share_id", "external_idUrl");
								context.startActivity(proinfo);
							}
						}
					}else{
						if(urlStr!=null&&urlStr.length()>5){//外链跳转
							Intent proinfo = new Intent(context, WebActivity.class);
							proinfo.putExtra("weburl", urlStr);
							proinfo.putExtra("sharetitle", "我分享了一条链接");
							proinfo.putExtra("sharecontent", bannerArray.get(position).getTitle());
							proinfo.putExtra("shareURL", urlStr);
							proinfo.putExtra("shareimageurl", StringUtils.make(bannerArray.get(position).getImage(), "!loop"));
							proinfo.putExtra("sharetype", "discover");
							proinfo.putExtra("share_id", "external_idUrl");
							context.startActivity(proinfo);
						}
					}
				}
			}
		});
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Clears the old list in place and notifies the pager while that list is empty, then swaps in
	 * the new list. The caller's old list object is emptied as a result.
	 */
	public void reSetData(List<View> views){
		if(this.views!=null){
			this.views.clear();
			this.notifyDataSetChanged();
		}
		this.views=views;
	}
}
