/*
 * Connects CommonItemUserEditActivity's four view fields to views found under a source view.
 * Clicks on the clear button call onCleanText and clicks on the header right title call doSave,
 * both through DebouncingOnClickListener. The target and both clickable views are kept so unbind
 * can null the fields and detach both listeners.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CommonItemUserEditActivity_ViewBinding implements Unbinder {
    private CommonItemUserEditActivity target;

    private View cleanBtnView;
    private View rightTitleView;

    @UiThread
    public CommonItemUserEditActivity_ViewBinding(CommonItemUserEditActivity target) {
        // Searches from the window's decor view, so the layout must already be set, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonItemUserEditActivity_ViewBinding(final CommonItemUserEditActivity target,
                                                  View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field when the id is missing
        // from the layout.
        target.mCommonItemInput = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mCommonItemInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
        // Kept only so unbind can remove its listener.
        cleanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCleanText();
            }
        });
        target.mHintView = Utils.findRequiredViewAsType(source, R.id.set_group_remark_hint, "field 'mHintView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mRightTxt' and method 'doSave'");
        target.mRightTxt = Utils.castView(view, R.id.header_right_title, "field 'mRightTxt'", TextView.class);
        rightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doSave();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonItemUserEditActivity target = this.target;
        // Works once per binding: target is cleared on the first call, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonItemInput = null;
        target.mCleanBtn = null;
        target.mHintView = null;
        target.mRightTxt = null;

        cleanBtnView.setOnClickListener(null);
        cleanBtnView = null;
        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
    }
}
