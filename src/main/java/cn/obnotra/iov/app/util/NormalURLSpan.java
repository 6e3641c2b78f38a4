package cn.obnotra.iov.app.util;

import android.text.style.URLSpan;
import android.view.View;

import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

/**
 * A link in text that opens its url the app's normal way (the app's own pages or its web page)
 * rather than in a browser.
 */
public class NormalURLSpan extends URLSpan {

    public NormalURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        PeldenoDataUtils.openUrl(widget.getContext(), getURL(), "jump_mode_normal");
    }
}
