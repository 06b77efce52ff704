/*
 * Base for players: thin wrappers over the MediaPlayerAPI singleton for stream statistics, local
 * recording, audio on/off and snapshots. The audio toggles and snapshots run on WorkThreadScanner,
 * and the other calls run on the caller's thread.
 */
package com.lorsavex.sdk.api;

import android.content.Context;

import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.FileUtil;
import com.lorsavex.sdk.util.ImageUtil;

import java.io.File;

abstract class CommonPlayerImpl implements IPlayer {
    protected Context mContext;
    public CommonPlayerImpl(Context context) {
        this.mContext = context;
        // A null context is rejected at construction, because snapshot later needs it to update
        // the gallery.
        if (this.mContext == null) {
            throw new NullPointerException("context 不能为null");
        }
    }

    @Override
    public String getDebugInfo() {
        CLog.v(MediaPlayerAPI.getInstance().getDebugInfo());
        return MediaPlayerAPI.getInstance().getDebugInfo();
    }

    @Override
    public String getCurrentDownloadSpeed() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(1);
    }

    @Override
    public String getAverageDownloadSpeed() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(5);
    }

    /**
     * Both bitrate getters go through getMediaParam with a fixed type code, the same native lookup
     * the speed getters call directly.
     */
    @Override
    public String getPlayerVideoBitRate() {
        return getMediaParam(3);
    }

    @Override
    public String getPlayerAudioBitRate() {
        return getMediaParam(4);
    }

    @Override
    public String getMediaParam(int paramType) {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(paramType);
    }

    @Override
    public boolean startLocalRecord(String localRecordPath) {
        // A native result of 0 means the recording started.
        return MediaPlayerAPI.getInstance().OpenRecord(localRecordPath) == 0;
    }

    @Override
    public void stopLocalRecord() {
        MediaPlayerAPI.getInstance().CloseRecord();
    }

    @Override
    public void mute() {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {

            @Override
            public void run() {
                MediaPlayerAPI.getInstance().CloseAudioPlayer();
            }
        });
    }

    @Override
    public void unmute() {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                MediaPlayerAPI.getInstance().OpenAudioPlayer();
            }
        });
    }

    @Override
    public void snapshot(final String snapPath, final String name, final OnSnapshotListener listener) {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {

            @Override
            public void run() {

                // If free space is below 10 in calcAvailableSpare's units, the snapshot is refused
                // with -103 and no file is written.
                long avail = FileUtil.getInstance().calcAvailableSpare();
                if (avail < 10) {
                    if (listener != null) {
                        listener.onSnapshotFail(-103);
                    }
                    return;
                }

                // The native call writes a BMP to snapPath/name.bmp; for example, "/s" and "a"
                // give "/s/a.bmp".
                String savaPath = snapPath + File.separator + name + ".bmp";

                boolean result = MediaPlayerAPI.getInstance().Snapshot(savaPath) == 0;
                if (result) {
                    // On a successful conversion, ".bmp" is replaced with ".jpg" (giving
                    // "/s/a.jpg" in the example) before the gallery update and the success
                    // callback; a failed conversion reports -104, and a native snapshot failure
                    // reports -102.
                    if (ImageUtil.bitmap2jpeg(savaPath)) {
                        savaPath = savaPath.replace(".bmp", ".jpg");
                        FileUtil.getInstance().updateGallery(savaPath, mContext);
                        if (listener != null) {
                            listener.onSnapshotSuccess(savaPath);
                        }
                    } else if (listener != null) {
                        listener.onSnapshotFail(-104);
                    }
                } else {
                    File file = new File(snapPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (listener != null) {
                        listener.onSnapshotFail(-102);
                    }
                }

            }
        });
    }

}
