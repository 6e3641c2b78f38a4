/*
 * Shows the topic section of a search result list. The constructor binds four views and sets the
 * topic title and the "more" label. bindData fills listLayout with up to three TopicHolder rows
 * and shows the more row only for more than three results. onClick opens the discovery result
 * screen with the saved filter and the "more_topic_result" key. The more row's listener is set in
 * bindData, so clicks can only come after a non-empty bind.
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
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchTopic extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.id_typename)
    TextView typeName;
    @BindView(R.id.id_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @BindView(R.id.id_more_tv)
    TextView moreName;

    /**
     * Supplies getPageInfo for navigation on click. The rows themselves are built without it.
     */
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Example: 4 topics show the more row, and 3 or fewer hide it.
     */
    private static final int SHOW_NUM = 3;    //列表显示组的最大个数
    /**
     * The search text saved by bindData and passed on when more is clicked.
     */
    private String mFilter;

    public VHForSearchTopic(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.topic);
        moreName.setText(R.string.more_topic);
    }

    public void bindData(String searchStr, List<TopicResJo> data) {
        // Null or empty data returns early. Previous rows, the more-row state and mFilter are
        // kept.
        if (data == null || data.isEmpty())
            return;
        this.mFilter = searchStr;
        if (data.size() > SHOW_NUM)
            ViewUtils.visible(moreLayout);
        else
            ViewUtils.gone(moreLayout);
        moreLayout.setOnClickListener(this);
        // Removes rows left from any earlier bind before new ones are added.
        listLayout.removeAllViews();
        for (int i=0; i<data.size(); i++) {
            // Stops at index 3, so no more than three topic rows are shown.
            if (i > 2)
                break;

            TopicResJo postInfo = data.get(i);
            // moreLayout is passed only to supply layout parameters. Because attachToRoot is
            // false, the row is not added to it; it goes into listLayout below.
            TopicHolder headHolder = new TopicHolder(mInflater.inflate(R.layout.life_item_topic, moreLayout, false), 0);
            // Each row receives the search text as well as its topic.
            headHolder.bindForSearch(searchStr, postInfo);
            listLayout.addView(headHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more row is set to use this listener here.
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter,
                        "more_topic_result", mActivity.getPageInfo());
                break;
        }
    }
}
