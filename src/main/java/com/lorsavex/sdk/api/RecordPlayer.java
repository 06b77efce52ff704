/*
 * Plays cloud recordings of a camera over a time range and relays the native player's events to
 * app listeners. play finds or fetches the record segment list, then playRecord, on a worker
 * thread, registers native callbacks through initPlayer before asking the platform to open the
 * source. Those callbacks and query failures post messages to a main-looper Handler, which invokes
 * the matching listener, so the prepared, completion, buffering, error and progress listeners run
 * on the main thread. stop cancels queued messages and, on the worker thread, disconnects and
 * unregisters the callbacks; snapshot, pause and resume also run on the worker thread.
 */
package com.lorsavex.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.FileUtil;
import com.lorsavex.sdk.util.ImageUtil;

import java.io.File;

class RecordPlayer extends CommonPlayerImpl implements IRecordPlayer {
    /**
     * Message codes for mUIHandler. Every value is distinct, and the progress tick at 0x10000
     * (65536) sits just below the event codes 65537 to 65543.
     */
    private final static int MSG_PLAY_BUFFEREND=65541;
    private final static int MSG_PLAY_BUFFERPERCENT=65542;
    private final static int MSG_PLAY_BUFFERSTART=65540;
    private final static int MSG_PLAY_ERROR=65543;
    private final static int MSG_PLAY_FINISHED=65539;
    private final static int MSG_PLAY_PREPARED=65538;
    private final static int MSG_STARTRECORDPLAY_QUERY_ERROR=65537;
    private final static int MSG_UPDATEPROGRRESS=0x10000;
    /**
     * The native calls used here report success as 0.
     */
    private final static int RETURN_SUCCESS=0;
    /**
     * Delay between progress ticks; it is passed to sendMessageDelayed and so is in milliseconds.
     */
    private final static int UPDATEPROGRRESS_INTERVAL=1000;

    private OnCompletedListener mCompletionListener;
    private OnPreparedListener mPreparedListener;
    private OnErrorListener mErrorListener;
    private OnPlayPositionChangeListener mPlayProgressListener;
    private OnBufferStateslistener mBufferCacheListener;
    private Handler mUIHandler;

