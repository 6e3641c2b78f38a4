/*
 * A fixed marker row. bindData does nothing because the row shows no data from the message.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;

import cn.obnotra.iov.app.data.content.Message;

/**
 * The "new messages below" line.
 */
public class VHForDividing extends VHForBase {

    public VHForDividing(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Message bean, boolean shouldDisplayTime) {
    }
}
