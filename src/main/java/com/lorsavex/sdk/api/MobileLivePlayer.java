/*
 * Mobile-side live sender built on CommonLivePlayerImpl and kept as one shared instance. Its
 * methods wrap PlatformAPI calls for the connection token, client and server connection, encoder
 * setup, and sending buffers and cover pictures. Each boolean result is true only on a zero
 * return. disconnect tears everything down and drops the shared instance.
 */
package com.lorsavex.sdk.api;

import android.content.Context;

import com.lorsavex.sdk.util.CLog;

public class MobileLivePlayer extends CommonLivePlayerImpl implements IMobileLivePlayer{

    static MobileLivePlayer mMobileLivePlayer;

    private MobileLivePlayer(Context context) {
        super(context);
    }

    /**
     * The context is used only when no instance exists; after disconnect clears the field, the
     * next call builds a new player with the context it is given.
     */
    public static MobileLivePlayer getInstance(Context context){
        if(mMobileLivePlayer == null){
            mMobileLivePlayer = new MobileLivePlayer(context);
        }
        return mMobileLivePlayer;
    }

    @Override
    public String getConnectionToken() {
        // Unlike connectClient, this resets the player and posts PREPAREING on the caller's thread
        // before fetching the token.
        initPlayer();
        mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
        return PlatformAPI.getInstance().GetConnectionString();
    }

    @Override
    public void connectClient(final String connectionToken,final ConnectClientListener connectClientListener) {
        WorkThreadScanner.getInstance().excuteTask(new Runnable() {
            @Override
            public void run() {
                initPlayer();
                mUIHandler.sendMessage(mUIHandler.obtainMessage(MSG_PLAY_PREPAREING));
                // The cost passed to onConnectted is the wall-clock milliseconds spent in
                // StartConnectToClient alone; for example, start 1000 and end 1350 give 350.
                long start = System.currentTimeMillis();
                int result = PlatformAPI.getInstance().StartConnectToClient(connectionToken);
                long end = System.currentTimeMillis();
                // With a null listener the connect still runs, but its result is dropped.
                if(connectClientListener!=null){
                    if(result == RETURN_SUCCESS){
                        connectClientListener.onConnectted(end-start);
                    }else{
                        connectClientListener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public boolean connectServer(int mode) {
        return PlatformAPI.getInstance().StartConnectToServer(mode) == RETURN_SUCCESS;
    }

    @Override
    public boolean initEncoder(int videoWidth, int videoHeight, int bitrate, int rotation) {
        return  PlatformAPI.getInstance().InitStreamEncoder(videoWidth,videoHeight,bitrate,rotation) == RETURN_SUCCESS;
    }

    @Override
    public void disconnect() {
        // The encoder is released before the connection, then player state is cleared and the
        // shared reference and context are dropped.
        PlatformAPI.getInstance().UninitStreamEncoder();
        PlatformAPI.getInstance().Disconnect();
        clearPlayer();
        mMobileLivePlayer = null;
        mContext = null;
    }

    @Override
    public boolean sendDataBuffer(byte[] data, int dataSize, long timestamp, int dataType) {
        return PlatformAPI.getInstance().SendDataBuffer(data,dataSize,timestamp,dataType) == RETURN_SUCCESS;
    }

    @Override
    public boolean postCoverPicture(byte[] jpgBuffer, int bufferSize) {
        return PlatformAPI.getInstance().PostCoverPicture(jpgBuffer,bufferSize) == RETURN_SUCCESS;
    }

    @Override
    public void setOnConnectionAcceptedListener(final OnConnectionAcceptedListener connectionAcceptedListener) {
        CloudOpenAPI.getInstance().setOnConnectionAcceptedCallbackListener(connectionAcceptedListener);
    }

    @Override
    public void setOnDisconnectListener(final OnConnectionClosedListener connectionClosedListener) {
        CloudOpenAPI.getInstance().setOnConnectionClosedCallbackListener(connectionClosedListener);
    }

	@Override
	public String getDebugInfo() {
		// getDebugInfo is called twice, so the logged text and the returned text come from
		// separate native reads.
		CLog.v(MediaPlayerAPI.getInstance().getDebugInfo());
		return MediaPlayerAPI.getInstance().getDebugInfo();
	}
}
