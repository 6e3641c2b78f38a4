/*
 * Binds CircleAddFriendActivity's views and click handlers from a root view, and undoes the
 * binding in unbind. The constructor looks up each required view by id and stores it in the
 * activity's fields. It wires the clear button to setClearBtnOnClick and the header confirm title
 * to setSettingBtn. The two clickable views are kept so unbind can detach their listeners after
 * nulling the activity's fields.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

public class CircleAddFriendActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private CircleAddFriendActivity target;

    private View clearBtnView;
    private View confirmTxvView;

    @UiThread
    public CircleAddFriendActivity_ViewBinding(CircleAddFriendActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleAddFriendActivity_ViewBinding(CircleAddFriendActivity target, View source) {
        this.target = target;

        target.mEditInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditInput'", EditText.class);
        // One lookup serves both the field and its click handler.
        View view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
        target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
        clearBtnView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClearBtnOnClick();
            }
        });
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_linear, "field 'searchView'", LinearLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
        target.assortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'assortView'", AssortView.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "field 'confirmTxv' and method 'setSettingBtn'");
        target.confirmTxv = Utils.castView(view, R.id.header_right_title, "field 'confirmTxv'", TextView.class);
        confirmTxvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setSettingBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleAddFriendActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditInput = null;
        target.mClearBtn = null;
        target.searchView = null;
        target.mListView = null;
        target.assortView = null;
        target.confirmTxv = null;

        // Removing the listeners stops these views from keeping a reference to the activity.
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
        confirmTxvView.setOnClickListener(null);
        confirmTxvView = null;
    }
}
