/*
 * Holds the view lookups for GroupHolder. The constructor finds ten views under source by id and
 * writes them into the holder's package-visible fields, and unbind writes null back into the same
 * ten fields. Each instance binds one holder and can be unbound only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

public class GroupHolder_ViewBinding implements Unbinder {
    private GroupHolder target;

    @UiThread
    public GroupHolder_ViewBinding(GroupHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different class. A layout that
        // lacks any of these ids therefore fails as soon as the holder is created.
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.groupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", RoundedImageView.class);
        target.manMemberNum = Utils.findRequiredViewAsType(source, R.id.man_num, "field 'manMemberNum'", TextView.class);
        target.womanMemberNum = Utils.findRequiredViewAsType(source, R.id.woman_num, "field 'womanMemberNum'", TextView.class);
        target.groupTagIcon = Utils.findRequiredViewAsType(source, R.id.group_tag_icon, "field 'groupTagIcon'", TextView.class);
        target.groupContent = Utils.findRequiredViewAsType(source, R.id.group_content, "field 'groupContent'", TextView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_view, "field 'mFlowLayout'", FlowLayout.class);
        // longLine and longBroadLine are stored as plain View objects, so no class check is made
        // for them.
        target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
        target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
        target.groupItem = Utils.findRequiredViewAsType(source, R.id.group_item_content, "field 'groupItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupHolder target = this.target;
        // A second unbind throws here, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupName = null;
        target.groupAvatar = null;
        target.manMemberNum = null;
        target.womanMemberNum = null;
        target.groupTagIcon = null;
        target.groupContent = null;
        target.mFlowLayout = null;
        target.longLine = null;
        target.longBroadLine = null;
        target.groupItem = null;
    }
}
