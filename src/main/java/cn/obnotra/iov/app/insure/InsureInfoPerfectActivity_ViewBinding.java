/*
 * Binds the insurance-info activity's views. It finds two RoundedImageView fields and three click
 * targets in a source view, and sends each click through a debouncing listener to a method on the
 * target. The one-argument constructor uses the activity window's decor view as the source.
 * unbind() may run only once; it nulls the target's fields and removes the listeners so the views
 * no longer lead back to the activity.
 */
package cn.obnotra.iov.app.insure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class InsureInfoPerfectActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); a null value marks the bindings as cleared, which is what the
     * second-call check tests.
     */
    private InsureInfoPerfectActivity target;

    /**
     * Kept so unbind() can detach each listener; there is one field per clickable view.
     */
    private View originalUploadBtnView;
    private View copyUploadBtnView;
    private View headerRightTitleView;

    @UiThread
    public InsureInfoPerfectActivity_ViewBinding(InsureInfoPerfectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InsureInfoPerfectActivity_ViewBinding(final InsureInfoPerfectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // has another view type, so the layout must supply both image views.
        target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.driving_listense_original, "field 'mOriginalImage'", RoundedImageView.class);
        target.mCopyImage = Utils.findRequiredViewAsType(source, R.id.driving_listense_copy, "field 'mCopyImage'", RoundedImageView.class);
        view = Utils.findRequiredView(source, R.id.original_upload_btn, "method 'uploadOriginalImageClick'");
        originalUploadBtnView = view;
        // DebouncingOnClickListener filters out repeated clicks in quick succession, so a double
        // tap starts one upload rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadOriginalImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_upload_btn, "method 'uploadCopyImageClick'");
        copyUploadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadCopyImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'completeBtnClick'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.completeBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InsureInfoPerfectActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOriginalImage = null;
        target.mCopyImage = null;

        // Listeners are removed before the references are dropped; the anonymous listeners capture
        // target, so leaving them attached would keep the activity reachable from its views.
        originalUploadBtnView.setOnClickListener(null);
        originalUploadBtnView = null;
        copyUploadBtnView.setOnClickListener(null);
        copyUploadBtnView = null;
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
