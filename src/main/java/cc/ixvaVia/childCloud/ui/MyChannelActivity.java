/*
 * Hosts two fragments in one container and toggles their visibility from the title's radio group.
 * Both fragments are added once in fillData, with explore hidden. A radio change then hides one
 * and shows the other, so each fragment keeps its state instead of being recreated. settab lets
 * other code switch to explore by checking the right radio button, which runs the same change
 * handler.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.fragment.ExploreFragment;
import cc.ixvaVia.childCloud.fragment.MyChannelFragment;
import cc.ixvaVia.childCloud.ui.base.BaseFragmentActivity;

/**
 * The channel tab (tab 0 of IndexTabHostActivity): the title's two buttons switch between my
 * channels and explore, the right one opens the channel categories.
 */
public class MyChannelActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static reference, set in initData, that lets other classes call settab on the live tab.
	 */
	public static MyChannelActivity instance;
	private MyChannelFragment myChannelFragment;
	private ExploreFragment exploreFragment;

	@Override
	protected ANIMATION_TYPE initView() {
		setContentView(R.layout.mychannel_activity);
		instance = this;
		return ANIMATION_TYPE.TYPE_NONE;
	}

	@Override
	protected void setListener() {
		ll_right_tv.setOnClickListener(this);
		rg_title.setOnCheckedChangeListener(this);
	}

	@Override
	protected void fillData() {
		myChannelFragment = new MyChannelFragment(this);
		exploreFragment = new ExploreFragment();
		// Both fragments stay attached to the same container, and the hide makes my channels the
		// first one visible.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.mychannel_content, myChannelFragment)
				.add(R.id.mychannel_content, exploreFragment)
				.hide(exploreFragment).commit();
	}

	/** 切换到探索页 */
	public void settab() {
		((RadioButton) rb_title_right).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the right button, including the left one, shows my channels.
		if (checkedId == R.id.rb_title_right) {
			hideFragment(myChannelFragment);
			showFragment(exploreFragment);
		} else {
			hideFragment(exploreFragment);
			showFragment(myChannelFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// Only ll_right_tv has this listener, so any click here opens the channel categories.
		startActivity(new Intent(this, Channel_ClassificationActivity.class));
	}
}
