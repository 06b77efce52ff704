/*
 * Holds the native media-player entry points and turns native status codes into Java listener
 * calls. The static block loads the native libraries when the class is initialized, so every
 * native method here depends on those loads succeeding. Native code reports events through the
 * three-int PlayStatusNativeCallback. It sends buffering events to the record listener, the
 * prepared event to both listeners, and three stream-failure codes to the live listener with text
 * from getErrorMsgByType. Both listeners are single fields on the shared instance from
 * getInstance, so a later setter call replaces the earlier listener.
 */
package com.lorsavex.sdk.api;

import android.view.Surface;

import com.lorsavex.sdk.util.CLog;

/***
 * 此处抽取媒体播放库的native方法
 *
 */
class MediaPlayerAPI {
    //视頻流
    public static final int PLAYER_MSG_NO_INIT_FAIL = -1001;
    /**
     * These codes arrive as the message argument of PlayStatusNativeCallback; only the buffer,
     * prepared and three failure codes are acted on there.
     */
    public static final int PLAYER_MSG_SUBSCRIBE_FAILED = -1000;
    public static final int PLAYER_MSG_DATASOURCE_FAILED = -973;
    public static final int PLAYER_MSG_PREPARED = -975;
    public static final int PLAYER_MSG_NORMAL = 0;
    public static final int PLAYER_MSG_SESSION_CONNECTED = -978;
    public static final int PLAYER_MSG_UDP_DISCONNECT = -974;
    public static final int PLAYER_MSG_VIDEO_RESOLUTION = -998;
    public static final int PLAYER_MSG_VIDEO_BUFFER_PERCENT = -2999;
    public static final int PLAYER_MSG_VIDEO_BUFFER_BEGIN = -1999;
    public static final int PLAYER_MSG_VIDEO_BUFFER_END = -3999;
    public static final int PLAYER_MSG_RTMP_RECIVE_ERROR = -976;
    public static final int PLAYER_MSG_RECORD_TIMER = -977;


    //返回码
    public static final int PLAYER_RESULT_ERROR = -1;

    //抓拍时的流类型
    public static final int STREAM_TYPE_ALL = 16777217;
    public static final int STREAM_TYPE_CUSTOME = 16777218;
    public static final int STREAM_TYPE_RTMP = 16777219;
    public static final int STREAM_TYPE_RECORD= 16777220;

    //录像
    public static final int PLAYER_MSG_RECORD_INVALID_FILE = -987;// 录像查看失败
    /**
     * These record codes fall into PlayStatusNativeCallback's default branch, so there they are
     * only logged.
     */
    public static final int PLAYER_MSG_RECORD_ENDSTREAM = -988;// 录像播放读取结束
    public static final int PLAYER_MSG_RECORD_ERROR = -989;// 录像播放失败

    /**
     * Created by the first getInstance call and never cleared in this class.
     */
    private static MediaPlayerAPI mMediaAPI;

    /**
     * 声音编码方式:单工_送
     */
    public static final int AUDIO_LIVE_TYPE_SEND = 1;
    /**
     * 声音编码方式:单工_收
     */
    public static final int AUDIO_LIVE_TYPE_RECEIVE = 2;


