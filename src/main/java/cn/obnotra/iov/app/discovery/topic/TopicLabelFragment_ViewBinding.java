/*
 * Connects TopicLabelFragment's flow layout and label section fields to their ids in the
 * fragment's own view, and routes debounced clicks on the exchange control to changeLabel. unbind
 * nulls the target first, so a second call throws IllegalStateException, then clears both fields
 * and the click listener.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.cstonline.peldeno3.R;

public class TopicLabelFragment_ViewBinding implements Unbinder {
  private TopicLabelFragment target;

  /**
   * The exchange control is kept so unbind can remove its listener.
   */
  private View viewTopicExchangeLy;

  @UiThread
  public TopicLabelFragment_ViewBinding(final TopicLabelFragment target, View source) {
    this.target = target;

    View view;
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.topic_flow_layout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mLabelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'mLabelLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_exchange_ly, "method 'changeLabel'");
    viewTopicExchangeLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLabel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicLabelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mLabelLayout = null;

    viewTopicExchangeLy.setOnClickListener(null);
    viewTopicExchangeLy = null;
  }
}
