/*
 * Connects CommonItemEditForResultActivity to its views. The constructor finds the input field and
 * clear button by id and stores them in the activity's fields. It also attaches debounced click
 * listeners that call onCleanText and, from the header's right title, doSave. unbind reverses this
 * by nulling the fields and removing both listeners.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CommonItemEditForResultActivity_ViewBinding implements Unbinder {
    private CommonItemEditForResultActivity target;

    private View mCleanBtnView;
    private View mSaveView;

    @UiThread
    public CommonItemEditForResultActivity_ViewBinding(CommonItemEditForResultActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole window,
        // including the header outside the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonItemEditForResultActivity_ViewBinding(final CommonItemEditForResultActivity target, View source) {
        this.target = target;

        View view;
        target.mCommonItemInput =
                Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mCommonItemInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
        // Kept so that unbind can detach the listener later.
        mCleanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanText();
            }
        });
        // Only a click handler is bound here; no field in the activity holds this view.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        mSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonItemEditForResultActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws instead of running
        // again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonItemInput = null;
        target.mCleanBtn = null;

        mCleanBtnView.setOnClickListener(null);
        mCleanBtnView = null;
        mSaveView.setOnClickListener(null);
        mSaveView = null;
    }
}
