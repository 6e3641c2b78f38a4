package com.cylemex.android.geocoding.addressloader;

import android.view.View;

/**
 * 显示地址的目标（可以是 TextView，也可以没有视图）
 */
public interface TextAware {
    /** 区分目标的 id，同一视图的 id 相同 */
    int getId();

    View getWrappedView();

    /** 视图已被回收时为 true */
    boolean isCollected();

    boolean setText(CharSequence text);
}
