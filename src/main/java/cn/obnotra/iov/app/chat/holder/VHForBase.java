package cn.obnotra.iov.app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.data.content.Message;

/**
 * A row of the chat list.
 */
public abstract class VHForBase extends RecyclerView.ViewHolder {

    public VHForBase(View itemView) {
        super(itemView);
    }

    /** shouldDisplayTime: the row starts a new time section. */
    public abstract void bindData(Message bean, boolean shouldDisplayTime);
}
