/*
 * Keeps its own copy of the GroupMsg rows, replaced as a whole by setData, and binds each row from
 * the message fields, choosing between the agree/refuse buttons and a status text by
 * messageStatus. Taps on the row or on a button, and long presses, are sent on the default
 * EventBus as an AlertGroupMsgEvent carrying the row's adapter position and the kind of action.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The circle notifications: agree and refuse until handled, then what was decided. Actions go to
 * the list screen as AlertGroupMsgEvent.
 */
public class GroupAlertmsgAdapter extends RecyclerView.Adapter<GroupAlertmsgAdapter.Holder> {

    private final Context mContext;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list are not
     * shown.
     */
    private final List<GroupMsg> mList = new ArrayList<>();

    public GroupAlertmsgAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GroupMsg> list) {
        // A null list leaves the adapter empty; each call redraws every row.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_group_alert_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        GroupMsg msg = mList.get(position);
        holder.avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        // A message without data gets no avatar path and an empty name.
        ImageLoaderHelper.displayAvatar(msg.data == null ? null : msg.data.path, holder.avatar);
        holder.name.setText(msg.data == null ? "" : msg.data.nickname);
        holder.content.setText(msg.txt);
        holder.time.setText(TimeUtils.getHomeDisplayTime(msg.msgSendTime));
        // Constant-first equals lets a null status through as pending: "1" means agreed, "2"
        // refused, and anything else is pending, which shows both buttons and hides the status.
        boolean agreed = "1".equals(msg.messageStatus);
        boolean refused = "2".equals(msg.messageStatus);
        ViewUtils.setVisible(holder.agree, !agreed && !refused);
        ViewUtils.setVisible(holder.refuse, !agreed && !refused);
        ViewUtils.setVisible(holder.status, agreed || refused);
        // Set even on pending rows, where the status view is hidden and the refused text is never
        // seen.
        holder.status.setText(agreed ? R.string.notify_group_agreed : R.string.notify_group_refused);
        // Listeners are refitted on every bind so a recycled row reports its own actions.
        holder.itemView.setOnClickListener(post(holder, AlertGroupMsgEvent.TYPE_DETAIL));
        holder.agree.setOnClickListener(post(holder, AlertGroupMsgEvent.TYPE_AGREE));
        holder.refuse.setOnClickListener(post(holder, AlertGroupMsgEvent.TYPE_REFUSE));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new AlertGroupMsgEvent(holder.getAdapterPosition(), AlertGroupMsgEvent.TYPE_LONG_CLICK));
                // True consumes the long press, so no tap event follows it.
                return true;
            }
        });
    }

    /**
     * Builds a click listener that posts the given action for whatever row the holder shows at the
     * moment of the tap.
     */
    private static View.OnClickListener post(final Holder holder, final int actType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than captured at bind, so it stays
                // right after rows move; it is RecyclerView.NO_POSITION (-1) while a data change
                // has not yet been laid out.
                EventBus.getDefault().post(new AlertGroupMsgEvent(holder.getAdapterPosition(), actType));
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView agree;
        final TextView refuse;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.notify_avatar);
            name = (TextView) itemView.findViewById(R.id.notify_name);
            content = (TextView) itemView.findViewById(R.id.notify_content);
            time = (TextView) itemView.findViewById(R.id.notify_time);
            agree = (TextView) itemView.findViewById(R.id.notify_agree);
            refuse = (TextView) itemView.findViewById(R.id.notify_refuse);
            status = (TextView) itemView.findViewById(R.id.notify_status);
        }
    }
}
