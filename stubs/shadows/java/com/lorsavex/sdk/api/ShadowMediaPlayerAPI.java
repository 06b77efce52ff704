// Stand-in for the SDK's native player (libjplayer_topvdn: MediaPlayerAPI's native methods) under Robolectric: the
// status callbacks switch, and the play position (ms, on Robolectric's clock) that runs while playing and holds on Pause.
// Nothing is decoded or drawn; any other native method stays Robolectric's no-op.
package com.lorsavex.sdk.api;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.lorsavex.sdk.api.MediaPlayerAPI", isInAndroidSdk = false)
public class ShadowMediaPlayerAPI {
    static volatile boolean callbacks;
    private static long position;
    private static long playingSince = -1;

    /** From the record query: plays from positionSec; negative: stopped. */
    static synchronized void start(long positionSec) {
        position = Math.max(0, positionSec * 1000);
        playingSince = positionSec < 0 ? -1 : SystemClock.uptimeMillis();
    }

    @Implementation
    protected void PlayStatusNativeCallback(int statusCode) {
        callbacks = statusCode == 1;
    }

    @Implementation
    protected int GetPlayPos() {
        return (int) position();
    }

    @Implementation
    protected void Pause() {
        run(false);
    }

    @Implementation
    protected void Play() {
        run(true);
    }

    private static synchronized void run(boolean playing) {
        position = position();
        playingSince = playing ? SystemClock.uptimeMillis() : -1;
    }

    private static synchronized long position() {
        return position + (playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince);
    }

    @Resetter
    public static void reset() {
        callbacks = false;
        start(-1);
    }
}
