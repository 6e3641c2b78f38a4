/*
 * Binds the photo preview activity's pager and page indicator fields and wires the header's right
 * icon to its deletePhoto method; unbind undoes all three.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublisTopicPreviewPhotoActivity_ViewBinding implements Unbinder {
  private PublisTopicPreviewPhotoActivity target;

  /**
   * Kept so that unbind can detach the click listener, which holds a reference to target.
   */
  private View headerRightIconView;

  @UiThread
  public PublisTopicPreviewPhotoActivity_ViewBinding(PublisTopicPreviewPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublisTopicPreviewPhotoActivity_ViewBinding(final PublisTopicPreviewPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.topic_preview_photo_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewpager_indicator, "field 'mIndicator'", CirclePageIndicator.class);
    // The description names the method, so a missing header_right_icon reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'deletePhoto'");
    headerRightIconView = view;
    // The debouncing listener ignores clicks that arrive before the current one is processed, so
    // fast taps do not call deletePhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublisTopicPreviewPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;

    // Removing the listener drops the activity reference held by the anonymous listener, which
    // clearing the target field alone would not release.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
