/*
 * Immutable settings made through Builder. LoadAndDisplayAddressTask.post reads them to decide
 * where each result callback runs. createSimple gives the Builder defaults: asynchronous loading
 * and a null handler.
 */
package com.cylemex.android.geocoding.addressloader;

import android.os.Handler;

/**
 * 地址显示参数：是否同步加载（在调用线程完成），以及显示结果用的 Handler（null 为主线程）
 */
public final class DisplayAddressOptions {
    private final boolean syncLoading;
    private final Handler handler;

    private DisplayAddressOptions(Builder builder) {
        syncLoading = builder.syncLoading;
        handler = builder.handler;
    }

    public static DisplayAddressOptions createSimple() {
        return new Builder().build();
    }

    public boolean isSyncLoading() {
        return syncLoading;
    }

    public Handler getHandler() {
        return handler;
    }

    public static class Builder {
        private boolean syncLoading;
        private Handler handler;

        /**
         * Copies both fields, so a caller can start from existing options and change one setting
         * before build.
         */
        public Builder cloneFrom(DisplayAddressOptions options) {
            syncLoading = options.syncLoading;
            handler = options.handler;
            return this;
        }

        public Builder syncLoading(boolean syncLoading) {
            this.syncLoading = syncLoading;
            return this;
        }

        public Builder handler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public DisplayAddressOptions build() {
            return new DisplayAddressOptions(this);
        }
    }
}
