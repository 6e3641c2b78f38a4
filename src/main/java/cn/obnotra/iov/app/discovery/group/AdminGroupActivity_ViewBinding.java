/*
 * Connects an AdminGroupActivity to its views. The constructor looks up nine views by id under a
 * source view, stores five of them in the activity's fields, and attaches click handlers to eight
 * of them that call the matching activity method. The eight views that carry handlers are also
 * kept in fields of this object so unbind can detach their listeners. unbind then clears the
 * activity's view fields and may run only once, since a second call throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

public class AdminGroupActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Null here marks the bindings as already cleared.
   */
  private AdminGroupActivity target;

  /**
   * Views that hold click handlers. They are kept only so unbind can remove those handlers once
   * the activity's own fields are gone.
   */
  private View textGroupDianXiView;
  private View textGroupEditOnView;
  private View textGroupTeamView;
  private View buttonGroupEditTransferView;
  private View editGroupInfoView;
  private View groupDeleteMemberView;
  private View settingAdminView;
  private View linGroupVerifyView;

  @UiThread
  public AdminGroupActivity_ViewBinding(AdminGroupActivity target) {
    // Uses the window's decor view as the search root, so any view id in the whole window is
    // reachable. The activity's content view must already be set, or the required lookups below
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminGroupActivity_ViewBinding(final AdminGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the quoted field and method when the
    // id is absent from source. castView throws when the view is not a CheckBox. A layout change
    // therefore surfaces here at bind time, not later as a null field.
    view = Utils.findRequiredView(source, R.id.text_group_dian_xi, "field 'switchFiring' and method 'goGroupDX'");
    target.switchFiring = Utils.castView(view, R.id.text_group_dian_xi, "field 'switchFiring'", CheckBox.class);
    textGroupDianXiView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current click, so a rapid double tap runs goGroupDX once. A CheckBox toggles itself before
    // its click listener runs, so goGroupDX sees the new checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupDX();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_group_edit_on, "field 'mTextGroupCheck' and method 'setIsSearch'");
    target.mTextGroupCheck = Utils.castView(view, R.id.text_group_edit_on, "field 'mTextGroupCheck'", CheckBox.class);
    textGroupEditOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIsSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_group_team, "field 'mGroupTeam' and method 'setIsTeam'");
    target.mGroupTeam = Utils.castView(view, R.id.text_group_team, "field 'mGroupTeam'", CheckBox.class);
    textGroupTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIsTeam();
      }
    });
    // Bound as a field only, with no click handler, so unbind has nothing to undo for it beyond
    // nulling the field.
    target.AddGroupVerify = Utils.findRequiredViewAsType(source, R.id.add_group_verify, "field 'AddGroupVerify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn' and method 'isChangeGroupMaster'");
    target.mGroupTransferBtn = Utils.castView(view, R.id.button_group_edit_transfer, "field 'mGroupTransferBtn'", WithImageButton.class);
    buttonGroupEditTransferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isChangeGroupMaster();
      }
    });
    // These last four views get a handler but no activity field, so the activity reaches them only
    // through their clicks.
    view = Utils.findRequiredView(source, R.id.edit_group_info, "method 'startGroupEdit'");
    editGroupInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_delete_member, "method 'goDelMember'");
    groupDeleteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDelMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_admin, "method 'startSettingAdmin'");
    settingAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSettingAdmin();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_verify, "method 'startAddGroupVerify'");
    linGroupVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startAddGroupVerify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminGroupActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the
    // already-nulled holder fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be released even while the activity object
    // lives on.
    target.switchFiring = null;
    target.mTextGroupCheck = null;
    target.mGroupTeam = null;
    target.AddGroupVerify = null;
    target.mGroupTransferBtn = null;

    // Removing each listener breaks the link from the view to its anonymous handler, which
    // captures the activity.
    textGroupDianXiView.setOnClickListener(null);
    textGroupDianXiView = null;
    textGroupEditOnView.setOnClickListener(null);
    textGroupEditOnView = null;
    textGroupTeamView.setOnClickListener(null);
    textGroupTeamView = null;
    buttonGroupEditTransferView.setOnClickListener(null);
    buttonGroupEditTransferView = null;
    editGroupInfoView.setOnClickListener(null);
    editGroupInfoView = null;
    groupDeleteMemberView.setOnClickListener(null);
    groupDeleteMemberView = null;
    settingAdminView.setOnClickListener(null);
    settingAdminView = null;
    linGroupVerifyView.setOnClickListener(null);
    linGroupVerifyView = null;
  }
}