    public RecordPlayer(Context context) {
        super(context);
        // Bound to the main looper, so every listener call made from handleMessage runs on the UI
        // thread, whichever thread posted the message.
        mUIHandler=new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPDATEPROGRRESS:
                        if(null!=mPlayProgressListener){
                            // Integer division by 1000: a play position of 12345 is reported as
                            // 12. The next tick is queued before the listener runs, and the loop
                            // ends only when a tick finds no listener or stop clears the queue.
                            int position=MediaPlayerAPI.getInstance().GetPlayPos()/1000;
                            mUIHandler.sendMessageDelayed(mUIHandler.obtainMessage(MSG_UPDATEPROGRRESS),UPDATEPROGRRESS_INTERVAL);
                            mPlayProgressListener.onPlayPositionChange(position);
                        }
                        break;
                    case MSG_STARTRECORDPLAY_QUERY_ERROR:
                        if (mErrorListener != null) {
                            // A query failure carries no native code, so 0 is reported as the
                            // type.
                            mErrorListener.onError(0, "录像播放失败");
                        }
                        break;
                    case MSG_PLAY_PREPARED:
                        if (null != mPreparedListener) {
                            mPreparedListener.onPrepared(msg.arg1);
                        }
                        break;
                    case MSG_PLAY_FINISHED:
                        if (null != mCompletionListener) {
                            mCompletionListener.onCompletion();
                        }
                        break;
                    case MSG_PLAY_BUFFERSTART:
                        if (null != mBufferCacheListener) {
                            mBufferCacheListener.onBufferStart();
                        }
                        break;
                    case MSG_PLAY_BUFFEREND:
                        if (null != mBufferCacheListener) {
                            mBufferCacheListener.onBufferEnd();
                        }
                        break;
                    case MSG_PLAY_BUFFERPERCENT:
                        if (null != mBufferCacheListener) {
                            mBufferCacheListener.onBufferStates(msg.arg1);
                        }
                        break;
                    case MSG_PLAY_ERROR:
                        if (null != mErrorListener) {
                            // The error code and description travel together in msg.obj as the
                            // PlayError built by onPlayError.
                            IPlayer.PlayError playError = (IPlayer.PlayError) msg.obj;
                            mErrorListener.onError(playError.type, playError.extra);
                        }
                        break;
                }
            }
        };
    }

    /**
     * The listener is called directly from the worker thread, not through mUIHandler, and is
     * null-checked before each call. Failure codes are -103 when free space is below the
     * threshold, -104 when the bitmap cannot be converted, and -102 when the native snapshot
     * fails.
     */
    @Override
    public void snapshot(final String snapPath, final String name, final OnSnapshotListener listener) {
        WorkThreadScanner.getInstance().excuteTask(
                new Runnable() {
                    @Override
                    public void run() {
                        // free storage below the minimum needed for a snapshot
                        if (FileUtil.getInstance().calcAvailableSpare() < 10L) {
                            if (null != listener) {
                                listener.onSnapshotFail(-103);
                            }
                            return;
                       }

                       // For snapPath "/sdcard/snap" and name "cam1" this gives
                       // "/sdcard/snap/cam1.bmp", which becomes "/sdcard/snap/cam1.jpg" after
                       // conversion.
                       String savaPath = snapPath + File.separator + name + ".bmp";

                       boolean result;
                       if (MediaPlayerAPI.getInstance().Snapshot(savaPath) == RETURN_SUCCESS) {
                           result = true;
                       } else {
                           result = false;
                       }
                       if (result) {
                           // The native player writes a bitmap. Only after bitmap2jpeg reports
                           // success is the path switched to the JPEG name, which is then
                           // registered with the gallery and reported to the listener.
                           if (ImageUtil.bitmap2jpeg(savaPath)) {
                               savaPath = savaPath.replace(".bmp", ".jpg");
                           } else {
                               if (null != listener) {
                                   listener.onSnapshotFail(-104);
                               }
                               return;
                           }
                           FileUtil.getInstance().updateGallery(savaPath, mContext);

                           if (null != listener) {
                               listener.onSnapshotSuccess(savaPath);
                           }
                       } else {
                           File file = new File(snapPath);
                           if (file.exists()) {
                               file.delete();
                           }
                           if (null != listener) {
                               listener.onSnapshotFail(-102);
                           }
                       }
                   }
               });
    }

    /**
     * Returns the raw native position, unlike the progress tick, which divides it by 1000.
     */
    @Override
    public int getPosition() {
        return MediaPlayerAPI.getInstance().GetPlayPos();
    }

    /**
     * Succeeds only when the platform returns 0, and the call runs on the caller's thread.
     */
    @Override
    public boolean seek(long position) {
        return 0== PlatformAPI.getInstance().Seek(position);
    }

    @Override
    public void play(final String cid, final long from, final long to) {
        // Starts playback at the beginning of the range by using from as the seek time.
        play(cid,from,to,from);
    }
    @Override
    public void play(final String cid, final long from, final long to,final long seekTime) {
        // A record section cached for the same cid and range is used directly. Otherwise the
        // segment list is fetched first and playback starts in its callback, so in that case play
        // returns before the query has been issued.
        final RecordSection recordSection= CloudOpenAPI.getInstance().getRecordSection(cid, from, to);
        if(null==recordSection){
            CLog.v("platformRecordSection:null");
            // The callback receives the fetched section, and its toGson string becomes the
            // sectionList passed to QueryRecordSource.
            CloudOpenAPI.getInstance().getRecordSegmentList(cid, from, to, new ICloudOpenAPI.IRecordSegmentListCallBackListener() {
                @Override
                public void onResult(RecordSection res) {
                    RecordPlayer.this.playRecord(cid, from, to,seekTime, res.toGson());
                }
            });
        }else{
            RecordPlayer.this.playRecord(cid, from, to,seekTime, recordSection.toGson());
        }
    }

    private void playRecord(final String cid,
                            final long from,
                            final long to,
                            final long seekTime,
                            final String sectionList){
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                // Callbacks are registered before the query, so events the native side emits while
                // opening the source already reach mUIHandler.
                initPlayer();
                int result = PlatformAPI.getInstance().QueryRecordSource(sectionList, cid, from, to,seekTime);
                CLog.v("playRecord:" + result+" -sectionList:"+sectionList+" cid:"+cid+" from:"+from+" to:"+to);
                // Only a non-zero query result is reported here; later failures arrive through
                // onPlayError.
                if (result != RETURN_SUCCESS) {
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_STARTRECORDPLAY_QUERY_ERROR));
                }
            }
        });
    }


    @Override
    public void stop() {
        // Clearing queued messages first stops the progress loop and drops any events not yet
        // delivered.
        mUIHandler.removeCallbacksAndMessages(null);
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                CLog.v("stop begin");
                // Disconnect runs before clearPlayer, so callbacks stay registered until the
                // connection is closed.
                PlatformAPI.getInstance().Disconnect();
                clearPlayer();
                CLog.v("stop end");
            }
        });
    }


    /**
     * Runs on the worker thread, so the call returns before the player has actually paused.
     */
    @Override
    public void pause() {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                MediaPlayerAPI.getInstance().Pause();
            }
        });
    }

    /**
     * Resumes through the native Play call on the worker thread, returning before it takes effect.
     */
    @Override
    public void resume() {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                MediaPlayerAPI.getInstance().Play();
            }
        });
    }

    @Override
    public void setOnCompletedListener(OnCompletedListener completedListener) {
        mCompletionListener = completedListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    @Override
    public void setOnBufferStateslistener(OnBufferStateslistener bufferStateslistener) {
        mBufferCacheListener = bufferStateslistener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        mPreparedListener = preparedListener;
    }

    /**
     * Setting the listener also starts the progress loop at once; if the listener is null, the
     * first tick finds none and the loop stops there.
     */
    @Override
    public void setOnPlayPositionChangeListener(OnPlayPositionChangeListener playPositionChangeListener) {
        mPlayProgressListener=playPositionChangeListener;
        mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_UPDATEPROGRRESS));
    }

    private void clearPlayer() {
        // Undoes initPlayer: the status flag set to 1 there goes back to 0, and the callback
        // listener is removed.
        MediaPlayerAPI.getInstance().PlayStatusNativeCallback(0);
        MediaPlayerAPI.getInstance().setRecordNativeCallbackListener(null);
    }

    private void initPlayer() {
        MediaPlayerAPI.getInstance().PlayStatusNativeCallback(1);
        MediaPlayerAPI.getInstance().setRecordNativeCallbackListener(new MediaPlayerAPI.IRecordPlayeCallbackListener() {

            @Override
            public void onPlayPrepared(int duration) {
                CLog.v("onPlayPrepared");
                // The duration travels in arg1, and arg2 is unused.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPARED, duration, 0));
            }

            @Override
            public void onPlayFinshed() {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_FINISHED));
            }

            @Override
            public void onBufferStart() {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_BUFFERSTART));
            }

            @Override
            public void onBufferEnd() {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_BUFFEREND));
            }

            @Override
            public void onBuffering(int percent) {
                // The buffering percent travels in arg1, which onBufferStates receives.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_BUFFERPERCENT, percent, 0));
            }

            @Override
            public void onPlayError(int errorCode, String des) {
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_ERROR, new IPlayer.PlayError(errorCode, des)));
            }
        });
    }



    /**
     * Each named getter passes one fixed code to getStreamMediaParam (1, 5, 3 and 4 in the order
     * they appear), while getMediaParam passes any code through unchanged.
     */
    @Override
    public String getCurrentDownloadSpeed() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(1);
    }

    @Override
    public String getAverageDownloadSpeed() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(5);
    }

    @Override
    public String getPlayerVideoBitRate() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(3);
    }

    @Override
    public String getPlayerAudioBitRate() {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(4);
    }

    @Override
    public String getDebugInfo() {
        return MediaPlayerAPI.getInstance().getDebugInfo();
    }

    @Override
    public String getMediaParam(int param) {
        return MediaPlayerAPI.getInstance().getStreamMediaParam(param);
    }
}
