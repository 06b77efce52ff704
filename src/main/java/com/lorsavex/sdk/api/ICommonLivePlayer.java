/*
 * Shared contract for live players. The MSG_PLAY_* codes are the status values that
 * implementations post to their UI handler, and OnPlayingListener carries those stages to the
 * caller. startTalk must be called before any talk send or receive is honored, and stopTalk ends
 * that.
 */
package com.lorsavex.sdk.api;

public interface ICommonLivePlayer extends IPlayer {
    /**状态信息*/
    int MSG_PLAY_CONNECT_ERROR  = 1;
    /**
     * LivePlayer posts PREPAREING, then CONNECTTING on a zero connect result or CONNECT_ERROR
     * otherwise; its stop posts STOPING and then STOPPED.
     */
    int MSG_PLAY_PREPAREING     = 10000;
    int MSG_PLAY_CONNECTTING    = 10001;
    int MSG_PLAY_PREPARED       = 10002;
    int MSG_PLAY_OFFLINE        = 10003;
    int MSG_PLAY_STOPING        = 10004;
    int MSG_PLAY_ERROR          = 10005;
    int MSG_PLAY_STOPPED        = 10006;

    /**操作返回值定义*/
    int RETURN_SUCCESS  = 0;

    /**
     * 设置直播状态的监听器
     * @param l
     */
    public void  setOnPlayingListener(OnPlayingListener l);

    /**
     * 开启对讲，开启后才可以调用对讲的发送接收方法
     */
    public void  startTalk();

    /**
     * 停止对讲，停止后不再响应对讲的发送接收方法
     */
    public void  stopTalk();

    public interface OnPlayingListener {
        /**
         * 直播准备阶段
         */
        public void onPreparing();

        /**
         * 直播链接阶段
         */
        public void onConnecting();

        /**
         * 直播成功开始
         */
        public void onLiving(long cost);

        /**
         * 直播停止前
         */
        public void onStoping();

        /**
         * 直播停止后
         */
        public void onStopped();

        /**
         * 直播过程中设备离线了
         */
        public void onDeviceOffline();

        /**
         * 播放过程中的错误回调
         * @param type
         * @param extra
         */
        public void onError(int type, String extra);
    }
}
