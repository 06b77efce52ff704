/*
 * Shows submitted images in square cells, three per screen width after a 30dp margin, with a
 * trailing "add" cell when isshow is true. Thumbnails load through ImageLoader from a URL built
 * with the "!t150" suffix. Tapping a thumbnail opens ImagePagerActivity with a JSON array holding
 * that one image. Tapping the add cell calls Myclick, and tapping a remove icon calls Myclick1
 * with the position.
 */
package cc.ixvaVia.childCloud.adapter.submit;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.KDBaseAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.submit.SubmitImage;
import cc.ixvaVia.childCloud.ui.ImagePagerActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitImageAdapter extends KDBaseAdapter<SubmitImage> implements
		View.OnClickListener {
	Myclick click;
	int with;
	boolean isshow;
	int scrweenwidth;
	Myclick1 click1;

	public interface Myclick {
		public void click();
	}

	public interface Myclick1 {
		public void click(int position);
	}

	@Override
	public int getCount() {
		// With isshow true there is one more position than images, and getView draws that last one
		// as the add cell.
		return isshow ? getDaList().size() + 1 : getDaList().size();
	}

	public SubmitImageAdapter(StepActivity mActivity,
			List<SubmitImage> list, Myclick click, boolean isshow,
			Myclick1 click1) {
		super(mActivity);
		setDaList(list);
		this.isshow = isshow;
		this.click1 = click1;
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		scrweenwidth = metric.widthPixels;
		with = (scrweenwidth - DemiTools.dip2px(mActivity, 30)) / 3;
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so listeners and
		// visibility always start fresh.
		View view = View.inflate(getmActivity(),
				R.layout.submit_list_image_item, null);
		ViewHolder vh = new ViewHolder();
		vh.image = (ImageView) view.findViewById(R.id.sub_image);
		vh.remove = (ImageView) view.findViewById(R.id.sub_image_remove);
		vh.image.setLayoutParams(new RelativeLayout.LayoutParams(with, with));
		if (position < getDaList().size()) {
			StringUtils.makeToUpyunKey_thumb(getDaList().get(position)
					.getUrl(),"!t150");
			 ImageLoader.getInstance().displayImage
			(StringUtils.makeToUpyunKey_thumb(getDaList().get(
					position).getUrl(),"!t150"), vh.image);
			// Myclic1 and Myclic store the position at bind time and look up the item only when
			// clicked.
			vh.image.setOnClickListener(new Myclic1(position));
			if (isshow)
				vh.remove.setVisibility(View.VISIBLE);
			else
				vh.remove.setVisibility(View.GONE);
		} else {
			// The add cell shares the image view and routes its tap to this adapter's onClick,
			// which calls Myclick.
			vh.image.setImageResource(R.drawable.add_image_video);
			vh.remove.setVisibility(View.GONE);
			vh.image.setOnClickListener(this);
		}
		// This listener is set on every cell, including the add cell, where the remove icon is
		// GONE.
		vh.remove.setOnClickListener(new Myclic(position));
		return view;
	}

	class ViewHolder {
		ImageView image;
		ImageView remove;
	}

	@Override
	public void onClick(View v) {
		click.click();
	}

	class Myclic1 implements View.OnClickListener {

		int position;

		public Myclic1(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The pager receives a one-element array whose object has an "imgs" key with the URL
			// built with an empty suffix.
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject
						.put("imgs", StringUtils.makeToUpyunKey_thumb(getDaList()
								.get(position).getUrl(),""));
			} catch (JSONException e) {
				// If put fails, the stack trace is printed and the empty object is still sent.
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
			Intent intent = new Intent(getmActivity(),
					ImagePagerActivity.class);
			intent.putExtra("images", jsonArray + "");
			intent.putExtra("image_index", position);
			getmActivity().startActivity(intent);
		}

	}

	class Myclic implements View.OnClickListener {

		int position;

		public Myclic(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Passes the position stored at bind time to the host's remove callback.
			click1.click(position);
		}

	}

}
