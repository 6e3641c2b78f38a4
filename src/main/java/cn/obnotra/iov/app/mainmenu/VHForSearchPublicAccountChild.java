/*
 * Binds a followed public-account hit with the contact row's layout, keeping its divider rule and
 * show() but using the public-account placeholder and opening the account's page.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * One followed public account hit; opens the account's page.
 */
public class VHForSearchPublicAccountChild extends VHForSearchContactChild {

    public VHForSearchPublicAccountChild(View itemView, Context context) {
        super(itemView, context);
    }

    /**
     * Replaces the parent's bindData entirely, so the friend/car avatar choice and navigation
     * never run for these rows.
     */
    @Override
    public void bindData(final ContactForSearch data, String searchString, int index, int total) {
        show(data, searchString, R.drawable.icon_def_ring_avatar_public_account);
        ViewUtils.setVisible(mDivider, index < Math.min(total, 3) - 1);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.publicAccount().startPublicDetailActivity(mContext, data.id, data.name, pageInfo());
            }
        });
    }
}
