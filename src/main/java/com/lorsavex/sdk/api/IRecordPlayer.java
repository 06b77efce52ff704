/*
 * Contract for playing back a recorded file. play opens a file between two offsets, and pause,
 * resume, seek and getPosition control playback. Separate listener kinds report preparation,
 * errors, completion, buffering progress and play position, and each kind is registered through
 * its own setter.
 */
package com.lorsavex.sdk.api;

public interface IRecordPlayer extends IPlayer{

    /**
     * The four-offset form adds preOffset to the start and end offsets of the three-argument form.
     */
    public void play(final String fileName,long startOffset,long endOffset,long preOffset);

    public void play(final String fileName,long startOffset,long endOffset);

    /***
     * 停止录像播放
     */
    public void stop();

    public void pause();

    public void resume();

    /**
     * 获取播放进度
     *
     * @return
     */
    public int getPosition();

    /**
     * seek录像播放
     *
     * @param position
     */
    public boolean seek(long position);

    /**
     * 录像播放准备执行中回调
     *
     */
    public static interface OnPreparedListener {
        /**
         * Receives the total time reported when preparation finishes.
         */
        public void onPrepared(int totoalTime);
    }

    public static interface OnErrorListener {
        public  void  onError(int errorType,String msg);
    }
    /***
     * 播放结束回调
     *
     */
    public static interface  OnCompletedListener{
        public void onCompletion();
    }


    /**
     * The error callback gets a numeric type and a text message, the same shape MediaPlayerAPI
     * uses when it forwards its stream-failure codes.
     */
    public void setOnErrorListener(OnErrorListener l);

    public  void setOnPreparedListener(OnPreparedListener l);

    public void setOnCompletedListener(OnCompletedListener l);


    ///////////////////播放状态监听/////////////////////
    public static interface OnBufferStateslistener {

        /**
         * 录像播放缓冲状态变化回调
         *
         * @param percent 缓冲信息百分比        0-100
         */
        public void onBufferStates(int percent);

        /**
         * 录像开始缓冲
         */
        public void onBufferStart();

        /**
         * 录像结束缓冲
         */
        public void onBufferEnd();
    }

    /**
     * Reports the current play time as an int, while seek takes its position as a long.
     */
    public static interface OnPlayPositionChangeListener {
        public void onPlayPositionChange(int time);
    }

    /**
     * 监听录像播放器的缓冲状态
     *
     * @param l
     */
    public void setOnBufferStateslistener(OnBufferStateslistener l);

    /**
     * 监听录像播放器的播放进度
     *
     * @param l
     */
    public void setOnPlayPositionChangeListener(OnPlayPositionChangeListener l);

    /**
     * 处理录像播放 过程中截图
     * path 截图存放路径
     * jpegName 截图文件名
     */
    public void snapshot(String path, String jpegName,OnSnapshotListener callback);
}
