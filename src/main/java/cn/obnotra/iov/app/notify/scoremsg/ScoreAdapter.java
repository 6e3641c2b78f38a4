/*
 * Keeps its own copy of the points Messages, replaced by setData, and on every bind parses each
 * message's JSON msgBody into a ScoreBody to show text, points and send time. A tap opens the
 * body's url when it is not blank, and a long press hands the Message to DialogUtils.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The points notifications: what earned (or cost) how many points, and when.
 */
public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.Holder> {

    /** Body of a points notification. */
    public static class ScoreBody {
        public String txt;
        public String score;
        public String url;
    }

    private final Context mContext;
    /**
     * Filled only through setData, which copies the caller's list.
     */
    private final List<Message> mList = new ArrayList<>();

    public ScoreAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Message> list) {
        // Null empties the list; every call redraws all rows.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_score_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Message message = mList.get(position);
        // A parse that throws and a null result both give an empty body, so the row binds with
        // null fields rather than failing.
        ScoreBody body = null;
        try {
            body = MyJsonUtils.jsonToBean(message.msgBody, ScoreBody.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            body = new ScoreBody();
        }
        holder.content.setText(body.txt);
        // score is shown exactly as the body's string; no number is parsed or signed here.
        holder.score.setText(body.score);
        holder.time.setText(TimeUtils.getHomeDisplayTime(message.msgSendTime));
        // Final copy for the listener; both listeners are replaced on every bind, so recycled rows
        // never act on an earlier message.
        final String url = body.url;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyTextUtils.isNotBlank(url)) {
                    PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // True consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView score;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.notify_content);
            score = (TextView) itemView.findViewById(R.id.notify_score);
            time = (TextView) itemView.findViewById(R.id.notify_time);
        }
    }
}
