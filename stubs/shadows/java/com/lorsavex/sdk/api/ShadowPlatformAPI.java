// Stand-in for the SDK's native cloud connection (libCloudService, libSDK_topvdn: PlatformAPI's native methods) under
// Robolectric: login and tokens, a camera's private live connection, a record query over the record list given.
// Only the methods the SDK's callers reach here; any other native method stays Robolectric's no-op.
// Status callbacks (MediaPlayerAPI.PlayStatusNativeCallback) go out after the call returns, as the native side sends them
// from its own thread; here they are queued on the SDK's worker.
package com.lorsavex.sdk.api;

import com.google.gson.Gson;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.UUID;

@Implements(className = "com.lorsavex.sdk.api.PlatformAPI", isInAndroidSdk = false)
public class ShadowPlatformAPI {
    private static String userToken;
    private static String connected;

    @Implementation
    protected static int StartCloudService(String appId, String token, String userId, String serverAdd) {
        if (appId == null || appId.isEmpty()) {
            return ICloudOpenAPI.ERROR_FAILED;
        }
        userToken = UUID.randomUUID().toString();
        return ICloudOpenAPI.RETURN_SUCCESS;
    }

    @Implementation
    protected static void StopCloudService() {
        userToken = null;
    }

    @Implementation
    protected static int GetOnlineStatus() {
        return userToken != null ? 1 : 0;
    }

    @Implementation
    protected String GetUserAccessToken() {
        return userToken;
    }

    @Implementation
    protected String GetDeviceAccessToken(String deviceId) {
        return userToken == null ? null : UUID.nameUUIDFromBytes((userToken + deviceId).getBytes()).toString();
    }

    @Implementation
    protected int ConnectPrivateLive(String deviceId) {
        if (userToken == null) {
            return ICloudOpenAPI.ERROR_PLATFORM_NOT_LOGIN;
        }
        connected = deviceId;
        status(MediaPlayerAPI.PLAYER_MSG_PREPARED, 0);
        return ICloudOpenAPI.RETURN_SUCCESS;
    }

    /** Plays the seconds of the record list that fall between from and to; fails when there are none. */
    @Implementation
    protected int QueryRecordSource(String context, String cid, long fromTime, long toTime, long seekTime) {
        if (userToken == null) {
            return ICloudOpenAPI.ERROR_PLATFORM_NOT_LOGIN;
        }
        long total = 0;
        for (RecordSection.Video v : new Gson().fromJson(context, RecordSection.class).videos) {
            total += Math.max(0, Math.min(v.to, toTime) - Math.max(v.from, fromTime));
        }
        if (total == 0) {
            return ICloudOpenAPI.ERROR_FAILED;
        }
        connected = cid;
        ShadowMediaPlayerAPI.start(seekTime - fromTime);
        status(MediaPlayerAPI.PLAYER_MSG_VIDEO_BUFFER_BEGIN, 0);
        status(MediaPlayerAPI.PLAYER_MSG_VIDEO_BUFFER_PERCENT, 100);
        status(MediaPlayerAPI.PLAYER_MSG_VIDEO_BUFFER_END, 0);
        status(MediaPlayerAPI.PLAYER_MSG_PREPARED, (int) total);
        return ICloudOpenAPI.RETURN_SUCCESS;
    }

    @Implementation
    protected void Disconnect() {
        connected = null;
        ShadowMediaPlayerAPI.start(-1);
    }

    private static void status(final int message, final int para) {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                if (connected != null && ShadowMediaPlayerAPI.callbacks) {
                    MediaPlayerAPI.getInstance().PlayStatusNativeCallback(message, para, 0);
                }
            }
        });
    }

    @Resetter
    public static void reset() {
        userToken = null;
        connected = null;
    }
}
