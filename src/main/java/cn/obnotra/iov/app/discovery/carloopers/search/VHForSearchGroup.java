/*
 * Row holder for the group section of search results, built the same way as the activity section.
 * The constructor sets the group title and more-link text. bindData replaces the list contents
 * with up to three GroupHolder items, each made from an inflated group_item view. The more row
 * appears only when there are more than three results, and its click opens the discovery result
 * screen with the last bound filter.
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
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchGroup extends RecyclerView.ViewHolder implements View.OnClickListener {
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
    private static final int SHOW_NUM = 3;
    private LayoutInflater mInflater;

    public VHForSearchGroup(BaseActivity activity, LayoutInflater inflater, View v) {
        super(v);
        ButterKnife.bind(this, v);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.group);
        moreName.setText(R.string.more_group);
    }

    public void bindData(String filter, List<GroupInfoEntity> groupList) {
        // Null or empty input returns before mFilter is set, so an earlier filter stays in use for
        // the more click.
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        mFilter = filter;
        if( groupList.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        // Set again on every bind; setOnClickListener replaces the previous listener, so one tap
        // still makes one call.
        moreLayout.setOnClickListener(this);
        listLayout.removeAllViews();
        // Shows at most three groups: with 2 groups both appear and the more row is gone, while
        // with 4, three appear along with the more row.
        for(int i=0; i<groupList.size() && i <=2; i++) {
            GroupInfoEntity groupInfo = groupList.get(i);
            // GroupHolder also receives the activity, unlike the ActivityHolder used in the
            // activity section.
            GroupHolder holder = new GroupHolder(mActivity, mInflater.inflate(R.layout.group_item, moreLayout, false));
            holder.bindForSearch(groupInfo);
            listLayout.addView(holder.itemView);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_more_item:
                // Passes "more_group_result" where the activity section passes
                // "more_activity_result"; the rest of the call is the same.
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_group_result", mActivity.getPageInfo());
            break;
        }
    }
}
