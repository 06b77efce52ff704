package cc.ixvaVia.childCloud.pullrefresh;

/**
 * Contract for a pull-to-refresh header or footer: it reports its size and state, and redraws as
 * it is pulled.
 */
public interface ILoadingLayout {
	/**
	 * 定义Loading Layout的状态类型
	 */
	public static enum State {
		/**
		 * 初始状态，还未布局或不可见、不可用的状态
		 */
		NONE,
		/**
		 * 回到头部
		 */
		RESET,
		/**
		 * 下拉刷新状态
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新状态
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新状态
		 */
		REFRESHING,
		/**
		 * 正在加载状态，此状态用于子类继承。在Header或Footer上可以独立出来加载（比较有用）
		 */
		@Deprecated
		LOADING,
		/**
		 * 已经全部加载的状态
		 */
		NO_MORE_DATA
	}

	/**
	 * 获取Loading Layout的可显示内容的大小
	 */
	public int getContentSize();

	/**
	 * 获取当前状态
	 * 
	 * @see State
	 */
	public State getState();

	/**
	 * 根据偏移量重绘控件，如下拉或上滑时的位移。
	 * 
	 * @param scaleOfLayout
	 *            从0.0f到1.0f
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * 设置当前状态
	 * 
	 * @see State
	 */
	public void setState(State state);
	
}
