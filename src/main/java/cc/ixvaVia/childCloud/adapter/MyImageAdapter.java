/*
 * Shows a list of image thumbnails and opens ImagePagerActivity at the tapped position. The
 * constructor computes a cell width from the window width and builds a JSON array of thumbnail
 * keys, one entry for each list item in order. getView sizes each cell as a square, loads the
 * thumbnail through KDBaseAdapter.showImage, and gives it a click listener that passes the whole
 * array and the index.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.ui.ImagePagerActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyImageAdapter extends KDBaseAdapter<String> {
	private StepActivity mActivity;
	int width;
	JSONArray jsonArray ;

	public MyImageAdapter(StepActivity mActivity, List<String> list) {
		super(mActivity);
		setDaList(list);
		this.mActivity = mActivity;
		// The window width in pixels, minus what px2dip returns for 10; getView subtracts a
		// further dip2px(20) to size the square cells.
		width = getWinwidth() - DemiTools.px2dip(mActivity, 10);
		// 传给图片浏览页的图片列表
		jsonArray = new JSONArray();
		JSONObject j = null;
		// Each entry is {"imgs": key}. The object is added even if put throws, so array indices
		// stay aligned with list positions.
		for (int i = 0; i < list.size(); i++) {
			try {
				j = new JSONObject();
				String s1t = StringUtils.makeToUpyunKey_thumb(list.get(i),
						"");
				j.put("imgs", s1t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(j);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder v = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getmActivity()).inflate(
					R.layout.dynamic_item_griditem, null);
			v = new viewholder();

			v.iv = (ImageView) convertView
					.findViewById(R.id.dynamic_item_grid_img);
			convertView.setTag(v);
		} else {
			v = (viewholder) convertView.getTag();
		}
		// Width and height are the same, so each thumbnail cell is square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width - DemiTools.dip2px(mActivity, 20), width - DemiTools.dip2px(mActivity, 20));
		v.iv.setLayoutParams(layoutParams);
		// The same thumbnail key that the constructor stored in jsonArray for this position.
		String s1t = StringUtils.makeToUpyunKey_thumb(getDaList().get(position),
				"");
		showImage(v.iv, s1t);
		// A new listener holding this position is attached on every bind, so recycled views open
		// the right image.
		v.iv.setOnClickListener(new MyClick(position));
		return convertView;
	}

	class MyClick implements View.OnClickListener {
		int position;
		
		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getmActivity(), ImagePagerActivity.class);
			// Concatenation with "" calls the array's toString, so the pager receives the JSON
			// text rather than the array object.
			intent.putExtra("images", "" + jsonArray);
			intent.putExtra("image_index", position);
			getmActivity().startActivity(intent);
		}

	}

	class viewholder {
		ImageView iv;
	}

	private int getWinwidth() {
		WindowManager wm = (WindowManager) getmActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		// Display.getWidth is deprecated; it returns the default display's width in pixels.
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}
}
