/*
 * Builds a drop-down list from a JSON array string. Titles and types are kept in two parallel
 * lists in the same order. A tap on row n passes entry n of both lists to the listener set by
 * setonClick.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.DemiTools;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝动态的筛选弹窗：列出 parentV4/baby_dynamic_type 的类型（每项 {title, type}），选中一项回调 News_click(title, type)。
 */
public class ScreeningPopwindows extends PopupWindow {
	private Newsclick click;

	public interface Newsclick {
		void News_click(String str, String type1);
	}

	public ScreeningPopwindows(Context context, String jsonarray) {
		super(context);
		// Both lists are filled in pairs, so a row position always indexes the matching type.
		final List<String> titles = new ArrayList<String>();
		final List<String> types = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(jsonarray);
			for (int i = 0; i < array.length(); i++) {
				titles.add(array.optJSONObject(i).optString("title"));
				// optString gives an empty string for a missing key. If parsing fails part way,
				// the rows parsed up to that point still show.
				types.add(array.optJSONObject(i).optString("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListView listView = new ListView(context);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (click != null) {
					click.News_click(titles.get(position), types.get(position));
				}
			}
		});
		setContentView(listView);
		// Fixed at 120 dp wide, with a height that wraps the rows.
		setWidth(DemiTools.dip2px(context, 120));
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, outside-touchable and backed by a transparent drawable, the popup closes on a
		// tap outside it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setonClick(Newsclick click) {
		this.click = click;
	}

	public void showPopupWindow(View parent) {
		// Opens just below the given view.
		showAsDropDown(parent);
	}
}
