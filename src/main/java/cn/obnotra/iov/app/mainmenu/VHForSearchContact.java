/*
 * Holds one section of a search screen that shows contact matches. bindData fills it with rows
 * built by VHForSearchContactChild for at most the first three matches. It hides the whole section
 * when there are no matches and shows a "more" row when there are more than three. Tapping that
 * row opens the full contact result list at page 1, which requires the Context passed in to be a
 * BaseActivity.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class VHForSearchContact extends RecyclerView.ViewHolder {

    private Context mContext;
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;

    private RoundedImageView circleIcon;
    private TextView name;
    private ImageView sex;
    private ImageView vip;
    private TextView content;
    private RoundedImageView groupIcon;
    private View dividerShortView;
    private View dividerLongView;
    private String mSearchString;

    public VHForSearchContact(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    public void bindData(ArrayList<ContactForSearch> dataList, final String searchString) {
        mSearchString = searchString;
        // Child rows are rebuilt on every bind, so rows from an earlier bind of this recycled
        // holder are removed first, even when the section is then hidden.
        contentLayout.removeAllViews();
        if (dataList == null || dataList.size() < 1) {
            ViewUtils.gone(itemLayout);
            return;
        }
        ViewUtils.visible(itemLayout);
        headerText.setText(mContext.getString(R.string.contact));
        for (int i = 0; i < dataList.size(); i++) {
            // Only indexes 0 to 2 become rows; later matches are counted only through the size
            // check below.
            if (i <= 2) {
                ContactForSearch dataForSearch = dataList.get(i);
                VHForSearchContactChild vhForSearchChild = new VHForSearchContactChild(LayoutInflater.from(mContext).
                        inflate(R.layout.search_contacts_list_child_item, null), mContext);
                // Each child gets its index and the total count; 5 matches bind the children as
                // (0, 5), (1, 5) and (2, 5).
                vhForSearchChild.bindData(dataForSearch, searchString, i, dataList.size());
                contentLayout.addView(vhForSearchChild.itemView);
            }
        }
        // More than three matches means some were not shown, so the more row is offered.
        if (dataList.size() > 3) {
            ViewUtils.visible(moreLayout);
            moreText.setText(mContext.getString(R.string.more_contact));
        } else {
            ViewUtils.gone(moreLayout);
        }

        // The listener is set on every bind so it opens results for this bind's searchString; the
        // casts fail unless mContext is a BaseActivity.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavUser.getInstance().
                        startMoreResultActivity((BaseActivity) mContext, searchString,
                                SearchResultActivity.CONTACT_RESULT, 1,
                                ((BaseActivity) mContext).getPageInfo());
            }
        });
    }
}
