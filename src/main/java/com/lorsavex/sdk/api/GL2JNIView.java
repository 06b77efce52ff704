package com.lorsavex.sdk.api;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The player's surface: an OpenGL ES 2 view whose renderer hands the surface to the native player
 * (MediaPlayerAPI.InitSurface) and has it draw the latest decoded frame on every frame.
 */
class GL2JNIView extends GLSurfaceView {

    public GL2JNIView(Context context) {
        super(context);
        // Has to precede setRenderer, which fixes the GL context version.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // Runs on the GL thread after creation and every resize, passing the native player
                // the surface and its pixel size.
                MediaPlayerAPI.getInstance().InitSurface(getHolder().getSurface(), width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // Runs on every frame the view renders.
                MediaPlayerAPI.getInstance().DrawVideo();
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Runs on the GL thread like the other player calls, queued before super.surfaceDestroyed
        // releases the surface.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                MediaPlayerAPI.getInstance().UninitSurface();
            }
        });
        super.surfaceDestroyed(holder);
    }
}
