/*
 * Connects GroupInvitedMemberActivity's annotated fields to views in its layout and routes the
 * clear button's clicks to onCleanText. The constructor does all lookups and listener setup, and
 * unbind reverses them. unbind may run only once per binding, because a second call throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupInvitedMemberActivity_ViewBinding implements Unbinder {
    private GroupInvitedMemberActivity target;

    private View cleanBtnView;

    @UiThread
    public GroupInvitedMemberActivity_ViewBinding(GroupInvitedMemberActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupInvitedMemberActivity_ViewBinding(final GroupInvitedMemberActivity target,
            View source) {this.target = target;

        View view;
        target.recentChatPersonListView = Utils.findRequiredViewAsType(source,
                R.id.recent_chat_person_list, "field 'recentChatPersonListView'",
                ListView.class);
        target.serachContentText = Utils
                .findRequiredViewAsType(source, R.id.search_input, "field 'serachContentText'",
                        EditText.class);
        view = Utils
                .findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'",
                ImageButton.class);
        cleanBtnView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap clears the text once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanText();
            }
        });
        target.recentChatPersonSearchListView = Utils.findRequiredViewAsType(source,
                R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'",
                ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupInvitedMemberActivity target = this.target;
        // Setting target to null on the first call is what makes a second call throw here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recentChatPersonListView = null;
        target.serachContentText = null;
        target.mCleanBtn = null;
        target.recentChatPersonSearchListView = null;

        // The listener is detached through the stored view reference, because the target's
        // mCleanBtn field was already nulled above.
        cleanBtnView.setOnClickListener(null);
        cleanBtnView = null;
    }
}
