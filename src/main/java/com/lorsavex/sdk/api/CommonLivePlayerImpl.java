/*
 * Base class for live players. It connects MediaPlayerAPI's native status callbacks to a
 * main-thread Handler that turns message codes into OnPlayingListener calls. It also runs two-way
 * talk by capturing microphone PCM on WorkThreadScanner and passing each buffer to PlatformAPI.
 * initPlayer and clearPlayer switch the native callbacks on and off and install or remove the live
 * listener. Audio capture is a self-requeuing runnable that ends once the stop flag has been set
 * through the same worker queue.
 */
package com.lorsavex.sdk.api;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.lorsavex.sdk.util.CLog;

abstract class CommonLivePlayerImpl extends CommonPlayerImpl implements ICommonLivePlayer {
    /**
     * Wall-clock time of the native prepare callback; onLiving reports it minus mStartTime, for
     * example 1850 - 1000 = 850.
     */
    protected long mPreparedTime;
    protected Handler mUIHandler;
    /**
     * Byte count from the latest AudioRecord.read, forwarded as-is with each send.
     */
    int readsize=0;
    OnPlayingListener mOnLivingListener;
    protected long mStartTime;
    /**
     * Capture buffer size in bytes, never below 2048; audiodata is allocated with this length on
     * each startTalk.
     */
    int mBufSize;
    byte[] audiodata;
    /**
     * Set only by mStopVoiceRecordRunnable and cleared by startTalk; the capture runnable checks
     * it before every read.
     */
    boolean mStopRecord;

    protected void clearPlayer() {
        // Turns the native status callback off, then drops the Java listener.
        MediaPlayerAPI.getInstance().PlayStatusNativeCallback(0);
        MediaPlayerAPI.getInstance().setOnLiveCallbackListener(null);
    }

