// Stand-in for pull-to-refresh's loading layout proxy: the label shown under the pull/refresh text.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
