/*
 * Shows a filter header row in a RecyclerView list. The constructor binds the header layout and
 * the result label, forces the header visible, and makes a tap anywhere on the row post a
 * LifeFilterEvent on the global event bus. bindData then fills the label from a FilterEntity.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class FilterHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.filter_sticky_header_layout)
    RelativeLayout mFilterStickyHeaderLayout;
    @BindView(R.id.filter_result_tv)
    TextView mFilterResultTv;

    public FilterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The header is made visible once at construction, and bindData never hides it.
        ViewUtils.visible(mFilterStickyHeaderLayout);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, so listeners only learn that the row was tapped.
                EventBusManager.global().post(new LifeFilterEvent());
            }
        });

    }

    public void bindData(FilterEntity filterEntity) {
        if (filterEntity != null) {
            // A null entity leaves the label unchanged, so a recycled holder keeps showing the
            // text from its previous bind.
            mFilterResultTv.setText(filterEntity.getFilter());
        }
    }
}
