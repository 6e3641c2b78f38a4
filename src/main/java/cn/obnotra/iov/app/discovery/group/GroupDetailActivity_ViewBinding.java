/*
 * Connects GroupDetailActivity's layout to the activity. The constructor finds each required view
 * by ID and stores it in an activity field. For fifteen clickable views it also attaches a
 * debounced click listener that calls a matching activity method. Those clickable views are also
 * kept in this object's fields, because the listeners capture the activity and unbind needs the
 * views to detach them. unbind reverses the path: it nulls the forty-nine activity fields, removes
 * all fifteen listeners, and throws on a second call.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the sign that the bindings are still
   * live.
   */
  private GroupDetailActivity target;

  /**
   * One reference per clickable view, paired with one listener each. The car message, header icon
   * and QR code views have no activity field, so these are the only references unbind can use for
   * them.
   */
  private View linGroupNameView;
  private View linGroupMemberView;
  private View linGroupCarsView;
  private View linGroupLastActivityView;
  private View linGroupAddressView;
  private View linAdminGroupView;
  private View linGroupNickView;
  private View settingNewsNotificationView;
  private View linGroupTagsView;
  private View linGroupSignView;
  private View linGroupDataView;
  private View linBottomView;
  private View carMessageSetView;
  private View headerRightIconView;
  private View linGroupQrcodeView;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Uses the window's decor view as the search root, so every ID below must exist somewhere in
    // the activity's window. Calling this before the content view is set makes the first required
    // lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each lookup that also needs a listener.
    View view;
    // findRequiredViewAsType both looks up and casts. A missing ID or a wrong widget class throws
    // IllegalStateException, and the message includes the quoted description, such as field
    // 'mScrollView'.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.lin_group_scroll, "field 'mScrollView'", GroupScrollView.class);
    // A throw part way through leaves the fields assigned before it already set on the activity,
    // and this.target set, while later fields stay unassigned.
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.pull_head_layout, "field 'mHeadLayout'", GroupPullHeadLayout.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
    // A view that is both a field and a click target is looked up once. castView then checks its
    // class for the field, and the raw reference is kept for unbind. The description names both
    // uses, so a failure points at either.
    view = Utils.findRequiredView(source, R.id.lin_group_name, "field 'mGroupNameView' and method 'startGroupEdit'");
    target.mGroupNameView = Utils.castView(view, R.id.lin_group_name, "field 'mGroupNameView'", LinearLayout.class);
    linGroupNameView = view;
    // The listener captures the constructor parameter target, not this.target, so nulling
    // this.target in unbind does not stop it; unbind must remove it. DebouncingOnClickListener
    // ignores clicks on this or any other debounced view until a posted re-enable has run on the
    // main thread, so a fast double tap calls startGroupEdit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupEdit();
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_name, "field 'mGroupName'", TextView.class);
    target.mGroupNameArrow = Utils.findRequiredViewAsType(source, R.id.group_name_arrow, "field 'mGroupNameArrow'", ImageView.class);
    target.mGroupNumber = Utils.findRequiredViewAsType(source, R.id.text_group_number, "field 'mGroupNumber'", TextView.class);
    // Member row: clicks go to goMember. The man and woman counts, the arrow and the member strip
    // that follow are display fields with no listener.
    view = Utils.findRequiredView(source, R.id.lin_group_member, "field 'mLinGroupMember' and method 'goMember'");
    target.mLinGroupMember = Utils.castView(view, R.id.lin_group_member, "field 'mLinGroupMember'", LinearLayout.class);
    linGroupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMember();
      }
    });
    target.mGroupNumberMan = Utils.findRequiredViewAsType(source, R.id.text_group_member_man, "field 'mGroupNumberMan'", TextView.class);
    target.mGroupNumberWoman = Utils.findRequiredViewAsType(source, R.id.text_group_member_woman, "field 'mGroupNumberWoman'", TextView.class);
    target.mMemberArrowIcon = Utils.findRequiredViewAsType(source, R.id.lin_group_member_arrow, "field 'mMemberArrowIcon'", ImageView.class);
    target.mMemberView = Utils.findRequiredViewAsType(source, R.id.lin_group_member_view, "field 'mMemberView'", GroupShowMemberView.class);
    // The car row binds like the member row. mCarsView is typed as GroupShowMemberView, so the
    // layout at lin_group_cars_view must be that class or the type check throws.
    view = Utils.findRequiredView(source, R.id.lin_group_cars, "field 'mLinGroupCar' and method 'goCar'");
    target.mLinGroupCar = Utils.castView(view, R.id.lin_group_cars, "field 'mLinGroupCar'", LinearLayout.class);
    linGroupCarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCar();
      }
    });
    target.mGroupCarNum = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_number, "field 'mGroupCarNum'", TextView.class);
    target.mCarsView = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_view, "field 'mCarsView'", GroupShowMemberView.class);
    target.mCarArrowIcon = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_arrow, "field 'mCarArrowIcon'", ImageView.class);
    // Latest-activity row: the four text fields after it are plain lookups, and their IDs are
    // still required although nothing clicks on them.
    view = Utils.findRequiredView(source, R.id.lin_group_last_activity, "field 'mLinGroupActivity' and method 'goActivity'");
    target.mLinGroupActivity = Utils.castView(view, R.id.lin_group_last_activity, "field 'mLinGroupActivity'", LinearLayout.class);
    linGroupLastActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goActivity();
      }
    });
    target.mGroupActTitle = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_title, "field 'mGroupActTitle'", TextView.class);
    target.mGroupActTime = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_time, "field 'mGroupActTime'", TextView.class);
    target.mGroupActAdd = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_address, "field 'mGroupActAdd'", TextView.class);
    target.mGroupActNum = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_number, "field 'mGroupActNum'", TextView.class);
    // The address and admin rows are RelativeLayouts, unlike the LinearLayout rows. The class
    // passed here must match the layout's view or binding fails at start.
    view = Utils.findRequiredView(source, R.id.lin_group_address, "field 'mLinGroupAddress' and method 'startGroupAddress'");
    target.mLinGroupAddress = Utils.castView(view, R.id.lin_group_address, "field 'mLinGroupAddress'", RelativeLayout.class);
    linGroupAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupAddress();
      }
    });
    target.mGroupAddress = Utils.findRequiredViewAsType(source, R.id.text_group_address, "field 'mGroupAddress'", TextView.class);
    target.mAddressArrow = Utils.findRequiredViewAsType(source, R.id.address_right_arrow, "field 'mAddressArrow'", ImageView.class);
    // goRight is attached to the admin row itself, and no text field is bound for this row.
    view = Utils.findRequiredView(source, R.id.lin_admin_group, "field 'mGroupAdmin' and method 'goRight'");
    target.mGroupAdmin = Utils.castView(view, R.id.lin_admin_group, "field 'mGroupAdmin'", RelativeLayout.class);
    linAdminGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
    // The field name mGroupVisitingCard differs from its ID lin_group_nick. The ID, not the name,
    // decides which view is bound.
    view = Utils.findRequiredView(source, R.id.lin_group_nick, "field 'mGroupVisitingCard' and method 'startGroupVisitingCard'");
    target.mGroupVisitingCard = Utils.castView(view, R.id.lin_group_nick, "field 'mGroupVisitingCard'", LinearLayout.class);
    linGroupNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupVisitingCard();
      }
    });
    target.mGroupCardTxt = Utils.findRequiredViewAsType(source, R.id.text_group_nick, "field 'mGroupCardTxt'", TextView.class);
    // A CheckBox toggles its checked state before calling its OnClickListener, so
    // switchMsgNotification sees the new state.
    view = Utils.findRequiredView(source, R.id.setting_news_notification, "field 'mGroupMsgDisturb' and method 'switchMsgNotification'");
    target.mGroupMsgDisturb = Utils.castView(view, R.id.setting_news_notification, "field 'mGroupMsgDisturb'", CheckBox.class);
    settingNewsNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMsgNotification();
      }
    });
    // Tag row: the tag grid and arrow below it are separate required lookups with no listener.
    view = Utils.findRequiredView(source, R.id.lin_group_tags, "field 'mGroupTags' and method 'startGroupTag'");
    target.mGroupTags = Utils.castView(view, R.id.lin_group_tags, "field 'mGroupTags'", RelativeLayout.class);
    linGroupTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupTag();
      }
    });
    target.mGroupTagShowView = Utils.findRequiredViewAsType(source, R.id.group_tag_view, "field 'mGroupTagShowView'", GridViewNoVScroll.class);
    target.mTagArrow = Utils.findRequiredViewAsType(source, R.id.tag_right_arrow, "field 'mTagArrow'", ImageView.class);
    // mGroupDesc is bound to the sign row and mGroupSign to group_intro_tv. Any change must follow
    // these IDs rather than the names.
    view = Utils.findRequiredView(source, R.id.lin_group_sign, "field 'mGroupDesc' and method 'startGroupSign'");
    target.mGroupDesc = Utils.castView(view, R.id.lin_group_sign, "field 'mGroupDesc'", LinearLayout.class);
    linGroupSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupSign();
      }
    });
    target.mGroupSign = Utils.findRequiredViewAsType(source, R.id.group_intro_tv, "field 'mGroupSign'", TextView.class);
    target.mSignArrow = Utils.findRequiredViewAsType(source, R.id.sign_right_arrow, "field 'mSignArrow'", ImageView.class);
    // The data row calls goActivityList. Its activity count, user count and create-date label are
    // display fields.
    view = Utils.findRequiredView(source, R.id.lin_group_data, "field 'mGroupData' and method 'goActivityList'");
    target.mGroupData = Utils.castView(view, R.id.lin_group_data, "field 'mGroupData'", LinearLayout.class);
    linGroupDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goActivityList();
      }
    });
    target.mGroupDataAct = Utils.findRequiredViewAsType(source, R.id.text_group_data_act, "field 'mGroupDataAct'", TextView.class);
    target.mGroupDataUser = Utils.findRequiredViewAsType(source, R.id.text_group_data_user, "field 'mGroupDataUser'", TextView.class);
    target.mGroupCreate = Utils.findRequiredViewAsType(source, R.id.text_group_create_date, "field 'mGroupCreate'", TextView.class);
    // mLinGroupCompany gets no listener.
    target.mLinGroupCompany = Utils.findRequiredViewAsType(source, R.id.lin_group_company, "field 'mLinGroupCompany'", LinearLayout.class);
    // The bottom button is a WithImageButton, and its click calls goGroupSend.
    view = Utils.findRequiredView(source, R.id.lin_bottom, "field 'mLinJoinGroup' and method 'goGroupSend'");
    target.mLinJoinGroup = Utils.castView(view, R.id.lin_bottom, "field 'mLinJoinGroup'", WithImageButton.class);
    linBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupSend();
      }
    });
    target.mGroupCompanyShowView = Utils.findRequiredViewAsType(source, R.id.group_company_view, "field 'mGroupCompanyShowView'", GroupCompanyShowView.class);
    // The main, data, not-joined and joined layouts are bound as plain fields, and nothing in this
    // class changes their visibility.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.search_group_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mNotJoinLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join, "field 'mNotJoinLayout'", LinearLayout.class);
    target.mNotJoinTagLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join_tag, "field 'mNotJoinTagLayout'", LinearLayout.class);
    target.mNotJoinGroupTag = Utils.findRequiredViewAsType(source, R.id.not_join_group_tag_view, "field 'mNotJoinGroupTag'", GridViewNoVScroll.class);
    target.mNotJoinSignLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join_sign, "field 'mNotJoinSignLayout'", LinearLayout.class);
    target.mNotJoinSign = Utils.findRequiredViewAsType(source, R.id.text_group_sign, "field 'mNotJoinSign'", TextView.class);
    target.mJoinLayout = Utils.findRequiredViewAsType(source, R.id.group_lin_activity, "field 'mJoinLayout'", LinearLayout.class);
    // From here on, views get only listeners and no activity field. The binding's own reference is
    // the only way unbind can detach them.
    view = Utils.findRequiredView(source, R.id.car_message_set, "method 'startCarMsgSet'");
    carMessageSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCarMsgSet();
      }
    });
    // Shares the same debounce as every other listener here, so a tap on the icon right after a
    // row tap can be ignored.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showDialog'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    // This is the last of the fifteen listeners, matched by the last pair in unbind.
    view = Utils.findRequiredView(source, R.id.lin_group_qrcode, "method 'showGroupQRCodePage'");
    linGroupQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGroupQRCodePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled first, so a second unbind throws even if the
    // clearing below fails part way.
    GroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field set in the constructor, forty-nine in all. Activity code that reads
    // these fields after unbinding gets null.
    target.mScrollView = null;
    target.mHeadLayout = null;
    target.mBackgroundImg = null;
    target.mGroupNameView = null;
    target.mGroupName = null;
    target.mGroupNameArrow = null;
    target.mGroupNumber = null;
    target.mLinGroupMember = null;
    target.mGroupNumberMan = null;
    target.mGroupNumberWoman = null;
    target.mMemberArrowIcon = null;
    target.mMemberView = null;
    target.mLinGroupCar = null;
    target.mGroupCarNum = null;
    target.mCarsView = null;
    target.mCarArrowIcon = null;
    target.mLinGroupActivity = null;
    target.mGroupActTitle = null;
    target.mGroupActTime = null;
    target.mGroupActAdd = null;
    target.mGroupActNum = null;
    target.mLinGroupAddress = null;
    target.mGroupAddress = null;
    target.mAddressArrow = null;
    target.mGroupAdmin = null;
    target.mGroupVisitingCard = null;
    target.mGroupCardTxt = null;
    target.mGroupMsgDisturb = null;
    target.mGroupTags = null;
    target.mGroupTagShowView = null;
    target.mTagArrow = null;
    target.mGroupDesc = null;
    target.mGroupSign = null;
    target.mSignArrow = null;
    target.mGroupData = null;
    target.mGroupDataAct = null;
    target.mGroupDataUser = null;
    target.mGroupCreate = null;
    target.mLinGroupCompany = null;
    target.mLinJoinGroup = null;
    target.mGroupCompanyShowView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mNotJoinLayout = null;
    target.mNotJoinTagLayout = null;
    target.mNotJoinGroupTag = null;
    target.mNotJoinSignLayout = null;
    target.mNotJoinSign = null;
    target.mJoinLayout = null;

    // Each listener is removed before its reference is dropped. The listeners capture the
    // activity, so a view that outlived it would otherwise keep it reachable. These fifteen pairs
    // match the fifteen setOnClickListener calls in the constructor.
    linGroupNameView.setOnClickListener(null);
    linGroupNameView = null;
    linGroupMemberView.setOnClickListener(null);
    linGroupMemberView = null;
    linGroupCarsView.setOnClickListener(null);
    linGroupCarsView = null;
    linGroupLastActivityView.setOnClickListener(null);
    linGroupLastActivityView = null;
    linGroupAddressView.setOnClickListener(null);
    linGroupAddressView = null;
    linAdminGroupView.setOnClickListener(null);
    linAdminGroupView = null;
    linGroupNickView.setOnClickListener(null);
    linGroupNickView = null;
    settingNewsNotificationView.setOnClickListener(null);
    settingNewsNotificationView = null;
    linGroupTagsView.setOnClickListener(null);
    linGroupTagsView = null;
    linGroupSignView.setOnClickListener(null);
    linGroupSignView = null;
    linGroupDataView.setOnClickListener(null);
    linGroupDataView = null;
    linBottomView.setOnClickListener(null);
    linBottomView = null;
    carMessageSetView.setOnClickListener(null);
    carMessageSetView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
    linGroupQrcodeView.setOnClickListener(null);
    linGroupQrcodeView = null;
  }
}
