/*
 * Passed to onLoadingFailed. LoadAndDisplayAddressTask sets a cause only for UNKNOWN, where it is
 * the caught exception, and passes null for the other types.
 */
package com.cylemex.android.geocoding.addressloader.assist;

/**
 * 地址加载失败的原因
 */
public class FailReason {
    public enum FailType {
        /** 检索失败或没有结果 */
        IO_ERROR,
        /** 禁止了网络加载而缓存中没有 */
        NETWORK_DENIED,
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
