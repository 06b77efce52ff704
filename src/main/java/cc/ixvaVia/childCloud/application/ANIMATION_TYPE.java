package cc.ixvaVia.childCloud.application;

import cc.ixvaVia.childCloud.R;

/**
 * Screen and fragment transitions: the enter and exit anim resources of each.
 */
public enum ANIMATION_TYPE {

	/**
	 * Zero is never a valid resource id, so both zeros mean no animation resource.
	 */
	TYPE_NONE(0, 0),
	TYPE_LEFT_IN_RIGHT_OUT(R.anim.base_slide_right_in, R.anim.base_slide_remain);

	private final int enterAnim;
	private final int exitAnim;

	ANIMATION_TYPE(int enterAnim, int exitAnim) {
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public int getEnterAnim() {
		return enterAnim;
	}

	public int getExitAnim() {
		return exitAnim;
	}
}
