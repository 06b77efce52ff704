/*
 * Shows product images as pager pages, one per supplied view. A tap on a page opens the image
 * viewer at that index. The JSON array must list the same images in the same order as the views.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cc.ixvaVia.childCloud.ui.ImagePagerActivity;

import java.util.List;

import org.json.JSONArray;

/**
 * 福利商品详情顶部图片: one page per view; a tap opens the images ([{"imgs":url}]) full screen at that page.
 */
public class ProductHeadimg extends PagerAdapter {
	private Context context;
	private List<View> views;
	private JSONArray jsonArray;

	public ProductHeadimg(Context context, List<View> views, JSONArray jsonArray) {
		this.context = context;
		this.views = views;
		this.jsonArray = jsonArray;
	}

	@Override
	public int getCount() {
		// A null view list gives zero pages rather than an exception.
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				// Concatenation passes the array's JSON text; a null array becomes the text
				// "null".
				intent.putExtra("images", "" + jsonArray);
				intent.putExtra("image_index", position);
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the object given, which is the view that instantiateItem returned.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
