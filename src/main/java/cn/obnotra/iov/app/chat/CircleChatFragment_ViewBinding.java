/*
 * Connects CircleChatFragment's six view fields and makes the team prompt layout call
 * setCircleTeamPromptBtn; unbind undoes both. Unlike the activity bindings, it has no one-argument
 * constructor, so the caller must pass the fragment's root view as the source. A missing id or
 * wrong view type makes the required lookup throw.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CircleChatFragment_ViewBinding implements Unbinder {
  private CircleChatFragment target;

  private View view2131296924;

  @UiThread
  public CircleChatFragment_ViewBinding(final CircleChatFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.chat_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    target.mTeamPromptTv = Utils.findRequiredViewAsType(source, R.id.circle_team_prompt_tv, "field 'mTeamPromptTv'", TextView.class);
    target.mGifView = Utils.findRequiredViewAsType(source, R.id.location_share_icon, "field 'mGifView'", ImageView.class);
    // The prompt layout is both a field and the click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.circle_team_prompt_layout, "field 'mPositionShareLayout' and method 'setCircleTeamPromptBtn'");
    target.mPositionShareLayout = Utils.castView(view, R.id.circle_team_prompt_layout, "field 'mPositionShareLayout'", LinearLayout.class);
    // Kept so that unbind can remove the listener from the same view.
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCircleTeamPromptBtn();
      }
    });
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    target.mGroupJoinNumLayout = Utils.findRequiredViewAsType(source, R.id.join_group_layout, "field 'mGroupJoinNumLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleChatFragment target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mTeamPromptTv = null;
    target.mGifView = null;
    target.mPositionShareLayout = null;
    target.resizeLayout = null;
    target.mGroupJoinNumLayout = null;

    // Removing the listener drops its reference to the fragment.
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
  }
}
