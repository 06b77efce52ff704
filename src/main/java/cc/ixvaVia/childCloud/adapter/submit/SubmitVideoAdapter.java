/*
 * Adapter over SubmitVideo items that only passes the activity to KDBaseAdapter; it sets no list,
 * and its getView returns null.
 */
package cc.ixvaVia.childCloud.adapter.submit;

import android.view.View;
import android.view.ViewGroup;

import cc.ixvaVia.childCloud.adapter.KDBaseAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.submit.SubmitVideo;

public class SubmitVideoAdapter extends KDBaseAdapter<SubmitVideo> {

	public SubmitVideoAdapter(StepActivity mActivity) {
		super(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
