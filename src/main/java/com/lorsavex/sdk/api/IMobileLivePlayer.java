package com.lorsavex.sdk.api;

/**
 * Player that pushes locally encoded media out; connect, init the encoder, then send buffers, and
 * call disconnect to release everything.
 */
public interface IMobileLivePlayer  extends ICommonLivePlayer{


    /**
     * lorsavex.sdk.IMobileLivePlayer.interface OnConnectionAcceptedListener 方式
     * 视频发送 模式
     */
    public static interface OnConnectionAcceptedListener{
        /**客户端链接建立回调*/
        public void onConnectionAccepted();
    }
    /**
     * lorsavex.sdk.IMobileLivePlayer.interface OnConnectionClosedListener 方式
     * 视频发送 模式
     */
    public static interface OnConnectionClosedListener{
        /**客户端链接中断回调*/
        public void onConnectionClosed();
    }
    /**
     * lorsavex.sdk.IMobileLivePlayer.interface ConnectClientListener模式
     * 视频发送 模式
     */
    public interface ConnectClientListener{
        /**
         * cost is the connect time in milliseconds, measured around StartConnectToClient.
         */
        public void onConnectted(long cost);
        public void onFail();
    }

    /**
     * 操作类型，开启直播（跟随开启直播进行录像存储）或仅开启直播
     */
    public static final int MODE_LIVE = 2;
    /**
     * Only one of MODE_LIVE and MODE_LIVE_AND_RECORD may be passed to connectServer.
     */
    public static final int MODE_LIVE_AND_RECORD = 4;

    /**
     * 获取本机的唯一标识符
     * @return JSON串的身份唯一标识符
     */
    public String getConnectionToken();

    /**
     * 客户端连接服务器
     * @param token，服务端返回的身份标识符
     * @param connectClientListener 服务端接受到客户端连接事件的回调
     */
    public void connectClient(String token,ConnectClientListener connectClientListener);

    /**
     * 按功能模式建立与服务器之间的连接
     * @param mode: 选择要建立的服务器类型，只能二选一
     * @return 是否成功
     */
    public boolean connectServer(int mode);

    /**
     * 初始化编码环境，开始本设备编码
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     * @param bitrate 比特率
     * @param rotation 视频旋转角度
     * @return 是否成功
     */
    public boolean initEncoder(int videoWidth, int videoHeight, int bitrate, int rotation);

    /***
     * 断开当前连接，解除两端之间的连接
     */
    public void disconnect();

    /**
     * 发送数据到远端U设备
     * @param data 数据块的地址
     * @param dataSize 字节数
     * @param timestamp 数据包的时间戳
     * @param dataType 数据包的类型：1= video ;2=audio
     * @return 是否成功
     */
    public boolean sendDataBuffer(byte[] data, int dataSize, long timestamp, int dataType);

    /**
     * 发送缩略图到远端U设备
     * @param jpgBuffer 图片数据块的地址
     * @param bufferSize 数据块的长度
     * @return 是否成功
     */
    public boolean postCoverPicture(byte[] jpgBuffer, int bufferSize);

    /**
     *  * lorsavex.sdk.IMobileLivePlayer.interface OnConnectionAcceptedListener方式
     * @param l
     */
    public void setOnConnectionAcceptedListener(OnConnectionAcceptedListener l);


    /**
     *  * lorsavex.sdk.IMobileLivePlayer.interface OnConnectionClosedListener方式
     * @param l
     */
    public void setOnDisconnectListener(OnConnectionClosedListener l);
}
