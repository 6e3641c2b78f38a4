/*
 * Holds the TextView weakly so that a pending load does not keep it alive. Once the view has been
 * cleared, isCollected returns true and setText returns false.
 */
package com.cylemex.android.geocoding.addressloader;

import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 包装 TextView（弱引用），列表中复用的视图 id 相同
 */
public class TextViewAware implements TextAware {
    private final WeakReference<TextView> viewRef;

    public TextViewAware(TextView textView) {
        if (textView == null) {
            throw new IllegalArgumentException("textView must not be null");
        }
        viewRef = new WeakReference<>(textView);
    }

    @Override
    public int getId() {
        TextView view = viewRef.get();
        // Taken from the view's hash, so new wrappers around a reused view share one id. After
        // collection the id falls back to this wrapper's own hash.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        return viewRef.get() == null;
    }

    @Override
    public boolean setText(CharSequence text) {
        TextView view = viewRef.get();
        if (view == null) {
            return false;
        }
        view.setText(text);
        return true;
    }
}
