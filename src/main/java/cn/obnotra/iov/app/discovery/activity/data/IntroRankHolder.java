/*
 * Shows a ranking web page inside a list row. The first bindData with non-null data builds a
 * WebViewController over the bound layout, web view and progress bar, using that data's rankurl.
 * Every non-null bind then calls loadStartPage on that controller.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.cstonline.peldeno3.R;

public class IntroRankHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.webview_layout)
    RelativeLayout mWebLayout;
    @BindView(R.id.activity_details_web)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    Activity mActivity;
    WebViewController mWebViewController = null;

    public IntroRankHolder(View itemView, Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mActivity = activity;
    }

    public void bindData(IntroRankEntity data) {
        if (data != null) {
            // The controller is created only once per holder. Later entities' rankurl values are
            // not passed anywhere.
            if (mWebViewController == null) {
                mWebViewController = new WebViewController(mActivity, mWebLayout, mWebView, mWebView, mProgressBar, data.rankurl, null);
            }
            mWebViewController.loadStartPage();
        }
    }
}
