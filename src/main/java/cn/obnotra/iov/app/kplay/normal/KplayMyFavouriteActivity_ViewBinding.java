/*
 * Connects a KplayMyFavouriteActivity to the views in its layout. The constructor looks up each
 * required view by id and casts it into the activity's fields. It also attaches debounced click
 * listeners that forward taps on the download tip text to startDownloadActivty and taps on the
 * delete-all text to delete. The two clickable views are kept here so unbind can detach their
 * listeners; unbind may run once, and a second call throws.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KplayMyFavouriteActivity_ViewBinding implements Unbinder {
  private KplayMyFavouriteActivity target;

  private View mCreateDownloadTextView;

  private View mRightAllDeleteTextView;

  @UiThread
  public KplayMyFavouriteActivity_ViewBinding(KplayMyFavouriteActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KplayMyFavouriteActivity_ViewBinding(final KplayMyFavouriteActivity target, View source) {
    this.target = target;

    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_favourite_list_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // This one view fills a field and also gets a listener, so the description names both; it is
    // the text reported if the id is missing.
    view = Utils.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
    target.mCreateDownloadText = Utils.castView(view, R.id.create_download_tip_text, "field 'mCreateDownloadText'", TextView.class);
    mCreateDownloadTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDownloadActivty();
      }
    });
    target.mLeftTipText = Utils.findRequiredViewAsType(source, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.kplay_content_layout, "field 'mLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    // The delete-all view is bound only for its click and never stored in the activity, so this
    // class keeps it to remove the listener later.
    view = Utils.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    mRightAllDeleteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KplayMyFavouriteActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayBar = null;
    target.mRecyclerView = null;
    target.mCreateDownloadText = null;
    target.mLeftTipText = null;
    target.mLayout = null;
    target.mDataLayout = null;

    mCreateDownloadTextView.setOnClickListener(null);
    mCreateDownloadTextView = null;
    mRightAllDeleteTextView.setOnClickListener(null);
    mRightAllDeleteTextView = null;
  }
}
