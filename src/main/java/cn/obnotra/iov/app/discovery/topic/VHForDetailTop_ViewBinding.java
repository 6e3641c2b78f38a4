/*
 * Looks up the title text view and the user info layout of VHForDetailTop by id, and construction
 * fails if either is missing or of the wrong type. unbind nulls both fields, and a second unbind
 * throws IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.cstonline.peldeno3.R;

public class VHForDetailTop_ViewBinding implements Unbinder {
  private VHForDetailTop target;

  @UiThread
  public VHForDetailTop_ViewBinding(VHForDetailTop target, View source) {
    this.target = target;

    target.mTopicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'mTopicTitleTv'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.topics_use_info, "field 'mUserInfoLayout'", UserInfoLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDetailTop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicTitleTv = null;
    target.mUserInfoLayout = null;
  }
}
