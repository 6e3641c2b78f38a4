/*
 * Renders the public account section of a search result list: a header, up to three child rows
 * each bound by VHForSearchPublicAccountChild, and a "more" link. bindData rebuilds the rows on
 * every call and hides the whole section when there is no data. The link opens the full public
 * account results through ActivityNavUser.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class VHForSearchPublicAccount extends RecyclerView.ViewHolder {

    private Context mContext;
    private String mSearchString;

    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;


    /**
     * Looks up the child views once so each bind reuses them; the item layout is expected to hold
     * all five ids.
     */
    public VHForSearchPublicAccount(View itemView, Context context) {
        super(itemView);
        mContext = context;

        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = itemView.findViewById(R.id.header_text);
        contentLayout = itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = itemView.findViewById(R.id.more_text);
    }

    public void bindData(ArrayList<ContactForSearch> data, String searchString) {
        mSearchString = searchString;
        // Clears the rows from the previous bind first, since a recycled holder would otherwise
        // keep the old rows.
        contentLayout.removeAllViews();
        // A null or empty list hides the whole section and returns before the header, the rows and
        // the link are set up.
        if (data == null || data.size() < 1) {
            ViewUtils.gone(itemLayout);
            return;
        }

        ViewUtils.visible(itemLayout);
        headerText.setText(mContext.getString(R.string.public_account));
        // Only the first three results are shown inline; the rest are reachable via "more"
        for (int i = 0; i < data.size(); i++) {
            // Indices 0, 1 and 2 get rows; with six results, three stay behind the link.
            if (i <= 2) {
                ContactForSearch contactForSearch = data.get(i);
                VHForSearchPublicAccountChild childItem = new VHForSearchPublicAccountChild(LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null), mContext);

                // Unlike the group section, the child also gets its index and the full list size,
                // so with seven results the first row receives 0 and 7, not 3.
                childItem.bindData(contactForSearch, searchString, i, data.size());
                contentLayout.addView(childItem.itemView);
            }
        }

        // The link shows only when a fourth result exists.
        if (data.size() > 3) {
            ViewUtils.visible(moreLayout);
            moreText.setText(mContext.getString(R.string.more_p_account));
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The click casts the context to BaseActivity, so the holder must be built with
                // one; the key "public_account_result" is passed with the literal 1.
                ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext,
                        searchString, "public_account_result", 1, ((BaseActivity) mContext).getPageInfo());
            }
        });

    }
}
