package com.dc.angry.plugin_t_translate.stats;

/**
 * 一次翻译的统计信息: 原文长度, 开始和结束时间, google翻译失败的异常
 */
public class TranslateStats {
    private int length;
    private long startTime;
    private long endTime;
    private Exception exception;

    public void setLength(int length) {
        this.length = length;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
