/*
 * Bridges Java to the native streaming libraries. The static initializer loads six shared
 * libraries, and the class then exposes native entry points for the cloud service, device binding,
 * tokens, live and recorded stream connection, stream encoding, messaging and record download.
 * Some entry points are static; the others are instance methods reached through the lazily created
 * single instance. Incoming messages reach the listener stored by setAcceptListener through the
 * private String overload of MessageNativeCallback.
 */
package com.lorsavex.sdk.api;

import com.lorsavex.sdk.util.CLog;

class PlatformAPI {
    static {
        // The libraries load during class initialization, so they are in place before any native
        // method of this class can be linked and called.
        System.loadLibrary("ffmpeg_topvdn");
        System.loadLibrary("CloudService");
        System.loadLibrary("SDK_topvdn");
        System.loadLibrary("jplayer_topvdn");
        System.loadLibrary("crypto_topvdn");
        System.loadLibrary("ssl_topvdn");
    }

    private PlatformAPI(){}
    private static PlatformAPI mPlatformAPI;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the static
     * native methods do not need it.
     */
    public static PlatformAPI getInstance(){
        if (mPlatformAPI == null){
            mPlatformAPI = new PlatformAPI();
        }
        return mPlatformAPI;
    }

    public static native int StartCloudService(String appId, String token, String userId, String serverAdd);
    public static native void StopCloudService();
    public static native String  DeviceBound(String deviceId);
    public static native int  DeviceUnBound(String deviceId);
    public static native float GetPlatformVersion();
    public static native int GetOnlineStatus();
    public native String GetUserAccessToken();
    public native int    GetUserTokenValueCount();
    public native String GetDeviceAccessToken(String deviceId);
    public native int    GetDeviceTokenValueCount(String deviceId);
    public native int GetDeviceStatus(String deviceId);
    public native int SendDataBuffer(byte[] array, int offset, long timestamp, int type);
    public native String GetConnectionString();
    public native int InitStreamEncoder(int width, int height, int frameRate, int bitRate);
    public native int QueryRecordSource(String context, String cid, long fromTime, long toTime, long seekTime);
    public native int Seek(long seekTime);
    public native void UninitStreamEncoder();
    public native void Disconnect();
    public native int  ConnectPrivateLive(String deviceId);
    public native int  ConnectPrivateLiveEx(String deviceId,int is_record,int video_flag);
    public native int  ConnectPublicLive(String deviceId, String password);
    public native int  ConnectPublicLiveEx(String deviceId, String password,int is_record,int video_flag);


    public static native String ConnectAP(String ssid,String password,int timeMs);
    public static native int ConnectDeviceAP(String apIP,String apPwd,int securityType,String userID);

    public native int SendMessage(String deviceId,String message);
    public native int StartConnectToServer(int socketfd);
    public native int StartConnectToClient(String key);
    public native int PostCoverPicture(byte[] imagedata, int size);
    //设备录像下载相关开始
    public native int StartDownloadRecord(String context, String cid, long fromTime, long toTime, String savePath);
    public native int StopDownloadRecord();
    //设备录像下载相关终止

    private ICloudOpenAPI.AcceptMessageListener mAcceptMessageListener;
    private native void  MessageNativeCallback();
    /**
     * A non-null listener first triggers the native no-argument registration call. Null skips that
     * call and only clears the stored listener, so later messages are logged but dropped.
     */
    public void setAcceptListener(ICloudOpenAPI.AcceptMessageListener listener){
        if(listener!=null){
            MessageNativeCallback();
        }
        mAcceptMessageListener=listener;

    }

    /**
     * Logs every message and forwards it only when a listener is stored, with no thread switch, so
     * the listener runs on whichever thread invokes this method.
     */
    private void MessageNativeCallback(String aMessage) {
        CLog.v("MessageNativeCallback:aMessage=" + aMessage);
        if(mAcceptMessageListener!=null){
            mAcceptMessageListener.accept(aMessage);
        }
    }
}
