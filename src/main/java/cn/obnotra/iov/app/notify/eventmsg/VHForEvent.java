/*
 * Holds the views of one event-message row and fills them from a Message. The constructor looks up
 * each child view once. bindData clears all text and hides the extra lines, then parses msgBody as
 * JSON into an EventMessageBody and shows its text, up to three extra lines and the send time. A
 * tap opens the body's url and a long press opens a dialog for the message.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.FunctionParser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class VHForEvent extends RecyclerView.ViewHolder {
    private final Context mContext;
    private FunctionParser functionParser;

    private ViewGroup rootLayout;
    private CircularImage eventImage;
    private TextView eventName;
    private TextView eventContent;
    private TextView eventExtra1;
    private TextView eventExtra2;
    private TextView eventExtra3;
    private TextView time;

    /**
     * Public so callers can show or hide the dividers; bindData never changes them.
     */
    public View mTopDividingLine;
    public View mBottomDividingLine;

    public VHForEvent(View itemView, Context context) {
        super(itemView);
        mContext = context;
        // init runs again for every holder created, with this holder's context, before the shared
        // instance is fetched.
        FunctionParser.init(context);
        functionParser = FunctionParser.getInstance();

        rootLayout = (ViewGroup) itemView.findViewById(R.id.root_layout);
        eventImage = (CircularImage) itemView.findViewById(R.id.event_image);
        eventName = (TextView) itemView.findViewById(R.id.event_name);
        eventContent = (TextView) itemView.findViewById(R.id.event_content);
        eventExtra1 = (TextView) itemView.findViewById(R.id.event_extra_1);
        eventExtra2 = (TextView) itemView.findViewById(R.id.event_extra_2);
        eventExtra3 = (TextView) itemView.findViewById(R.id.event_extra_3);
        // This id comes from the support library's R class, not the app's R.
        time = (TextView) itemView.findViewById(android.support.v4.R.id.time);
        mTopDividingLine = itemView.findViewById(R.id.top_dividing_line);
        mBottomDividingLine = itemView.findViewById(R.id.bottom_dividing_line);
    }

    public void bindData(final Message message) {
        // Holders are recycled, so every text is blanked and the extras hidden first; otherwise
        // the previous row's content would stay on screen.
        eventName.setText("");
        eventContent.setText("");
        eventExtra1.setText("");
        eventExtra2.setText("");
        eventExtra3.setText("");
        time.setText("");
        eventExtra1.setVisibility(View.GONE);
        eventExtra2.setVisibility(View.GONE);
        eventExtra3.setVisibility(View.GONE);

        final EventMessageBody body;
        try {
            body = (EventMessageBody) MyJsonUtils.jsonToBean(message.msgBody, EventMessageBody.class);
        } catch (Exception e) {
            rootLayout.setOnClickListener(null);
            rootLayout.setOnLongClickListener(null);
            return;
        }

        eventImage.setImageResource(R.drawable.home_item_event_notify_icon);
        eventName.setText(mContext.getString(R.string.event_reminder));
        eventContent.setText(body.txt);
        // Extras fill the rows in order: a list of two shows extra 1 and 2 while extra 3 stays
        // hidden, and any entries past the third are not shown.
        if (body.extra.size() > 0) {
            eventExtra1.setVisibility(View.VISIBLE);
            // Each extra's text, plus a trailing full-width space (U+3000), goes through
            // strToPicture, and the CharSequence it returns is set on the view.
            CharSequence text = functionParser.strToPicture(body.extra.get(0).txt + "\u3000");
            eventExtra1.setText(text);
        }
        if (body.extra.size() > 1) {
            eventExtra2.setVisibility(View.VISIBLE);
            CharSequence text = functionParser.strToPicture(body.extra.get(1).txt + "\u3000");
            eventExtra2.setText(text);
        }
        if (body.extra.size() > 2) {
            eventExtra3.setVisibility(View.VISIBLE);
            CharSequence text = functionParser.strToPicture(body.extra.get(2).txt + "\u3000");
            eventExtra3.setText(text);
        }
        time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));
        // The url is copied into a final local for the listener; when it is null or empty, a tap
        // does nothing.
        final String url = body.url;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
