/*
 * Popup cards are built fresh on each call: getInstance() returns a new NotifyDialog bound to the
 * given context, and getView() parses the stored message body into a card before filling the
 * layout. Web content is picked by card type, HTML cards are handed whole to getHtmlView(), and
 * every button is wired through addButton(), so a tap first runs onButton() and then asks the
 * listener to close. Link actions work only when the context is an Activity.
 */
package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import java.util.Map;

/**
 * Builds the view of one popup card: its layout by instruct code, title, summary, web content and
 * buttons. A button closes the card (through the listener), opens a link, dials a number or calls
 * the server API it names, then closes.
 */
public class NotifyDialog {

    /**
     * Called after any button's action, including a button whose operate value matches no action.
     */
    public interface OnDialogCloseListener {
        void colseDialog();
    }

    private Context mContext;

    public static synchronized NotifyDialog getInstance(Context context) {
        NotifyDialog dialog = new NotifyDialog();
        dialog.mContext = context;
        return dialog;
    }

    private NotifyDialog() {
    }

    /** A card from the stored popup messages; an unknown instruct gets the common layout. */
    public View getView(PopupMsg message, OnDialogCloseListener listener) {
        PopupMsgBody.CardMsg card = PopupMsgBody.jsonToData(message.msgBody);
        View view = inflate(card);
        // A body that does not parse still yields the common layout, with no title, text, web
        // content or buttons.
        if (card == null) {
            return view;
        }
        setText(view, card);
        String html = null;
        // Each typed card takes its HTML from its own cnt; a card whose cnt is null moves on to
        // the later tests and, if none matches, shows no web content.
        if (card instanceof PopupMsgBody.AccidentMsg && ((PopupMsgBody.AccidentMsg) card).cnt != null) {
            html = ((PopupMsgBody.AccidentMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.BreakMsg && ((PopupMsgBody.BreakMsg) card).cnt != null) {
            html = ((PopupMsgBody.BreakMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.MalfunctionMsg && ((PopupMsgBody.MalfunctionMsg) card).cnt != null) {
            html = ((PopupMsgBody.MalfunctionMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.PeldenoMsg && ((PopupMsgBody.PeldenoMsg) card).cnt != null) {
            html = ((PopupMsgBody.PeldenoMsg) card).cnt.html;
        } else if (card instanceof PopupMsgBody.HtmlMsg) {
            return getHtmlView((PopupMsgBody.HtmlMsg) card, listener);
        }
        showHtml(view, html);
        // Only CommonMsg cards get buttons here; a button with no parm passes null url, tel and
        // query, so its link, call or API action is skipped and the tap only closes the card.
        if (card instanceof PopupMsgBody.CommonMsg && ((PopupMsgBody.CommonMsg) card).button != null) {
            for (PopupMsgBody.CommonMsg.BtnData btn : ((PopupMsgBody.CommonMsg) card).button) {
                PopupMsgBody.CommonMsg.BtnData.Parameter parm = btn.parm;
                addButton(view, btn.title, btn.operate, parm == null ? null : parm.url,
                        parm == null ? null : parm.tel, parm == null ? null : parm.query, listener);
            }
        }
        return view;
    }

    /** A card from the point messages: web content and its buttons. */
    public View getHtmlView(PopupMsgBody.HtmlMsg message, OnDialogCloseListener listener) {
        View view = inflate(message);
        setText(view, message);
        showHtml(view, message.cnt == null ? null : message.cnt.html);
        if (message.button != null) {
            for (PopupMsgBody.HtmlMsg.PopButton btn : message.button) {
                PopupMsgBody.HtmlMsg.Parm parm = btn.parm;
                addButton(view, btn.title, btn.operate, parm == null ? null : parm.url,
                        parm == null ? null : parm.tel, parm == null ? null : parm.query, listener);
            }
        }
        return view;
    }

    private View inflate(PopupMsgBody.CardMsg card) {
        // A card that reports layout id 0, or no card at all, falls back to the common layout.
        int layoutId = card == null ? 0 : card.getLayoutId();
        if (layoutId == 0) {
            layoutId = R.layout.dialog_notify_dynamic_common_new;
        }
        // Inflated without a parent, so the caller decides where the view is attached.
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /**
     * Every layout used must contain pop_title_tv and pop_txt_tv, or the lookup yields null and
     * setting the text fails.
     */
    private void setText(View view, PopupMsgBody.CardMsg card) {
        ((TextView) view.findViewById(R.id.pop_title_tv)).setText(card.title);
        ((TextView) view.findViewById(R.id.pop_txt_tv)).setText(card.txt);
    }

    /** A link is loaded, other text is shown as a page. */
    private void showHtml(View view, String html) {
        WebView webView = (WebView) view.findViewById(R.id.pop_webview);
        // Null or empty content hides the web view instead of showing a blank page.
        if (html == null || html.isEmpty()) {
            ViewUtils.gone(webView);
            return;
        }
        ViewUtils.visible(webView);
        if (html.startsWith("http://") || html.startsWith("https://")) {
            webView.loadUrl(html);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    private void addButton(View view, String title, final String operate, final String url, final String tel,
                           final Map<String, String> query, final OnDialogCloseListener listener) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pop_btn_layout);
        Button button = new Button(mContext);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(operate, url, tel, query);
                if (listener != null) {
                    listener.colseDialog();
                }
            }
        });
        // Width 0 with weight 1 makes the buttons share the row equally: three buttons take a
        // third each.
        layout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void onButton(String operate, String url, String tel, Map<String, String> query) {
        if (PopupMsgBody.CommonMsg.OPERATE_LINK.equals(operate)) {
            // Opening a link needs an Activity; with any other context the tap only closes the
            // card.
            if (url != null && mContext instanceof Activity) {
                PeldenoDataUtils.openUrl((Activity) mContext, url, "jump_mode_normal");
            }
        } else if (PopupMsgBody.CommonMsg.OPERATE_CALLPHONE.equals(operate)) {
            if (tel != null) {
                Tools.dail(mContext, tel);
            }
        } else if (PopupMsgBody.CommonMsg.OPERATE_CALLAPI.equals(operate) && url != null) {
            // Captured so the callback shows its toast with the context this card was built with.
            final Context context = mContext;
            CommonDataWebService.getInstance().requestPopupDynamicApi(true, url, query,
                    new MyAppServerTaskCallback<Map<String, String>, Void, AppServerResJO>() {
                        @Override
                        public void onSuccess(Map<String, String> params, Void body, AppServerResJO resJO) {
                        }

                        @Override
                        public void onFailure(Map<String, String> params, Void body, AppServerResJO resJO) {
                            ToastUtils.showFailure(context, resJO);
                        }
                    });
        }
    }
}
