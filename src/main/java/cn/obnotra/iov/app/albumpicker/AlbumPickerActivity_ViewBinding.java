/*
 * Wires an AlbumPickerActivity to its layout. The constructor finds each view by id under a root
 * view, stores the required ones in the activity's fields and attaches debounced click listeners
 * that call the matching activity methods. Views that carry a listener are also kept here so that
 * unbind can detach them after clearing the activity's fields. A binding can be unbound only once.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlbumPickerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as the marker that unbinding already happened.
   */
  private AlbumPickerActivity target;

  private View submitView;

  private View previewView;

  private View headLeftView;

  private View headRightView;

  @UiThread
  public AlbumPickerActivity_ViewBinding(AlbumPickerActivity target) {
    // Searches the window's decor view, so the activity's content must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPickerActivity_ViewBinding(final AlbumPickerActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error thrown when the id is absent or the view
    // is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_pic_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'submitPic'");
    target.mSubmitTV = Utils.castView(view, R.id.id_submit, "field 'mSubmitTV'", Button.class);
    submitView = view;
    // The debouncing listener guards against a quick double tap calling submitPic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_preview_pic, "field 'mPreviewTV' and method 'clickPreview'");
    target.mPreviewTV = Utils.castView(view, R.id.btn_preview_pic, "field 'mPreviewTV'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mHeadLeftView' and method 'clickLeftBtn'");
    target.mHeadLeftView = Utils.castView(view, R.id.header_left_title, "field 'mHeadLeftView'", TextView.class);
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftBtn();
      }
    });
    // This view is bound only to clickCancel and no activity field receives it, so this binding's
    // reference is the only one kept for unbind.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPickerActivity target = this.target;
    // A second unbind throws rather than running on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSubmitTV = null;
    target.mPreviewTV = null;
    target.mHeadLeftView = null;

    // Each listener captures the activity, so removing them stops the views from holding it after
    // unbinding.
    submitView.setOnClickListener(null);
    submitView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
  }
}
