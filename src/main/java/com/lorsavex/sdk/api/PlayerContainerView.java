package com.lorsavex.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view group that holds the player's surface, centred and sized by a ratio model:
 * 0 fills the container, 1 keeps 16:9 inside it, 2 keeps 4:3 inside it.
 */
public abstract class PlayerContainerView extends ViewGroup {
    /**
     * The surface this container added; removeSurfaceView only removes this view.
     */
    private SurfaceView mSurface;

    public PlayerContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 画面比例 */
    public abstract void setScreenType(int ratioModel);

    /** 是否全屏 */
    public abstract void setFullScreen(boolean fullScreen);

    /**
     * Sets the container's own size; 0 fills its parent.
     */
    protected void setContainerViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view is attached to a parent there are no layout params, and the call does
        // nothing.
        if (lp != null) {
            // Zero or negative fills the parent.
            lp.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
            lp.height = height > 0 ? height : LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    protected void addSurfaceView(SurfaceView surfaceView, int ratioModel) {
        mSurface = surfaceView;
        // Index 0 makes the surface the first child, the only one setRatioModel sizes.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Before the first layout getWidth() and getHeight() are 0, so the surface keeps filling
        // the container.
        setRatioModel(ratioModel, getWidth(), getHeight());
    }

    protected void removeSurfaceView() {
        if (mSurface != null) {
            removeView(mSurface);
            mSurface = null;
        }
    }

    /**
     * Sizes the surface to the largest area of the ratio that fits in width x height.
     */
    protected void setRatioModel(int ratioModel, int width, int height) {
        // Only the first child is sized; other children keep their own params.
        View surface = getChildCount() > 0 ? getChildAt(0) : null;
        if (surface == null) {
            return;
        }
        LayoutParams lp = surface.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        // Any other model, or an unknown box size, leaves the surface filling the container.
        if ((ratioModel == 1 || ratioModel == 2) && width > 0 && height > 0) {
            float ratio = ratioModel == 1 ? 16f / 9 : 4f / 3;
            // E.g. 4:3 in 1920x1080: 1920 > 1440, so the surface is 1440x1080; 16:9 in 1080x1920
            // gives 1080x607.
            if (width > height * ratio) {
                lp.height = height;
                lp.width = (int) (height * ratio);
            } else {
                lp.width = width;
                lp.height = (int) (width / ratio);
            }
        }
        surface.setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes straight from the specs in every mode and measures no child here.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Measures the surface here, not in onMeasure, as callers resize it from within a layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // MATCH_PARENT (negative) falls back to the container's size.
            int width = lp.width > 0 ? lp.width : r - l;
            int height = lp.height > 0 ? lp.height : b - t;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Centred; an odd leftover is rounded down, so the extra pixel falls to the right or
            // bottom.
            int left = (r - l - width) / 2;
            int top = (b - t - height) / 2;
            child.layout(left, top, left + width, top + height);
        }
    }
}
