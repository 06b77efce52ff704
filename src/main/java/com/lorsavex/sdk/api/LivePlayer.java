/*
 * Runs public (RTMP) and private (custom protocol) live playback on top of CommonLivePlayerImpl.
 * Every play overload records the live type on the caller's thread, then queues a task on the
 * WorkThreadScanner worker. That task resets the player, posts PREPAREING, stamps the start time
 * and calls the matching PlatformAPI connect method, posting CONNECTTING on a zero result and
 * CONNECT_ERROR otherwise. stop queues its own task that flushes pending status messages before
 * disconnecting, so the native connect and disconnect calls run inside queued tasks rather than in
 * play or stop themselves.
 */
package com.lorsavex.sdk.api;

import android.content.Context;

import com.lorsavex.sdk.util.CLog;

/***
 * 公播与私播播放办法相同因此公同复用此处实现
 */
class LivePlayer extends CommonLivePlayerImpl implements ILivePlayer{
    /**
     * Set before the task is queued, so it reflects the latest play call even while an earlier
     * connect task is still pending.
     */
    LiveType mLiveType;

    public LivePlayer(Context context) {
        super(context);
    }

    @Override
    public void play(final String cid,final String rtmp) {
        mLiveType = LiveType.Rtmp;
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                // initPlayer runs first in the task, before any status is posted or the connect
                // starts.
                initPlayer();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
                // Stamped right before the connect call, after initPlayer and the PREPAREING post.
                mStartTime = System.currentTimeMillis();
                int result = PlatformAPI.getInstance().ConnectPublicLive(cid,rtmp);
                CLog.v("ConnectPublicLive -cid:"+cid+" -rtmp:"+rtmp+" -result:"+result);
                // Only RETURN_SUCCESS (0) counts as success; any other code, for example -1, posts
                // CONNECT_ERROR.
                if(result!=RETURN_SUCCESS){
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECT_ERROR));
                }else{
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECTTING));
                }
            }
        });
    }

    @Override
    public void play(final String cid) {
        mLiveType = LiveType.Customprotocol;
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                initPlayer();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
                mStartTime = System.currentTimeMillis();
                CLog.v("ConnectPrivateLive  begin -cid:"+cid);
                int result = PlatformAPI.getInstance().ConnectPrivateLive(cid);
                CLog.v("ConnectPrivateLive  -cid:"+cid+" result:"+result);
                if(result!=RETURN_SUCCESS){
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECT_ERROR));
                }else{
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECTTING));
                }
            }
        });
    }

    @Override
    public void play(final String cid,final String rtmp,final short ifsize,final short ofsize) {
        mLiveType = LiveType.Rtmp;
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                initPlayer();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
                mStartTime = System.currentTimeMillis();
                // The Ex form also passes ifsize and ofsize, the minimum and maximum buffer times,
                // as shorts.
                int result = PlatformAPI.getInstance().ConnectPublicLiveEx(cid,rtmp,ifsize,ofsize);
                CLog.v("ConnectPublicLiveEx -cid:"+cid+" -rtmp:"+rtmp+" -result:"+result);
                if(result!=RETURN_SUCCESS){
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECT_ERROR));
                }else{
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECTTING));
                }
            }
        });
    }

    @Override
    public void play(final String cid,final short ifsize,final short ofsize) {
        mLiveType = LiveType.Customprotocol;
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                initPlayer();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
                mStartTime = System.currentTimeMillis();
                CLog.v("ConnectPrivateLiveEx  begin -cid:"+cid);
                int result = PlatformAPI.getInstance().ConnectPrivateLiveEx(cid,ifsize,ofsize);
                CLog.v("ConnectPrivateLiveEx  -cid:"+cid+" result:"+result);
                if(result!=RETURN_SUCCESS){
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECT_ERROR));
                }else{
                    mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_CONNECTTING));
                }
            }
        });
    }


    @Override
    public void stop() {
        CLog.v("closeLive0 ");
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                CLog.v("closeLive1 ");
                // Dropping all queued messages and callbacks first means that a CONNECTTING or
                // earlier status still waiting in the queue is not delivered after STOPING.
                mUIHandler.removeCallbacksAndMessages(null);
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_STOPING));
                PlatformAPI.getInstance().Disconnect();
                // STOPPED is posted only after Disconnect returns, and clearPlayer runs last,
                // after both messages are queued.
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_STOPPED));
                CLog.v("closeLive2 end");
                clearPlayer();
            }
        });
    }
    
	@Override
	public String getCurrentUploadFrame() {
		// Upload frame and speed come from the base class's getMediaParam and are read at call
		// time on the caller's thread.
		return getMediaParam(8);
	}
	@Override
	public String getCurrentUploadSpeed() {
		return getMediaParam(9);
	}
}
