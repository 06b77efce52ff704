/*
 * Shows a list of image URLs as full-screen swipeable pages on a black background, starting at a
 * chosen page. The JSON text from the intent is parsed once, and the adapter reads each page's
 * "imgs" URL from it when that page is built. Tapping any image closes the screen.
 */
package cc.ixvaVia.childCloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图片全屏浏览: extras "images" (JSON text [{"imgs":url}, ...]) and "image_index" (the page shown first).
 */
public class ImagePagerActivity extends Activity {
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final JSONArray images;
		try {
			// If the text does not parse as a JSON array, the activity ends before any view is
			// set.
			images = new JSONArray(getIntent().getStringExtra("images"));
		} catch (JSONException e) {
			finish();
			return;
		}
		pager = new ViewPager(this);
		// A view without an id has no state saved, so the id lets the pager keep its position
		// across recreation.
		pager.setId(android.R.id.list);
		pager.setBackgroundColor(0xff000000);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The pager builds pages on demand and removes the ones it no longer keeps through
				// destroyItem.
				ImageView image = new ImageView(ImagePagerActivity.this);
				ImageLoader.getInstance().displayImage(images.optJSONObject(position).optString("imgs"), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The adapter must be set before this call, because the pager needs the item count. If the
		// extra is missing, the pager opens on page 0.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
