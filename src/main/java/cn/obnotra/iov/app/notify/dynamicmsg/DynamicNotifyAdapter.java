/*
 * Turns each Message of a shared list into one row by parsing its JSON msgBody into a DynamicBody
 * on every bind, then fills avatar, nickname, text and send time. Fresh tap and long-press
 * listeners are fitted to each recycled row. The list is held by reference, so whoever owns it
 * must call the notify methods after changing it.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The dynamics notifications ("91": someone commented on or liked my topic): who, what, when;
 * a tap opens the page it points to, a long press offers to delete it.
 */
public class DynamicNotifyAdapter extends RecyclerView.Adapter<DynamicNotifyAdapter.Holder> {

    /** Body of a dynamics notification. */
    public static class DynamicBody {
        public String nickname;
        public String path;
        public String txt;
        public String url;
    }

    /**
     * Not copied: the caller's list is this adapter's data.
     */
    private final List<Message> mList;
    private final Context mContext;

    public DynamicNotifyAdapter(List<Message> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Message message = mList.get(position);
        // A parse that throws and a null result both fall back to an empty body, so the row still
        // binds, with null text fields, instead of failing the whole list.
        DynamicBody body = null;
        try {
            body = MyJsonUtils.jsonToBean(message.msgBody, DynamicBody.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            body = new DynamicBody();
        }
        // Rows are recycled, so the default avatar goes in first; otherwise the previous row's
        // picture would show until this row's avatar is loaded.
        holder.avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(body.path, holder.avatar);
        holder.name.setText(body.nickname);
        holder.content.setText(body.txt);
        holder.time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));
        // Copied into a final local for the anonymous listener; both listeners are replaced on
        // every bind, so a recycled row never keeps an earlier message's url or Message.
        final String url = body.url;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank url makes the tap do nothing.
                if (MyTextUtils.isNotBlank(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the tap listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four views once when a row is inflated, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.notify_avatar);
            name = (TextView) itemView.findViewById(R.id.notify_name);
            content = (TextView) itemView.findViewById(R.id.notify_content);
            time = (TextView) itemView.findViewById(R.id.notify_time);
        }
    }
}
