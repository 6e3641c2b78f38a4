/*
 * Binds each ServerMsg of a list held by reference, so its owner must notify after changing it:
 * title, text, send time, an optional picture and a dot that shows unless promptStatus is "0".
 * Taps and long presses are not handled here but posted on the default EventBus as a
 * ServerNotifyEvent with the row's current adapter position.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The service notifications; a dot marks those not opened yet. Taps and long presses go to the
 * list screen as ServerNotifyEvent.
 */
public class ServerNotifyAdapter extends RecyclerView.Adapter<ServerNotifyAdapter.Holder> {

    private final Context mContext;
    /**
     * Not copied: the caller's list is this adapter's data.
     */
    private final List<ServerMsg> mList;

    public ServerNotifyAdapter(Context context, List<ServerMsg> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_server_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ServerMsg msg = mList.get(position);
        holder.title.setText(msg.title);
        holder.content.setText(msg.txt);
        holder.time.setText(TimeUtils.getHomeDisplayTime(msg.msgSendTime));
        // A blank or null img hides the picture view; displayImage is called either way.
        ViewUtils.setVisible(holder.image, MyTextUtils.isNotBlank(msg.img));
        ImageLoaderHelper.displayImage(msg.img, holder.image, ImageLoaderHelper.OPTIONS_NEW_CARD);
        // Any status other than "0", null included, shows the dot.
        ViewUtils.setVisible(holder.dot, !"0".equals(msg.promptStatus));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows rows that moved since binding;
                // it is RecyclerView.NO_POSITION (-1) while the row awaits a layout after a data
                // change.
                EventBus.getDefault().post(new ServerNotifyEvent(holder.getAdapterPosition(), ServerNotifyEvent.ACT_TYPE_CLICK));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new ServerNotifyEvent(holder.getAdapterPosition(), ServerNotifyEvent.ACT_TYPE_LONG_CLICK));
                // True consumes the long press, so a tap event is not also posted.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final ImageView image;
        final View dot;

        Holder(View itemView) {
            super(itemView);
            // The title goes in the view with id notify_name.
            title = (TextView) itemView.findViewById(R.id.notify_name);
            content = (TextView) itemView.findViewById(R.id.notify_content);
            time = (TextView) itemView.findViewById(R.id.notify_time);
            image = (ImageView) itemView.findViewById(R.id.notify_image);
            dot = itemView.findViewById(R.id.notify_dot);
        }
    }
}
