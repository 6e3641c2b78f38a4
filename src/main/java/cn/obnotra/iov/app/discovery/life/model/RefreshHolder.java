package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.OnClickRefreshViewEvent;

/**
 * Marker row after the items new since the last refresh ("seen up to here, tap to refresh"):
 * a tap asks the list to refresh.
 */
public class RefreshHolder extends RecyclerView.ViewHolder {

    public RefreshHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.global().post(new OnClickRefreshViewEvent());
            }
        });
    }
}