    // 载入动态库
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if a library can't be found, which fails
        // class initialization and every later use of this class.
        System.loadLibrary("ffmpeg_topvdn");
        System.loadLibrary("CloudService");
        System.loadLibrary("SDK_topvdn");
        System.loadLibrary("jplayer_topvdn");
        System.loadLibrary("crypto_topvdn");
        System.loadLibrary("ssl_topvdn");

    }

    /**
     * 暂停播放
     */
    public native void Pause();

    /**
     * 开始播放
     */
    public native void Play();

    /**
     * 获取音量
     */
    public native int GetVolume();

    /**
     * 获取当前播放进度
     *
     * @return
     */
    public native int GetPlayPos();

    /**
     * 设置音量
     */
    public native int SetVolume(int volume);

    // 渲染相关操作

    /**
     * 获取当前视图画面比例
     *
     * @return
     */
    public native float GetScale();

    /**
     * 截屏
     *
     * @param path
     * @return
     */
    public native int Snapshot(String path);

    /**
     * 获取画面分辨率等调试信息
     *
     * @return
     */
    public native String getDebugInfo();

    /**
     * 铺屏Surface
     *
     * @return
     */
    public native int InitSurface(Surface surface, int width, int height);

    /**
     * 设置画面比例
     *
     * @param scale
     */
    public native void SetScale(float scale);

    /**
     * 重绘图片
     */
    public native void DrawVideo();

    public native void UninitSurface();

    // 音频相关操作
    public native int OpenAudioPlayer();

    public native void CloseAudioPlayer();

    public native int OpenVideoPlayer();

    public native void CloseVideoPlayer();

    /**
     * 获取当前播放视图画面信息
     *
     * @param type
     * @return
     */
    public native String getStreamMediaParam(int type);

    /**
     * This single-int native overload is separate from the three-int Java method below, which is
     * the one that dispatches codes to listeners.
     */
    public native void PlayStatusNativeCallback(int statusCode);

    public native int OpenRecord(String record);

    public native void CloseRecord();


    /*********************************************************
     * 数据回调
     *
     *************************************************************/

    /**
     * 回调播放信息码
     *
     * @param message
     * @param messagePara1
     * @param messagePara2
     */
    public void PlayStatusNativeCallback(int message, int messagePara1, int messagePara2) {
        // Every code is logged with both parameters before dispatch, including codes the switch
        // ignores.
        CLog.v("message=" + message + ":messagePara1=" + messagePara1 + ":messagePara2=" + messagePara2);
        switch (message) {
            case PLAYER_MSG_VIDEO_BUFFER_END:
                if (mRecordPlayeCallbackListener != null) {
                    mRecordPlayeCallbackListener.onBufferEnd();
                }
                break;
            // messagePara1 is passed on as the buffering value, so for example 40 reaches
            // onBuffering(40); messagePara2 is not used in any branch.
            case PLAYER_MSG_VIDEO_BUFFER_PERCENT:
                if (mRecordPlayeCallbackListener != null) {
                    mRecordPlayeCallbackListener.onBuffering(messagePara1);
                }
                break;
            case PLAYER_MSG_VIDEO_BUFFER_BEGIN:
                if (mRecordPlayeCallbackListener != null) {
                    mRecordPlayeCallbackListener.onBufferStart();
                }
                break;
            // PREPARED notifies the live listener first and then the record listener, each with
            // messagePara1 and each only if set.
            case PLAYER_MSG_PREPARED:
                if (onLiveCallbackListener != null) {
                    onLiveCallbackListener.onPrepared(messagePara1);
                }

                if (mRecordPlayeCallbackListener != null) {
                    mRecordPlayeCallbackListener.onPlayPrepared(messagePara1);
                }
                break;
            // The three stream failures share one branch, and the code itself is forwarded as the
            // error type; for example, -974 is forwarded with the private-protocol disconnect
            // text.
            case PLAYER_MSG_DATASOURCE_FAILED:
            case PLAYER_MSG_UDP_DISCONNECT:
            case PLAYER_MSG_RTMP_RECIVE_ERROR:
                if (onLiveCallbackListener != null) {
                    onLiveCallbackListener.onPlayError(message, getErrorMsgByType(message));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the three failure codes to fixed Chinese messages; any other code returns an empty
     * string.
     */
    public String getErrorMsgByType(int message) {
        String errormsg = "";
        switch (message) {
            case PLAYER_MSG_DATASOURCE_FAILED:
                errormsg = "数据源错误";
                break;
            case PLAYER_MSG_UDP_DISCONNECT:
                errormsg = "私有协议连接中断";
                break;
            case PLAYER_MSG_RTMP_RECIVE_ERROR:
                errormsg = "rtmp接收数据失败";
                break;

        }

        return errormsg;
    }


    /*********************************************************
     * 单例获取
     *
     * @return
     *************************************************************/
    public static MediaPlayerAPI getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (mMediaAPI == null) {
            mMediaAPI = new MediaPlayerAPI();
        }
        return mMediaAPI;
    }


    /**
     * 该对象主要负责播放时的数据处理
     */
    private IRecordPlayeCallbackListener mRecordPlayeCallbackListener;

    /**
     * Only one record listener is held; passing null stops buffering and prepared events from
     * reaching any record listener.
     */
    public void setRecordNativeCallbackListener(IRecordPlayeCallbackListener l) {
        this.mRecordPlayeCallbackListener = l;
    }

    /**
     * 标准监听器，用于准备完成与错误信息的回调
     */
    public static interface OnLiveCallbackListener {
        public void onPrepared(int paramInt);

        public void onPlayError(int paramInt, String error);
    }

    /**
     * 播放中上层需要监听的事件
     */
    public static interface IRecordPlayeCallbackListener {
        public void onBufferStart();

        public void onBuffering(int paramInt);

        public void onBufferEnd();

        public void onPlayFinshed();

        public void onPlayPrepared(int paramInt);

        public void onPlayError(int paramInt, String paramString);
    }

    private OnLiveCallbackListener onLiveCallbackListener;

    /**
     * The same single-slot rule applies to the live listener: null stops prepared and error
     * delivery to it.
     */
    public void setOnLiveCallbackListener(OnLiveCallbackListener l) {
        onLiveCallbackListener = l;
    }
}
