/*
 * Shows the car-owner (carlooper) section of a search result list. The constructor binds four
 * views and sets the section title and the "more" label. bindData rebuilds listLayout with at most
 * three VHForCarlooper rows and shows the more row only when there are over three results. onClick
 * opens the discovery result screen with the saved filter and the "more_carlooper_result" key.
 * Because the more row's listener is attached in bindData, a click always follows a non-empty
 * bind.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchUser extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.id_typename)
    TextView typeName;
    @BindView(R.id.id_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @BindView(R.id.id_more_tv)
    TextView moreName;

    /**
     * Passed to each row holder and used for getPageInfo when the result screen opens.
     */
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Example: 6 users show the more row but still only three rows, and 2 users hide it.
     */
    private static final int SHOW_NUM = 3;    //列表显示组的最大个数
    /**
     * The filter saved by bindData for the more-row click. It is null until a non-empty list
     * binds.
     */
    String mFilter;

    public VHForSearchUser(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.carlooper);
        moreName.setText(R.string.more_carlooper);
    }

    public void bindData(String filter, List<CarlooperInfo> data) {
        // Null or empty data returns without changes, so earlier rows and the saved filter stay.
        if (data == null || data.isEmpty())
            return;
        this.mFilter = filter;
        if (data.size() > SHOW_NUM)
            ViewUtils.visible(moreLayout);
        else
            ViewUtils.gone(moreLayout);
        moreLayout.setOnClickListener(this);
        // Clearing first stops rows from a previous bind from adding up when the holder is
        // recycled.
        listLayout.removeAllViews();
        for (int i=0; i<data.size(); i++) {
            // Ends the loop at index 3, limiting the section to three rows.
            if (i > 2)
                break;

            CarlooperInfo postInfo = data.get(i);
            // The row view is inflated without a parent. Its holder only fills the view, which is
            // then added to listLayout.
            VHForCarlooper headHolder = new VHForCarlooper(mActivity, mInflater.inflate(R.layout.carlooper_list_item_layout, null, false));
            // Unlike the topic and account rows, this row is given only the item, not the filter
            // text.
            headHolder.bindForSearch(postInfo);
            listLayout.addView(headHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The more row is the only view in this class that uses this listener.
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter,
                        "more_carlooper_result", mActivity.getPageInfo());
                break;
        }
    }
}
