/*
 * Shows a detail page in a WebView inside a list row. The first non-null bind creates a
 * WebViewController from the entity's detailUrl, and every non-null bind then asks that controller
 * to load its start page. Holders of the topic type also record each overridden URL as a
 * statistics event.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.model.DetailWebEntity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.nio.charset.Charset;

public class DetailWebHolder extends RecyclerView.ViewHolder {

    /**
     * These are passed to the constructor; only TYPE_TOPIC changes behaviour, by adding the
     * URL-logging callback.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_ACTIVITY = 2;

    @BindView(R.id.webview_layout)
    RelativeLayout mWebLayout;
    @BindView(R.id.activity_details_web)
    WebView mWebView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;

    Activity mActivity;
    /**
     * Created lazily on the first non-null bind and reused afterwards, so detailUrl is read only
     * from the first entity bound.
     */
    WebViewController mWebViewController = null;

    private int mType;

    public DetailWebHolder(Activity activity, View itemView, int type) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mActivity = activity;
        mType = type;
    }

    public void bindData(DetailWebEntity data) {
        if (data != null) {
            if (mWebViewController == null) {

                mWebViewController = new WebViewController(mActivity, mWebLayout, mWebView,
                        mWebView, mProgressBar, data.detailUrl, null);
                if (mType == TYPE_TOPIC) {
                    mWebViewController.setOverrideUrlCallback(new WebViewController.WebViewOverrideUrlCallback() {
                        @Override
                        public void onOverrideUrl(String url) {
                            // The URL is encoded as UTF-8 bytes and then Base64 with NO_WRAP,
                            // which adds no line breaks. The result is a single-line event value.
                            PeldenoStatsCommonAgent.onEvent(mActivity,
                                    "220507",
                                    Base64.encodeToString(url.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                        }
                    });
                }
            }
            // This runs on every non-null bind, including binds that reuse an existing controller.
            mWebViewController.loadStartPage();
        }
    }
}
