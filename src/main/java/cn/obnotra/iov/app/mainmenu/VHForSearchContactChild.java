/*
 * Binds one search-hit row. show() fills in the avatar, the highlighted name and any matched text,
 * and bindData() adds the divider and the click target. pageInfo() supplies the calling page for
 * navigation. Subclasses reuse the views, show() and pageInfo() but supply their own bindData, so
 * the avatar and the destination differ per section.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * One hit row: avatar, name and, when something else matched, that text, with the search text
 * highlighted. A friend opens the friend's page, a car its car page.
 */
public class VHForSearchContactChild extends RecyclerView.ViewHolder {

    protected final Context mContext;
    protected final ImageView mAvatar;
    protected final TextView mName;
    protected final TextView mContent;
    protected final View mDivider;

    public VHForSearchContactChild(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mAvatar = (ImageView) itemView.findViewById(R.id.search_child_avatar);
        mName = (TextView) itemView.findViewById(R.id.search_child_name);
        mContent = (TextView) itemView.findViewById(R.id.search_child_content);
        mDivider = itemView.findViewById(R.id.search_child_divider);
    }

    /** index of total rows shown: the last one has no divider. */
    public void bindData(final ContactForSearch data, String searchString, int index, int total) {
        show(data, searchString, data.type == ContactForSearch.TYPE_CAR ? R.drawable.icon_def_avatar_car
                : R.drawable.icon_def_ring_avatar_user);
        // The divider is kept only on rows before the last of at most three. With total 5, min
        // gives 3, so indices 0 and 1 keep it and index 2 loses it; with total 2, only index 0
        // keeps it.
        ViewUtils.setVisible(mDivider, index < Math.min(total, 3) - 1);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.type == ContactForSearch.TYPE_CAR) {
                    // The car branch casts mContext, so it needs the holder to have been built
                    // with a BaseActivity.
                    ActivityNav.car().startUserCarHome((BaseActivity) mContext, data.id, null, pageInfo());
                } else {
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, data.id, data.name, pageInfo(), -1);
                }
            }
        });
    }

    protected void show(ContactForSearch data, String searchString, int defaultAvatar) {
        int color = mContext.getResources().getColor(R.color.search_keywords_match_result);
        // Rows are recycled, so a load still pending for an earlier hit is cancelled before the
        // placeholder is set; otherwise its avatar could land on this row.
        ImageLoaderHelper.cancelDisplayTask(mAvatar);
        mAvatar.setImageResource(defaultAvatar);
        ImageLoaderHelper.displayAvatar(data.avatarPath, mAvatar);
        mName.setText(ViewUtils.highlightString(searchString, data.name, color));
        // A name match has nothing extra to show. Any other match type shows its matched text
        // after the search_match_contain label, and the line is gone when that text is empty.
        if (data.matchType != ContactForSearch.MATCH_NAME && MyTextUtils.isNotEmpty(data.matchContent)) {
            ViewUtils.visible(mContent);
            ViewUtils.setTextContent(mContent, mContext.getString(R.string.search_match_contain),
                    ViewUtils.highlightString(searchString, data.matchContent, color), "");
        } else {
            ViewUtils.gone(mContent);
        }
    }

    protected PageInfo pageInfo() {
        return mContext instanceof BaseActivity ? ((BaseActivity) mContext).getPageInfo() : null;
    }
}
