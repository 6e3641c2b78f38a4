package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.view.View;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.cstonline.peldeno3.R;

/**
 * One circle hit; a member's name that matched is shown under the circle's. Opens the circle chat.
 */
public class VHForSearchGroupChild extends VHForSearchContactChild {

    public VHForSearchGroupChild(View itemView, Context context) {
        super(itemView, context);
    }

    public void bindData(final ContactForSearch data, String searchString) {
        show(data, searchString, R.drawable.icon_def_ring_avatar_group);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.chat().startCircleChat(mContext, data.groupId, "6", pageInfo());
            }
        });
    }
}