    protected void initPlayer() {
        // Turns the native status callback on and installs a listener that only posts messages, so
        // all OnPlayingListener calls happen on the main thread.
        MediaPlayerAPI.getInstance().PlayStatusNativeCallback(1);
        MediaPlayerAPI.getInstance().setOnLiveCallbackListener(new MediaPlayerAPI.OnLiveCallbackListener() {

            @Override
            public void onPrepared(int time) {
                mPreparedTime = System.currentTimeMillis();
                CLog.v("time mPreparedTime :" + mPreparedTime);
                // Posts code 10002 with the native time as arg1; the prepared branch of the
                // handler uses the stored timestamps rather than arg1.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(10002, time, 0));
            }

            @Override
            public void onPlayError(int errorCode, String errorMsg) {
                // Wraps the code and text in a PlayError carried as msg.obj, which is what the
                // error branch of the handler casts it back to.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(10005, new PlayError(errorCode, errorMsg)));
            }
        });
    }
    public CommonLivePlayerImpl(Context context) {
        super(context);
        // Bound to the main looper, so listener calls run on the UI thread whatever thread posted
        // them; every branch does nothing while no listener is set.
        mUIHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                CLog.v("msg.what:" + msg.what);
                switch (msg.what) {
                    case MSG_PLAY_CONNECT_ERROR:
                        if (mOnLivingListener != null) {
                            // A connect failure has no native detail, so a PlayError with type 0
                            // and fixed text is built here.
                            PlayError livingErr = new PlayError(0, "连接失败");
                            mOnLivingListener.onError(livingErr.type, livingErr.extra);
                        }
                        break;
                    case MSG_PLAY_PREPARED:
                        if (mOnLivingListener != null) {
                            CLog.v("time mPreparedTime1 :" + (System.currentTimeMillis() - mStartTime));
                            mOnLivingListener.onLiving(mPreparedTime - mStartTime);
                        }
                        break;
                    case MSG_PLAY_STOPPED:
                        if (mOnLivingListener != null) {
                            mOnLivingListener.onStopped();
                        }
                        break;
                    case MSG_PLAY_PREPAREING:
                        if (mOnLivingListener != null) {
                            mOnLivingListener.onPreparing();
                        }
                        break;
                    case MSG_PLAY_OFFLINE:
                        if (mOnLivingListener != null) {
                            mOnLivingListener.onDeviceOffline();
                        }
                        break;
                    case MSG_PLAY_STOPING:
                        if (mOnLivingListener != null) {
                            mOnLivingListener.onStoping();
                        }
                        break;
                    case MSG_PLAY_CONNECTTING:
                        if (mOnLivingListener != null) {
                            mOnLivingListener.onConnecting();
                        }
                        break;
                    case MSG_PLAY_ERROR: {
                        if (mOnLivingListener != null) {
                            PlayError livingErr = (PlayError) msg.obj;
                            mOnLivingListener.onError(livingErr.type, livingErr.extra);
                            CLog.v("mobile_error--" + livingErr.type + "--" + livingErr.extra);

                        }
                    }
                    break;
                }
            }
        };
    }

    @Override
    public void setOnPlayingListener(OnPlayingListener onLivingListener) {
        this.mOnLivingListener = onLivingListener;
    }

    private AudioRecord mRecord;
    /**
     * Records 11025 Hz mono 16-bit PCM from the microphone; getMinBufferSize is static, so calling
     * it through the still-null mRecord reads no instance. A platform minimum of 1024 is raised to
     * 2048, while larger values are kept.
     */
    private void initMediaRecorder(){
        int audioSource = MediaRecorder.AudioSource.MIC;//麦克风
        int sampleRateInHz = 11025;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;// 单通道
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT; //量化大小
        mBufSize = mRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        if(mBufSize<2048)
            mBufSize=2048;
        CLog.v("AudioRecord.getMinBufferSize:"+mBufSize);
        mRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,mBufSize);
    }

    /**
     * Each run reads one buffer, sends readsize bytes, and requeues itself while the read returned
     * more than zero, so capture stops after the stop flag is seen or after a read of zero or
     * less.
     */
    Runnable mMediaRecordRunnable=new Runnable() {
        @Override
        public void run() {
            // After a stop the recorder is stopped, released and nulled here, so the next
            // startTalk builds a new one.
            if (mStopRecord&&mRecord!=null&&mRecord.getState()==AudioRecord.STATE_INITIALIZED) {
                mRecord.stop();
                mRecord.release();
                mRecord=null;
                CLog.v("mRecord.stop()");
            }else{
                if (mRecord == null) return;
                readsize=mRecord.read(audiodata,0,mBufSize);
                PlatformAPI.getInstance().SendDataBuffer(audiodata, readsize, 0, 2);
                CLog.v("mRecord.read() readsize-"+readsize+" audiodata[0]-"+audiodata[0]);
                if(readsize>0){
                    audiodata[0]=0;//避免持续打印纯0的日志
                    WorkThreadScanner.getInstance().excuteTask(mMediaRecordRunnable);
                }
            }
        }
    };
    @Override
    public void startTalk() {
        // Removing a stop task that is still queued first keeps an earlier stopTalk from ending
        // this new session; the flag is cleared after that.
        WorkThreadScanner.getInstance().removeTask(mStopVoiceRecordRunnable);
        mStopRecord=false;
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                // The recorder is created lazily on the worker; if it fails to initialize, it is
                // released and nulled, so the next startTalk tries again from scratch.
                if(mRecord==null)
                    initMediaRecorder();
                try {
                    if(mRecord.getState()!=AudioRecord.STATE_INITIALIZED) {
                        mRecord.release();
                        mRecord=null;
                        return;
                    }
                    mRecord.startRecording();
                    CLog.v("mRecord.startRecording()");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Allocated after initMediaRecorder, so its length matches the mBufSize that each
                // read requests.
                audiodata = new byte[mBufSize];
                WorkThreadScanner.getInstance().excuteTask(mMediaRecordRunnable);
            }
        });
    }

    /**
     * Setting the flag through the worker queue orders it after any read task already queued; the
     * next capture run then sees it and releases the recorder.
     */
    Runnable mStopVoiceRecordRunnable = new Runnable() {
        @Override
        public void run() {
            mStopRecord = true;
        }
    };
    @Override
    public void stopTalk() {
        WorkThreadScanner.getInstance().excuteTask(mStopVoiceRecordRunnable);
    }
}
