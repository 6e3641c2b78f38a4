/*
 * Binds the join prompt fragment's avatar and text fields to views found by id under the given
 * root, and nulls them again on unbind. Both lookups are required, so a missing view or a view of
 * another type fails at bind time.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CircleTeamJoinPromptFragment_ViewBinding implements Unbinder {
  private CircleTeamJoinPromptFragment target;

  @UiThread
  public CircleTeamJoinPromptFragment_ViewBinding(CircleTeamJoinPromptFragment target, View source) {
    this.target = target;

    target.mMemberAvatar = Utils.findRequiredViewAsType(source, R.id.join_team_prompt_member_avatar, "field 'mMemberAvatar'", RoundedImageView.class);
    target.mJoinTeamPromptTv = Utils.findRequiredViewAsType(source, R.id.join_team_prompt_tv, "field 'mJoinTeamPromptTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTeamJoinPromptFragment target = this.target;
    // Unbinding is single-use: the first call nulls target, so any later call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberAvatar = null;
    target.mJoinTeamPromptTv = null;
  }
}
