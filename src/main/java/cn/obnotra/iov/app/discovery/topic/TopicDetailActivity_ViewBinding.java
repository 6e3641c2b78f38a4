/*
 * Connects TopicDetailActivity's views to their layout ids: the share and collect header buttons,
 * the collected marker, two heart images, the main layout, the pull-to-refresh comment list and
 * the bottom frame. The share and collect buttons also get debounced click handlers that call
 * setShareClick and setCollectClick. unbind nulls the target first, so a second call throws
 * IllegalStateException, then clears all eight fields and both click listeners.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener after the activity's fields
   * are cleared.
   */
  private View viewHeaderRightSubIcon;

  private View viewHeaderRightIcon;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // For an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and then cast, because the same view serves as both the mShareBtn field and
    // the setShareClick click target.
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "field 'mShareBtn' and method 'setShareClick'");
    target.mShareBtn = Utils.castView(view, R.id.header_right_sub_icon, "field 'mShareBtn'", ImageButton.class);
    viewHeaderRightSubIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShareClick();
      }
    });
    // Bound the same way as the share button: one lookup gives both the mCollectionBtn field and
    // the setCollectClick handler.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mCollectionBtn' and method 'setCollectClick'");
    target.mCollectionBtn = Utils.castView(view, R.id.header_right_icon, "field 'mCollectionBtn'", ImageButton.class);
    viewHeaderRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCollectClick();
      }
    });
    // The remaining views are bound only as typed fields and get no click handlers.
    target.mCollectedIv = Utils.findRequiredViewAsType(source, R.id.iv_collected, "field 'mCollectedIv'", ImageView.class);
    target.mLeftHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_left_star, "field 'mLeftHeartIv'", ImageView.class);
    target.mRightHeartIv = Utils.findRequiredViewAsType(source, R.id.iv_right_star, "field 'mRightHeartIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list_view, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareBtn = null;
    target.mCollectionBtn = null;
    target.mCollectedIv = null;
    target.mLeftHeartIv = null;
    target.mRightHeartIv = null;
    target.mMainLayout = null;
    target.mPullRecyclerView = null;
    target.mBottomLayout = null;

    viewHeaderRightSubIcon.setOnClickListener(null);
    viewHeaderRightSubIcon = null;
    viewHeaderRightIcon.setOnClickListener(null);
    viewHeaderRightIcon = null;
  }
}
