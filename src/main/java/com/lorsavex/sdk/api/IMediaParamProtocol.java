package com.lorsavex.sdk.api;

/**
 * Implementations report one stream statistic, as text, chosen by paramType.
 */
public interface IMediaParamProtocol {
    /**
     * 获取播放的码流参数
     *
     * @param paramType 参数编号(1 当前下载速度, 3 视频码率, 4 音频码率, 5 平均下载速度, 8 上传帧数, 9 上传速度)
     */
    String getMediaParam(int paramType);
}
