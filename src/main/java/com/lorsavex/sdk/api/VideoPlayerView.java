/*
 * A container view that owns a PlayerFactory, shows the factory's GL surface as its child and
 * exposes the factory's player. Construction builds the factory, player and surface. Detaching
 * from the window removes the surface, and reattaching or a changed layout rebuilds it from the
 * same factory. Layout passes record the view's size so setFullScreen can return to it, and
 * setScreenType or setFullScreen reapply the ratio model to the current size.
 */
package com.lorsavex.sdk.api;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.lorsavex.sdk.util.CLog;

public class VideoPlayerView extends PlayerContainerView{
    /**
     * Size from the last changed layout, restored when leaving full screen; it stays 0 until the
     * first such layout.
     */
    private int mMinWith=0;
    private int mMinHeight=0;
    /**
     * Type handed to PlayerFactory.setPlayer; the default 1 gives a LivePlayer.
     */
    private int mPlayerType=1;
    /**
     * Screen type given to setRatioModel and addSurfaceView.
     */
    private int mCurrentScreenType=1;
    private SurfaceView mSurfaceView;
    private int mVideoWidth;
    private int mVideoHeight;
    private PlayerFactory mPlayerFactory;

    public VideoPlayerView(Context context) {
        this(context,null);
    }

    public IPlayer getPlayer(){
        return  mPlayerFactory.getPlayer();
    }

    public int getCurrentPlayerType(){
        return mPlayerType;
    }

    public void setPlayerType(int playertype){
        // Only a different type replaces the player; the surface is kept as it is.
        if(mPlayerType!=playertype){
            mPlayerType=playertype;
            mPlayerFactory.setPlayer(mPlayerType);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        CLog.v("onAttachedToWindow");
        super.onAttachedToWindow();
        // Only a null field triggers a rebuild, and reInitSurface still checks the first child
        // before creating a surface.
        if(mSurfaceView==null){
            reInitSurface();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The surface is removed when the view leaves the window. reInitSurface then creates a new
        // one when the view is attached again.
        removeSurfaceView();
        CLog.v("onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Every constructor ends here, so each instance builds its factory, player and surface before
     * it is attached.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(mPlayerType);
    }

    private void initData(int type){
        setBackgroundColor(0xFF000000);
        initSurface();
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CLog.d("onLayout changed:" + changed + ",getWidth:" + getWidth()
                + ",getHeight:" + getHeight() + ",mMinWith:" + mMinWith);
        // The laid-out size is saved as the non-fullscreen size, and the container size and surface
        // are updated.
        if(changed){
            mMinWith=getWidth();
            mMinHeight=getHeight();
            setContainerViewSize(getWidth(),getHeight());
            // With a surface already the first child, this only reapplies the ratio, so layout
            // changes do not recreate it.
            reInitSurface();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.d("onConfigurationChanged:" + System.currentTimeMillis() / 1000);
    }


    protected void resetRatio(){
        setRatioModel(mCurrentScreenType,getWidth(),getHeight());
    }
    @Override
    public void setScreenType(int type) {
        mCurrentScreenType=type;
        resetRatio();
    }

    /**
     *
     * @param fullScreen 是否全屏
     */
    @Override
    public void setFullScreen(boolean fullScreen){
        // Leaving full screen restores the size saved by the last changed layout; in both cases
        // the ratio is then recomputed from the current getWidth and getHeight.
        if(fullScreen){
            //全屏
            //重新设置尺寸
            setContainerViewSize(0,0);
        }else{
            //非全屏
            //重新设置尺寸
            setContainerViewSize(mMinWith,mMinHeight);
        }
        resetRatio();
    }

    public int getMinWidth() {
        return mMinWith;
    }
    public int getMinHeight() {
        return mMinHeight;
    }

    @Override
    protected void removeSurfaceView(){
        // Removes only when the first child is the current surface; otherwise nothing changes and
        // the field keeps its value.
        if (getChildCount()> 0 && getChildAt(0).equals(mSurfaceView)) {
            removeView(mSurfaceView);
            mSurfaceView = null;
            CLog.v("removeSurfaceView");
        }
    }

    public void reset(){
        // This creates a new PlayerFactory and player, which drops the previous player reference,
        // and replaces the surface.
        removeSurfaceView();
        initSurface();
    }


    public void pauseToBackground(){
        // The API-level check only gates the log line; the pause is forwarded on every version.
        if(isJellyBeanMr2()){
            CLog.v("pauseToBackground");
        }
        mPlayerFactory.onPause();
    }

    public void resumeFromBackground(){
        if(isJellyBeanMr2()){
            CLog.v("resumeFromBackground");
        }
        mPlayerFactory.onResume();
    }

    private boolean isJellyBeanMr2(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private void reInitSurface(){
        // Any SurfaceView as first child counts as present, so a GL2JNIView from the factory is
        // kept and only the ratio is reset.
        if(getChildCount() > 0 && getChildAt(0) instanceof SurfaceView ){
            CLog.v("not initSurface  hashCode- "+mSurfaceView.hashCode());
            resetRatio();
        }else{
            mSurfaceView = mPlayerFactory.GetSurfaceView();
            addSurfaceView(mSurfaceView,mCurrentScreenType);
            CLog.v("initSurface hashCode- "+mSurfaceView.hashCode());
        }
    }
    private void initSurface(){
        // Unlike reInitSurface, this does not check for an existing child, so reset removes the
        // old surface before calling it.
        mPlayerFactory=new PlayerFactory(getContext());
        mPlayerFactory.setPlayer(mPlayerType);
        mSurfaceView = mPlayerFactory.GetSurfaceView();
        addSurfaceView(mSurfaceView,mCurrentScreenType);
        CLog.v("initSurface hashCode- "+mSurfaceView.hashCode());
    }


}
