/*
 * Shows the public-account section of a search result list. The constructor binds four views and
 * sets the section title and the "more" label. bindData rebuilds listLayout with at most three
 * VHForPAccount rows and shows the more row only when there are over three results. onClick then
 * opens the full public-account search list for the query that bindData saved. The more row gets
 * its click listener only inside bindData, so a click always follows at least one non-empty bind.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchPAccount extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.id_typename)
    TextView typeName;
    @BindView(R.id.id_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @BindView(R.id.id_more_tv)
    TextView moreName;

    /**
     * Passed to each row holder and to navigation. Its getPageInfo value is forwarded when the
     * full list is opened.
     */
    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Compared with the result count to decide whether the more row shows. For example, 5 results
     * show it and 3 hide it.
     */
    private static final int SHOW_NUM = 3;    //列表显示组的最大个数
    /**
     * The query saved by bindData for the more-row click. It is null until a non-empty list is
     * first bound.
     */
    String mSearchString;

    public VHForSearchPAccount(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        // Binding must come before the setText calls below, which use the bound fields.
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.p_account);
        moreName.setText(R.string.more_p_account);
    }

    public void bindData(String searchStr, List<PublicColumResJo> data) {
        // Null or empty data returns at once. Earlier rows, the more row's visibility and the
        // saved query stay as they were.
        if (data == null || data.isEmpty())
            return;
        this.mSearchString = searchStr;
        if (data.size() > SHOW_NUM)
            ViewUtils.visible(moreLayout);
        else
            ViewUtils.gone(moreLayout);
        moreLayout.setOnClickListener(this);
        // Clearing first stops rows from an earlier bind from piling up when the holder is reused.
        listLayout.removeAllViews();
        for (int i=0; i<data.size(); i++) {
            // Breaks once index 3 is reached, so at most indices 0, 1 and 2 become rows.
            if (i > 2)
                break;

            PublicColumResJo groupInfo = data.get(i);
            // Each row gets a new holder and a view inflated without a parent. Only its itemView
            // is kept, and it is added to listLayout.
            VHForPAccount headHolder = new VHForPAccount(mActivity, mInflater.inflate(R.layout.public_account_search_item, null, false));
            headHolder.bindData(searchStr, groupInfo);
            listLayout.addView(headHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // In this class only the more row uses this listener, so other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, mSearchString, mActivity.getPageInfo());
                break;
        }
    }
}
