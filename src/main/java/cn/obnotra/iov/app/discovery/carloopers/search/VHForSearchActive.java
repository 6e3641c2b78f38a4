/*
 * Row holder for the activity section of search results. The constructor binds the header views
 * and sets a fixed title and more-link text. bindData fills the list with at most three items,
 * each built by an ActivityHolder from a newly inflated life_item_activity view. When there are
 * more than three results the more row is shown, and tapping it opens the discovery result screen
 * with the stored filter.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchActive extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.id_typename)
    TextView typeName;
    @BindView(R.id.id_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.id_more_tv)
    TextView moreName;
    @BindView(R.id.search_more_item)
    RelativeLayout moreLayout;
    private String mFilter;
    private BaseActivity mActivity;
    /**
     * Threshold for showing the more row; the loop's i <= 2 bound gives the same cap of three
     * items.
     */
    private static final int SHOW_NUM = 3;
    private LayoutInflater mInflater;

    public VHForSearchActive(BaseActivity activity, LayoutInflater inflater, View v) {
        super(v);
        ButterKnife.bind(this, v);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.activity);
        moreName.setText(R.string.more_activity);
    }

    public void bindData(String filter, List<ActivityResJo> activityInfos) {
        // A null or empty list returns early, leaving the rows and filter from any earlier bind in
        // place.
        if (activityInfos == null || activityInfos.isEmpty()) {
            return;
        }
        mFilter = filter;

        // For example, 5 results show the more row and 3 items; exactly 3 results hide it and
        // still show all three.
        if( activityInfos.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(this);
        // Old item views are removed first because this holder can be rebound with new results.
        listLayout.removeAllViews();
        for(int i=0; i<activityInfos.size() && i <=2; i++) {
            ActivityResJo activeInfo = activityInfos.get(i);
            // moreLayout is passed as parent only for layout parameters; attach is false, and the
            // view is added to listLayout next.
            ActivityHolder holder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, moreLayout, false));
            holder.bindForSearch(filter, activeInfo);
            listLayout.addView(holder.itemView);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_more_item:
                // Uses mFilter from the last non-empty bindData, so the more screen searches the
                // same text.
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_activity_result", mActivity.getPageInfo());
            break;
        }
    }
}
