/*
 * Wires KPlayDownLoadingFragment's annotated fields and click methods to views found by id inside
 * the fragment's inflated view. It assigns the list, the toggle icon and text, and the main and
 * content layouts to the fragment's package-visible fields. The toggle icon and the toggle text
 * both get debounced listeners that call allDownload, so either one triggers the same
 * pause-all/start-all action. The delete text is bound for clicks only, calls delete, and has no
 * field. unbind clears the fields and listeners and throws if called twice.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KPlayDownLoadingFragment_ViewBinding implements Unbinder {
  private KPlayDownLoadingFragment target;

  /**
   * The three kept views exist only so unbind can remove their click listeners.
   */
  private View leftTipIconView;

  private View leftTipTextView;

  private View rightAllDeleteView;

  @UiThread
  public KPlayDownLoadingFragment_ViewBinding(final KPlayDownLoadingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from the inflated layout, naming the field
    // in the message.
    target.mDownlaodingList = Utils.findRequiredViewAsType(source, R.id.downloading_list_view, "field 'mDownlaodingList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_tip_icon, "field 'mLeftTipIcon' and method 'allDownload'");
    target.mLeftTipIcon = Utils.castView(view, R.id.left_tip_icon, "field 'mLeftTipIcon'", ImageView.class);
    leftTipIconView = view;
    // Debounced, so a rapid double tap on the icon cannot pause all and then start all in one
    // gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText' and method 'allDownload'");
    target.mLeftTipText = Utils.castView(view, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    leftTipTextView = view;
    // The text has the same handler as the icon; both taps read the tag on this text view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allDownload();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mDataLayout'", LinearLayout.class);
    // The description names only the method, because the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    rightAllDeleteView = view;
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
    KPlayDownLoadingFragment target = this.target;
    // A repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownlaodingList = null;
    target.mLeftTipIcon = null;
    target.mLeftTipText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners drops their references to the fragment so it can be released.
    leftTipIconView.setOnClickListener(null);
    leftTipIconView = null;
    leftTipTextView.setOnClickListener(null);
    leftTipTextView = null;
    rightAllDeleteView.setOnClickListener(null);
    rightAllDeleteView = null;
  }
}
