/*
 * Connects each view field of VHForDetailContent to the view with the matching id inside the row,
 * and clears them again on unbind. Each lookup is required, so a layout that lacks one of the
 * seven ids, or holds the wrong view type, makes construction fail with the field name in the
 * message. Both construction and unbinding are marked for the UI thread.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

public class VHForDetailContent_ViewBinding implements Unbinder {
  private VHForDetailContent target;

  @UiThread
  public VHForDetailContent_ViewBinding(VHForDetailContent target, View source) {
    this.target = target;

    target.mTextContentTv = Utils.findRequiredViewAsType(source, R.id.topics_content_tv, "field 'mTextContentTv'", CustomTextView.class);
    target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.topic_photos_view, "field 'mImageGridView'", TopicPhotoGridView.class);
    target.mTopicsQuoteView = Utils.findRequiredViewAsType(source, R.id.topics_quote_layout, "field 'mTopicsQuoteView'", ListSquareQuoteView.class);
    target.mQuoteTopicQuoteView = Utils.findRequiredViewAsType(source, R.id.quote_topic_quote_view, "field 'mQuoteTopicQuoteView'", ListSquareQuoteView.class);
    target.mTopicsQuoteLayout = Utils.findRequiredViewAsType(source, R.id.quote_topic_layout, "field 'mTopicsQuoteLayout'", LinearLayout.class);
    target.mQuoteTopicContentTv = Utils.findRequiredViewAsType(source, R.id.quote_topic_content_tv, "field 'mQuoteTopicContentTv'", CustomTextView.class);
    target.mQuoteTopicPhotosView = Utils.findRequiredViewAsType(source, R.id.quote_topic_photos_view, "field 'mQuoteTopicPhotosView'", TopicPhotoGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDetailContent target = this.target;
    // Unbinding twice throws, because the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views; the holder must not touch them after
    // this.
    target.mTextContentTv = null;
    target.mImageGridView = null;
    target.mTopicsQuoteView = null;
    target.mQuoteTopicQuoteView = null;
    target.mTopicsQuoteLayout = null;
    target.mQuoteTopicContentTv = null;
    target.mQuoteTopicPhotosView = null;
  }
}
