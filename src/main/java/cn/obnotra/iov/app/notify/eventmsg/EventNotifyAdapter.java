/*
 * Shows the shared list of event Messages, handing each row's filling to VHForEvent and only
 * choosing here which divider lines show; the list is held by reference.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The event notifications, newest first.
 */
public class EventNotifyAdapter extends RecyclerView.Adapter<VHForEvent> {

    private final List<Message> mList;
    private final Context mContext;

    public EventNotifyAdapter(List<Message> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public VHForEvent onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForEvent(LayoutInflater.from(mContext).inflate(R.layout.item_event_notify, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(VHForEvent holder, int position) {
        holder.bindData(mList.get(position));
        // The top line shows only on the first row and the bottom line only on the last; with one
        // row both show, and with three rows the bottom line goes on position 2, that is
        // getItemCount() - 1.
        ViewUtils.setVisible(holder.mTopDividingLine, position == 0);
        ViewUtils.setVisible(holder.mBottomDividingLine, position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
