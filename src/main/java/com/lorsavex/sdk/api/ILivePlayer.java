package com.lorsavex.sdk.api;

public interface ILivePlayer extends ICommonLivePlayer{
    /**
     * Records which connect path play() took: Rtmp for the public overloads, Customprotocol for
     * the private ones.
     */
    public enum LiveType{
        Rtmp,
        Customprotocol
    }

    /**
     * 开始公播直播
     * @param cid 设备ID
     * @param rtmp 设备登录的rtmp链接
     */
    public void play(String cid, String rtmp);

    /**
     * 开始私播直播
     * @param cid 设备ID
     */
    public void play(String cid);

    /**
     * 开始公播直播
     * @param cid 设备ID
     * @param rtmp 设备登录的rtmp链接
     * @param ifsize 直播最小缓冲时间
     * @param ofsize 直播最大缓冲时间
     */
    public void play(String cid, String rtmp, short ifsize, short ofsize);

    /**
     * 开始私播直播
     * @param cid 设备ID
     * @param ifsize 直播最小缓冲时间
     * @param ofsize 直播最大缓冲时间
     */
    public void play(String cid,short ifsize, short ofsize);

    /**
     * 停止直播
     */
    public void stop();

    /**
     * Both return strings read from the media parameter table, not numbers.
     */
    public String getCurrentUploadFrame();
    public String getCurrentUploadSpeed();
}
