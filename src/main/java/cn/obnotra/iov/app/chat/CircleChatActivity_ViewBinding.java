/*
 * Connects CircleChatActivity's annotated fields to views in its layout and makes the header right
 * button call setDetailBtn; unbind undoes both. The one-argument constructor searches the window's
 * decor view. Each required lookup throws, with the quoted field text, if its id is missing or the
 * view has another type.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CircleChatActivity_ViewBinding implements Unbinder {
  private CircleChatActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131297657;

  @UiThread
  public CircleChatActivity_ViewBinding(CircleChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleChatActivity_ViewBinding(final CircleChatActivity target, View source) {
    this.target = target;

    View view;
    target.mTeamMapVoiceHead = Utils.findRequiredViewAsType(source, R.id.team_map_voice_header_layout, "field 'mTeamMapVoiceHead'", RelativeLayout.class);
    target.mJoinPromptText = Utils.findRequiredViewAsType(source, R.id.join_prompt_text, "field 'mJoinPromptText'", TextView.class);
    target.mHeaderlayout = Utils.findRequiredViewAsType(source, R.id.header_fragment, "field 'mHeaderlayout'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_center_title, "field 'mTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'setDetailBtn'");
    target.mHeaderRightBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeaderRightBtn'", ImageButton.class);
    view2131297657 = view;
    // DebouncingOnClickListener collapses near-simultaneous clicks into one setDetailBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDetailBtn();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ViewGroup.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mChatLayout'", ViewGroup.class);
    target.mMapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mMapLayout'", ViewGroup.class);
    target.mNormalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'mNormalLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleChatActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds these views.
    target.mTeamMapVoiceHead = null;
    target.mJoinPromptText = null;
    target.mHeaderlayout = null;
    target.mTitle = null;
    target.mHeaderRightBtn = null;
    target.mRootLayout = null;
    target.mChatLayout = null;
    target.mMapLayout = null;
    target.mNormalLayout = null;

    view2131297657.setOnClickListener(null);
    view2131297657 = null;
  }
}
