/*
 * Connects GroupMemberManagerActivity's annotated fields to its header, search and list views, and
 * forwards three clicks to its methods: clear to setButtonClear, cancel to onCancel, and the
 * header's right title to InvitedMember. All lookups happen in the constructor and fail at once if
 * any id is missing. unbind nulls the fields and removes the three click listeners, and a second
 * unbind throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class GroupMemberManagerActivity_ViewBinding implements Unbinder {
    private GroupMemberManagerActivity target;

    private View cleanBtnView;

    private View cancelView;

    private View headerRightTitleView;

    @UiThread
    public GroupMemberManagerActivity_ViewBinding(GroupMemberManagerActivity target) {
        // The decor view is the search root, so setContentView must already have run on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupMemberManagerActivity_ViewBinding(final GroupMemberManagerActivity target, View source) {
        this.target = target;

        View view;
        // The typed lookup also checks each view's class and throws when the layout uses a
        // different widget type.
        target.mCommonHeaderView = Utils
                .findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
        target.mMainLayout = Utils
                .findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils
                .findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.mListView = Utils
                .findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
        target.mResultListView = Utils.findRequiredViewAsType(source, R.id.group_result_listview, "field 'mResultListView'", ListView.class);
        target.mLinResult = Utils.findRequiredViewAsType(source, R.id.lin_result, "field 'mLinResult'", RelativeLayout.class);
        target.mLinResultData = Utils.findRequiredViewAsType(source, R.id.lin_result_data, "field 'mLinResultData'", LinearLayout.class);
        target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
        target.mInputSearchLayout =
                Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
        // The clear button fills a field and has a click handler, so the view is fetched untyped
        // first and cast afterwards.
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'setButtonClear'");
        target.mButtonClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mButtonClear'", ImageButton.class);
        cleanBtnView = view;
        // The debouncing listener ignores a second click that arrives in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setButtonClear();
            }
        });
        // The cancel button follows the same pattern: a typed field plus a click routed to
        // onCancel.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        // The header's right title has no field on the activity; only its click to InvitedMember
        // is wired, so only the local reference keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'InvitedMember'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.InvitedMember();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupMemberManagerActivity target = this.target;
        // target is cleared before the other work below, so a repeated unbind fails here instead
        // of touching fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCommonHeaderView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mListView = null;
        target.mResultListView = null;
        target.mLinResult = null;
        target.mLinResultData = null;
        target.mAssortView = null;
        target.mEditText = null;
        target.mSearchLayout = null;
        target.mInputSearchLayout = null;
        target.mButtonClear = null;
        target.mCancel = null;

        // All three click listeners are removed through the saved views, because the right-title
        // view has no activity field and the other fields are already null.
        cleanBtnView.setOnClickListener(null);
        cleanBtnView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
