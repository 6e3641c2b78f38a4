package cn.obnotra.iov.app.discovery.topic.quote;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

/**
 * Opens what a quote points at: a quoted topic opens its detail, a PK challenge its PK page (where
 * it can be taken up), anything else its page.
 */
public final class CommentQuoteClickListener {

    private CommentQuoteClickListener() {
    }

    public static void onCommentQuoteClick(Context context, String jumpMode, CommentQuoteData quote) {
        if (quote == null || quote.data == null) {
            return;
        }
        if ("topic".equals(quote.data.type) && quote.data.cnt != null && MyTextUtils.isNotEmpty(quote.data.cnt.id)) {
            ActivityNav.discovery().startTopicDetail(context, quote.data.cnt.id,
                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
        } else if ("pk".equals(quote.data.type) && MyTextUtils.isNotEmpty(quote.data.url)) {
            ActivityNavDiscovery.getInstance().startQuotePkDetail(context, quote.data.url,
                    context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
        } else if (MyTextUtils.isNotEmpty(quote.data.url)) {
            PeldenoDataUtils.openUrl(context, quote.data.url, jumpMode);
        }
    }
}
