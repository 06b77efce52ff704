package cc.ixvaVia.childCloud.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cc.ixvaVia.childCloud.R;

import java.util.List;

/**
 * One cell of an emoji panel: each item is a drawable name (ee_N or delete_expression) shown as
 * its image.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// The drawable is found by name at run time. A name with no such drawable gives 0, and
		// setImageResource(0) leaves the cell empty.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
