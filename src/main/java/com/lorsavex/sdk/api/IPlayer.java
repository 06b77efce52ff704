/*
 * Base contract that every player type extends. It provides stream-rate and debug getters that
 * return strings, mute control, a snapshot whose result arrives through a listener, and local
 * recording. Recording starts with a file path in startLocalRecord and ends with stopLocalRecord.
 * Player type codes and buffer kinds are plain int constants shared by the implementations.
 */
package com.lorsavex.sdk.api;

public interface IPlayer extends IMediaParamProtocol{
    /** 直播类型定义 */
    public static final int TPPE_LIVE   = 1;
    public static final int TPPE_RECORD = 2;
    public static final int TPPE_VOICE  = 3;
    public static final int TPPE_MOBILE = 4;

    /**
     * These buffer kinds match the dataType argument of IMobileLivePlayer.sendDataBuffer, where 1
     * is video and 2 is audio.
     */
    public static  final int MODE_BUFFER_TYPE_VIDEO = 1;
    public static final int MODE_BUFFER_TYPE_AUDIO = 2;

    /**错误信息封装类*/
    public class PlayError{
        public int type;
        public String extra;
        /**
         * Stores the code and text as given, with no checks, so extra may be null.
         */
        public PlayError(int t,String s){
            type = t;
            extra = s;
        }
    }

    /***
     * 判断当前播放的码流速度
     *
     * @return
     */
    public String getCurrentDownloadSpeed();

    /***
     * 获取当前视频码率
     * @return
     */
    public String getPlayerVideoBitRate();

    /***
     * 获取当前音频码率,录像为workspeed
     * @return
     */
    public String getPlayerAudioBitRate();

    /**
     * 获取平均码流速度
     */
    public String getAverageDownloadSpeed();

    /**
     * 开始直播的视频声音
     */
    public void unmute();

    /**
     * 停止直播的视频声音
     */
    public void mute();

    /**
     * 播放过程中截图
     *
     * @param path
     *            截图文件存放路径
     * @param callback
     *            截图成功的回调
     */
    public void snapshot(String path, String id, OnSnapshotListener callback);

    /**
     * 播放过程中截图
     */
    public static interface OnSnapshotListener {
        /**
         * Negative codes handed to onSnapshotFail; a successful snapshot instead yields the full
         * JPEG path through onSnapshotSuccess.
         */
        public static final int ERROR_RETURN_PARAM		= -102;
        public static final int ERROR_NOT_ENOUGH_SPACE	= -103;
        public static final int ERROR_NOT_DECODE_TO_JPEG	= -104;

        /**
         *
         * @param errorCode
         *            错误码:-103	空间不足;-104	数据不是JPEG格式;-102	参数问题
         */
        public void onSnapshotFail(int errorCode);

        /**
         * 压缩成功，返回jpeg文件全路径
         *
         * @param jpeg
         */
        public void onSnapshotSuccess(String jpeg);
    }

    /***
     * 获取所有的调试信息
     *
     * @return
     */
    public  String getDebugInfo();


    //////====================================record====================================

    /***
     * 开始录像，需要传入录像文件的路径
     * @param storeFile
     * @return
     */
    public boolean startLocalRecord(String storeFile);

    /**
     * 停止本地录像
     *
     */
    public  void stopLocalRecord();
}
