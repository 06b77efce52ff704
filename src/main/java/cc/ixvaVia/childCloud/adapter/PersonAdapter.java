/*
 * Lists the user's children, one row per Children item, showing name, relationship and
 * kindergarten. The kindergarten line appears only when the child has a non-empty kinder_id. Each
 * of the row's four tappable sections gets its own MyClick holding the row's position. MyClick
 * picks the screen to open from the clicked view's id, always passing the child's id and, for the
 * profile screen, further child details.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Personal.Children;
import cc.ixvaVia.childCloud.ui.ChildDataActivity;
import cc.ixvaVia.childCloud.ui.ChildPagerActivity;
import cc.ixvaVia.childCloud.ui.InvitationActivity;
import cc.ixvaVia.childCloud.ui.SwithBetweenActivity;
import cc.ixvaVia.childCloud.util.LogUtils;

import java.util.List;

public class PersonAdapter extends KDBaseAdapter<Children> {

	public PersonAdapter(StepActivity mActivity, List<Children> list) {
		super(mActivity);
		setDaList(list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder v;
		// A null view means there is no recycled row, so one is inflated and its views are stored
		// in a ViewHolder tag. Otherwise the holder from the tag is reused.
		if (view == null) {
			view = View.inflate(getmActivity(), R.layout.person_list_item, null);
			v = new ViewHolder();
			v.child_name_layout = (LinearLayout) view.findViewById(R.id.personal_child_name_layout);
			v.between_layout = (LinearLayout) view.findViewById(R.id.personal_relationship_between_layout);
			v.kindergarten_layout = (LinearLayout) view.findViewById(R.id.personal_kindergarten_layout);
			v.invitation_layout = (LinearLayout) view.findViewById(R.id.personal_invitation_layout);
			v.child_name = (TextView) view.findViewById(R.id.personal_child_name);
			v.between = (TextView) view.findViewById(R.id.personal_relationship_between);
			v.kindergarten = (TextView) view.findViewById(R.id.personal_kindergarten);
			view.setTag(v);
		} else {
			v = (ViewHolder) view.getTag();
		}
		LogUtils.e("adapter", getDaList().get(position).toString());
		v.child_name.setText(getDaList().get(position).getChild_name());
		v.between.setText(getDaList().get(position).getRelationship_between());
		// A null or empty kinder_id hides the whole kindergarten section, so its click listener
		// below cannot be reached for that row.
		if(getDaList().get(position).getKinder_id() != null && !getDaList().get(position).getKinder_id().equals("")){
			v.kindergarten.setText(getDaList().get(position).getKindergarten());
			// a recycled row may have been hidden for an earlier item
			v.kindergarten_layout.setVisibility(View.VISIBLE);
		}else{
			v.kindergarten_layout.setVisibility(View.GONE);
		}
		
		// Separate MyClick instances each hold this row's position. They are set again on every
		// bind, so a recycled row points at the item it now shows.
		v.child_name_layout.setOnClickListener(new MyClick(position));
		v.between_layout.setOnClickListener(new MyClick(position));
		v.kindergarten_layout.setOnClickListener(new MyClick(position));
		v.invitation_layout.setOnClickListener(new MyClick(position));
		
		return view;
	}
	
	/**
	 * Looks up the child by the stored position only when clicked, so the list is read at click
	 * time, not bind time.
	 */
	class MyClick implements View.OnClickListener{

		int position;
		
		public MyClick(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent ;
			// The clicked view's id decides which screen opens. Each case puts child_id, and the
			// profile case also adds name, icon, birthday and sex. An id matching none of the four
			// cases does nothing.
			switch (v.getId()) {
			case R.id.personal_child_name_layout://宝宝资料
				intent = new Intent(getmActivity(), ChildDataActivity.class);
				intent.putExtra("name", getDaList().get(position).getChild_name());
				intent.putExtra("child_id", getDaList().get(position).getChild_id());
				intent.putExtra("child_icon", getDaList().get(position).getChild_icon());
				intent.putExtra("birthday", getDaList().get(position).getBirthday());
				intent.putExtra("child_sex", getDaList().get(position).getChild_sex());
				getmActivity().startActivity(intent);
				break;
			case R.id.personal_relationship_between_layout://和宝宝关系
				intent = new Intent(getmActivity(), SwithBetweenActivity.class);
				intent.putExtra("child_id", getDaList().get(position).getChild_id());
				intent.putExtra("type", 5);
				getmActivity().startActivity(intent);
				break;
			case R.id.personal_kindergarten_layout://幼儿园
				intent = new Intent(getmActivity(), ChildPagerActivity.class);
				intent.putExtra("child_id", getDaList().get(position).getChild_id());
				LogUtils.e("putExtra", getDaList().get(position).getChild_id());
				getmActivity().startActivity(intent);
				break;
			case R.id.personal_invitation_layout://邀请
				intent = new Intent(getmActivity(), InvitationActivity.class);
				intent.putExtra("child_id", getDaList().get(position).getChild_id());
				getmActivity().startActivity(intent);
				break;
			default:
				break;
			}
			
		}
		
		
	}
	
	/**
	 * Holds the row's looked-up views, so binding a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		LinearLayout child_name_layout;
		LinearLayout between_layout;
		LinearLayout kindergarten_layout;
		LinearLayout invitation_layout;
		TextView child_name;
		TextView between;
		TextView kindergarten;
	}

}
