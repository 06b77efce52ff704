/*
 * Defines the cloud service contract: native result codes, device status and Wi-Fi type values,
 * message names, and the callback types that CloudOpenAPI implements and dispatches.
 */
package com.lorsavex.sdk.api;

import com.google.gson.Gson;

public interface ICloudOpenAPI {

    /**
     * Result codes from the native calls; CloudOpenAPI.getErrorMsg turns most of them into text,
     * and RETURN_SUCCESS is what startCloudService checks for.
     */
    int RETURN_SUCCESS = 0;
    int ERROR_FAILED = 1;
    int ERROR_CAMERA_OFFLINE = 2;
    int ERROR_INVALID_TOKEN = 3;
    int ERROR_USERNAME_ALREADY_REG = 4;
    int ERROR_USERNAME_NOT_REG = 5;
    int ERROR_CAMERA_ALREADY_REG = 6;
    int ERROR_CAMERA_NOT_REG = 7;
    int ERROR_PASSWORD_INVALID = 8;
    int ERROR_CAMERA_ALREADY_BOUNDED = 9;
    int ERROR_MOBILE_NOT_BOUND_CAMERA = 10;
    int ERROR_PLATFORM_NOT_LOGIN = 254;
    int ERROR_PLATFORM_NOT_CONNECT_NETWORK = 255;
    //摄像头状态 离线
    int DEVICE_STATUS_OFFLINE = 0;
    //摄像头状态 在线 开机未检查是否准备好
    int DEVICE_STATUS_PREPARED = 1;
    //摄像头状态 在线 但是未准备好
    int DEVICE_STATUS_UNPREPARED = 2;
    //摄像头状态 在线 正在播放视频
    int DEVICE_STATUS_LIVING = 3;

    //WIFI-TYPE
    int WIFI_TYPE_WPA = 0;
    int WIFI_TYPE_WEP = 1;
    int WIFI_TYPE_802_1X = 2;
    int WIFI_TYPE_NOPASSWORD = 3;
    /**
     * Shares the value 0 with WIFI_TYPE_WPA, so connectAP receives the same type for both.
     */
    int WIFI_TYPE_WPA2 = 0;
    int WIFI_TYPE_UNSUPPORTED = -1;

    /**
     * Compared against CloudMessage.Name with an exact, case-sensitive equals; MSG_POPCONFIGRESULT
     * has no routing branch in CloudOpenAPI.
     */
    String MSG_CONNECTION_ACCEPTED = "ConnectionAcceptted";
    String MSG_CONNECTION_CLOSED = "ConnectionClosed";
    String MSG_POPMSG = "PopMessage";
    String MSG_POPCONFIGRESULT = "PopConfigResult";

    /**
     * 获取sdk的版本号
     */
    String getPlatformVersion();

    /**
     * 连接云服务
     * <p>
     * 此方法异步执行 {@link #getUserToken()}获取用户token
     */
    void startCloudService(final String appID, final String userName, final String password, final String config, ICloudOpenAPI.onlineLoginStatesChangeListener listener);

    /**
     * 设置消息的回调
     */
    void setMessageCallbackListener(ICloudOpenAPI.AcceptMessageListener acceptMessageListener);

    /**
     * 设置消息的回调
     */
    void setCloudMessageCallbackListener(ICloudOpenAPI.AcceptCloudMessageListener acceptCloudMessageListener);

    /**
     * 断开云服务
     */
    void stopCloudService();

    /**
     * True only when the native online status equals 1.
     */
    boolean isOnline();

    int getDeviceStatus(String cid);

    String getUserToken();

    String getDeviceAccessToken(String cid);

    /**
     * Passing 0 for from or to requests the list without a time range.
     */
    void getRecordSegmentList(final String cid, final long from, final long to, IRecordSegmentListCallBackListener recordSectionCallBackListener);

    /**
     * rootURI is joined directly to "API/", so it must end with a slash.
     */
    String getRecordSnapshotByTimestamp(String cid, String rootURI, long timeStamp);

    void startDownloadRecord(String cid, long from, long to, String savePath);

    void stopDownloadRecord();

    boolean connectAP(String ssid, String pwd, int type, String hashID);

    interface AcceptMessageListener {
        void accept(String msg);
    }

    interface AcceptCloudMessageListener {
        void accept(CloudMessage msg);
    }

    /**
     * Filled by Gson from the JSON of each incoming message, so the JSON keys must match these
     * capitalized field names.
     */
    class CloudMessage {
        public String Message;
        public String Name;
        public String SrcID;
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

    }

    interface IRecordSegmentListCallBackListener {
        void onResult(RecordSection recordSection);
    }

    /**
     * onUserOnline receives the user token and then the token count, both as strings.
     */
    interface onlineLoginStatesChangeListener {
        void onUserOnline(String... value);

        void onUserOffline();
    }

}
