/*
 * Wires a tap on the search row to a stats event and then to the discovery search screen.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * Search row at the top of a list: a tap opens the discovery search and logs statsId.
 */
public class SearchHolder extends RecyclerView.ViewHolder {

    public SearchHolder(final View itemView, final String statsId) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = itemView.getContext();
                PeldenoStatsCommonAgent.onEvent(context, statsId);
                // The page info is passed only when the view's context is a BaseActivity, and null
                // otherwise. The stats id is logged before the screen opens.
                ActivityNav.discovery().startSearchAll(context,
                        context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null);
            }
        });
    }
}
