/*
 * Wraps the native PlatformAPI and one HTTP endpoint behind a lazily created singleton. Every
 * callback setter registers the same internal dispatcher with PlatformAPI. The dispatcher parses
 * each incoming JSON message into a CloudMessage and passes it to the raw cloud-message listener.
 * It then routes the message by Name to the connection-accepted, connection-closed or pop-message
 * listener. startCloudService starts WorkThreadScanner and logs in on it, and stopCloudService
 * stops both. getRecordSegmentList caches the last parsed segment list, keyed by cid and time
 * range, and startDownloadRecord reuses that cache or fetches the list first.
 */
package com.lorsavex.sdk.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.HttpUtil;

public class CloudOpenAPI implements ICloudOpenAPI {

    /**
     * Gets every parsed CloudMessage before the name-based routing below, including names that
     * have no branch, such as MSG_POPCONFIGRESULT.
     */
    ICloudOpenAPI.AcceptCloudMessageListener mAcceptCloudMessageListener;
    IMobileLivePlayer.OnConnectionAcceptedListener mOnConnectionAcceptedCallbackListener;
    IMobileLivePlayer.OnConnectionClosedListener mOnConnectionClosedCallbackListener;
    ICloudOpenAPI.AcceptMessageListener mTopAcceptMessageListener;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CloudOpenAPI mRecordAPI;
    /**
     * The single dispatcher handed to PlatformAPI by each setter, so registering through any one
     * setter is enough to start delivery; a null listener field simply skips that step.
     */
    ICloudOpenAPI.AcceptMessageListener mAcceptMessageListener = new ICloudOpenAPI.AcceptMessageListener() {
        @Override
        public void accept(String message) {
            CLog.v("MessageNativeCallback  message:" + message);
            Gson gson = new Gson();
            try {
                ICloudOpenAPI.CloudMessage cloudMessage = gson.fromJson(message, ICloudOpenAPI.CloudMessage.class);
                if (mAcceptCloudMessageListener != null) {
                    mAcceptCloudMessageListener.accept(cloudMessage);
                }
                // Names are matched exactly with equals; for a pop message only the Message field
                // reaches the top-level listener, not the whole CloudMessage.
                if (cloudMessage.Name.equals(ICloudOpenAPI.MSG_CONNECTION_ACCEPTED)) {
                    if (mOnConnectionAcceptedCallbackListener != null) {
                        mOnConnectionAcceptedCallbackListener.onConnectionAccepted();

                    }
                } else if (cloudMessage.Name.equals(ICloudOpenAPI.MSG_CONNECTION_CLOSED)) {
                    if (mOnConnectionClosedCallbackListener != null) {
                        mOnConnectionClosedCallbackListener.onConnectionClosed();

                    }

                } else if (cloudMessage.Name.equals(ICloudOpenAPI.MSG_POPMSG)) {
                    if (mTopAcceptMessageListener != null) {
                        mTopAcceptMessageListener.accept(cloudMessage.Message);
                    }
                }
            } catch (JsonSyntaxException e) {
                CLog.v(e.getMessage());
            }
        }
    };

