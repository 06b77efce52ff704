/*
 * Holds one player and one GL surface for a Context. setPlayer picks the player implementation by
 * a numeric type, GetSurfaceView builds a fresh GL2JNIView, and onResume/onPause forward lifecycle
 * calls to the most recently built surface.
 */
package com.lorsavex.sdk.api;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

class PlayerFactory {

    GLSurfaceView mSurfaceView;
    Context mContext;
    private IPlayer mIPlayer;

    public IPlayer getPlayer() {
        return mIPlayer;
    }

    public PlayerFactory(Context context) {
        if (context == null) {
            throw new NullPointerException("context 不能是null");
        }
        mContext = context;
    }

    /**
     * Types 1 and 3 and any unknown value create a LivePlayer, 2 creates a RecordPlayer, and 4
     * reuses the MobileLivePlayer shared instance; each call replaces the held player.
     */
    public void setPlayer(int type) {
        switch (type) {
            case 1:
                mIPlayer = new LivePlayer(mContext);
                break;
            case 2:
                mIPlayer = new RecordPlayer(mContext);
                break;
            case 3:
                mIPlayer = new LivePlayer(mContext);
                break;
            case 4:
                mIPlayer = MobileLivePlayer.getInstance(mContext);
                break;
            default:
                mIPlayer = new LivePlayer(mContext);
                break;
        }
    }

    public GLSurfaceView GetSurfaceView() {
        mSurfaceView = new GL2JNIView(mContext);
        return mSurfaceView;
    }

    /**
     * Exceptions are caught and logged, which also covers a call made before any surface was
     * built, while the field is still null.
     */
    public void onResume(){
        try{
            mSurfaceView.onResume();
        }catch (Exception e){
            Log.e("SurFaceViewFactory","onResume Exception");
        }
    }

    public void onPause(){
        try{
            mSurfaceView.onPause();
        }catch (Exception e){
            Log.e("SurFaceViewFactory","onPause Exception");
        }
    }
}