    /**
     * Returns a Chinese text for eleven codes; RETURN_SUCCESS, ERROR_USERNAME_NOT_REG (5),
     * ERROR_CAMERA_ALREADY_REG (6) and any code without a case return the empty string.
     */
    public static String getErrorMsg(int errcode) {
        String msg = "";
        switch (errcode) {
            case ERROR_CAMERA_NOT_REG:
                msg = "摄像头没有注册";
                break;
            case RETURN_SUCCESS:
                break;
            case ERROR_CAMERA_OFFLINE:
                msg = "摄像头不在线";
                break;
            case ERROR_MOBILE_NOT_BOUND_CAMERA:
                msg = "手机没有绑定摄像头";
                break;
            case ERROR_FAILED:
                msg = "失败";
                break;
            case ERROR_USERNAME_ALREADY_REG:
                msg = "用户名已经注册";
                break;
            case ERROR_INVALID_TOKEN:
                msg = "token校验失败";
                break;
            case ERROR_PASSWORD_INVALID:
                msg = "密码错误";
                break;
            case ERROR_PLATFORM_NOT_LOGIN:
                msg = "绑定超时";
                break;
            case ERROR_CAMERA_ALREADY_BOUNDED:
                msg = "摄像头已经和其他手机绑定";
                break;
            case ERROR_PLATFORM_NOT_CONNECT_NETWORK:
                msg = "平台未连接上网络";
                break;
        }
        return msg;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private CloudOpenAPI() {

    }

    public static CloudOpenAPI getInstance() {
        if (mRecordAPI == null) {
            mRecordAPI = new CloudOpenAPI();
        }
        return mRecordAPI;
    }

    @Override
    public String getPlatformVersion() {
        // Joins a fixed SDK label with the version string reported by the native platform.
        String loginCoreVersion = "SDK V1.3.5, CLOUD V" + PlatformAPI.GetPlatformVersion();
        return loginCoreVersion;
    }

    @Override
    public void startCloudService(final String appID, final String userName, final String password, final String config, final onlineLoginStatesChangeListener listener) {
        // The worker is started before the task is queued, because the blocking native login runs
        // on it rather than on the caller's thread; the listener is therefore called on the worker
        // thread, with the token and the token count as strings on success, and with onUserOffline
        // for any other result code.
        WorkThreadScanner.getInstance().start();
        CLog.v("startCloudService :appID" + appID + " -userName:" + userName + config);
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                int result = PlatformAPI.StartCloudService(appID, userName, password, config);
                CLog.v("startCloudService result" + result);
                if (listener != null) {
                    if (result == RETURN_SUCCESS) {
                        listener.onUserOnline(getUserToken(), "" + PlatformAPI.getInstance().GetUserTokenValueCount());
                    } else {
                        listener.onUserOffline();
                    }
                }
            }
        });
    }

    public void setDebuggable(boolean isDebug) {
        CLog.setDebuggable(isDebug);
    }

    /**
     * Each setter stores its listener and re-registers the shared dispatcher; registering the same
     * object again changes nothing in the routing.
     */
    @Override
    public void setMessageCallbackListener(AcceptMessageListener acceptMessageListener) {
        mTopAcceptMessageListener = acceptMessageListener;
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
    }

    @Override
    public void setCloudMessageCallbackListener(AcceptCloudMessageListener acceptCloudMessageListener) {
        mAcceptCloudMessageListener = acceptCloudMessageListener;
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
    }

    public void setOnConnectionAcceptedCallbackListener(IMobileLivePlayer.OnConnectionAcceptedListener acceptMessageListener) {
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
        mOnConnectionAcceptedCallbackListener = acceptMessageListener;
    }

    public void setOnConnectionClosedCallbackListener(IMobileLivePlayer.OnConnectionClosedListener acceptMessageListener) {
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
        mOnConnectionClosedCallbackListener = acceptMessageListener;
    }

    @Override
    public boolean connectAP(String ssid, String pwd, int type, String hashId) {
        // A native result of 0 maps to true; any other value maps to false.
        return PlatformAPI.ConnectDeviceAP(ssid, pwd, type, hashId) == 0;
    }

    @Override
    public void stopCloudService() {
        WorkThreadScanner.getInstance().stop();
        PlatformAPI.StopCloudService();
    }

    @Override
    public boolean isOnline() {
        // Only a native status of exactly 1 counts as online.
        return PlatformAPI.GetOnlineStatus() == 1;
    }

    @Override
    public int getDeviceStatus(String cid) {
        return PlatformAPI.getInstance().GetDeviceStatus(cid);
    }

    @Override
    public String getUserToken() {
        CLog.v("getUserToken:" + PlatformAPI.getInstance().GetUserAccessToken());
        return PlatformAPI.getInstance().GetUserAccessToken();
    }

    @Override
    public String getDeviceAccessToken(String deviceID) {
        CLog.v("getDeviceAccessToken:" + PlatformAPI.getInstance().GetDeviceAccessToken(deviceID) + " -deviceID:" + deviceID);
        return PlatformAPI.getInstance().GetDeviceAccessToken(deviceID);
    }

    /**
     * The cached segment list and the cid/from/to it was fetched for; all four are written
     * together in the HTTP callback.
     */
    RecordSection recordSection;
    private String recordSectionCid;
    private long recordSectionFrom;
    private long recordSectionTo;

    /** The cached segment list, if it was fetched for this cid and range; else null. */
    RecordSection getRecordSection(String cid, long from, long to) {
        // Until the first successful fetch, recordSectionCid is null, so every lookup misses.
        return recordSectionCid != null && recordSectionCid.equals(cid) && from == recordSectionFrom
                && to == recordSectionTo ? recordSection : null;
    }

    @Override
    public void getRecordSegmentList(final String cid, final long from, final long to, final IRecordSegmentListCallBackListener recordSectionCallBackListener) {
        String url;
        // The range is sent only when both bounds are nonzero; for example, from=1000 and to=0
        // requests the unfiltered list. The host comes from a system property, with a built-in
        // default.
        if (from != 0 && to != 0) {
            url = String.format("%s/API/cameras/%s/videos?start=%s&end=%s&user_token=%s&access_token=%s", System.getProperty("lorsavex.api.host", "http://api.cloud-video.example"), cid, from, to, getUserToken(), getDeviceAccessToken(cid));
        } else {
            url = String.format("%s/API/cameras/%s/videos?user_token=%s&access_token=%s", System.getProperty("lorsavex.api.host", "http://api.cloud-video.example"), cid, getUserToken(), getDeviceAccessToken(cid));
        }
        CLog.v("url:" + url);
        // A null or empty body gives the listener null and leaves the cache unchanged; the cache
        // is written only when a listener was passed.
        HttpUtil.doGetAsyn(url, new HttpUtil.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                if (recordSectionCallBackListener != null) {
                    if (result == null || result.length() == 0) {
                        recordSectionCallBackListener.onResult(null);
                        return;
                    }
                    Gson gson = new Gson();
                    recordSection = gson.fromJson(result, RecordSection.class);
                    recordSectionCid = cid;
                    recordSectionFrom = from;
                    recordSectionTo = to;
                    recordSectionCallBackListener.onResult(recordSection);
                }

            }
        });
    }

    @Override
    public String getRecordSnapshotByTimestamp(String cid, String rootURl, long timeStamp) {
        // rootURl is placed directly before "API/", so it must end with a slash: rootURl "R/", cid
        // "c1" and timestamp 5 give "R/API/cameras/c1/images?timestamp=5".
        return String.format("%sAPI/cameras/%s/images?timestamp=%s", rootURl, cid, timeStamp);
    }

    @Override
    public void startDownloadRecord(final String cid, final long from, final long to, final String fileName) {
        // On a cache hit the native download starts at once; on a miss the list is fetched for the
        // same cid and range, which also fills the cache, and the download starts from the
        // callback, or not at all if the fetch gives null.
        final RecordSection platformRecordSection = CloudOpenAPI.getInstance().getRecordSection(cid, from, to);
        if (platformRecordSection == null) {
            CLog.v("platformRecordSection:null");
            CloudOpenAPI.getInstance().getRecordSegmentList(cid, from, to, new ICloudOpenAPI.IRecordSegmentListCallBackListener() {
                @Override
                public void onResult(RecordSection result) {
                    // the segment list request may fail and deliver null
                    if (result != null) {
                        PlatformAPI.getInstance().StartDownloadRecord(result.toGson(), cid, from, to, fileName);
                    }
                }
            });
        } else {
            PlatformAPI.getInstance().StartDownloadRecord(platformRecordSection.toGson(), cid, from, to, fileName);
        }
    }

    @Override
    public void stopDownloadRecord() {
        PlatformAPI.getInstance().StopDownloadRecord();
    }
}
