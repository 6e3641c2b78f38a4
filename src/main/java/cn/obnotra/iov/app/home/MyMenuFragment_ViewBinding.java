/*
 * Connects a MyMenuFragment to the views inside a given root view and later releases them. The
 * constructor looks up each required child by id, casts it to the type of the matching fragment
 * field and stores it there. For clickable entries it also keeps the view in a private field and
 * installs a debouncing click listener that calls one fragment method. unbind() reverses this
 * once: it clears the fragment's view fields, then detaches every listener and drops the kept
 * views, so a second call fails fast instead of acting on a fragment that is already released.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class MyMenuFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose click methods are called; set in the constructor
   * and nulled by unbind(), which uses null to detect a repeated unbind.
   */
  private MyMenuFragment target;

  /**
   * Each of these holds a view that received a click listener, kept only so unbind() can remove
   * that listener; several belong to views the fragment has no field for, such as the user info
   * area and the feedback entry.
   */
  private View view2131755655;
  private View view2131755666;
  private View view2131755667;
  private View view2131755668;
  private View view2131755669;
  private View view2131755670;
  private View view2131755671;
  private View view2131755672;
  private View view2131755673;
  private View view2131755674;
  private View view2131755677;
  private View view2131755678;
  private View view2131755680;
  private View view2131755682;
  private View view2131755683;
  private View view2131755685;
  private View view2131755686;
  private View view2131755688;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is absent from
   * source or the view has the wrong type, naming the field or method from its description string.
   * A layout that drops one of these ids therefore fails here rather than later with a null field.
   * The shared local view is reused for every entry that needs both a field and a listener.
   */
  @UiThread
  public MyMenuFragment_ViewBinding(final MyMenuFragment target, View source) {
    this.target = target;

    View view;
    // Fields that need no click handling are looked up and cast in one step.
    target.mUserAvatarIcon = Utils.findRequiredViewAsType(source, R.id.user_avatar_icon, "field 'mUserAvatarIcon'", ImageView.class);
    // Clickable entries take three steps: find the view once, cast it into the field, and keep the
    // same uncast reference for unbind().
    view = Utils.findRequiredView(source, R.id.add_car, "field 'mAddCar' and method 'addCarClick'");
    target.mAddCar = Utils.castView(view, R.id.add_car, "field 'mAddCar'", FullHorizontalButton.class);
    view2131755655 = view;
    // A click is ignored if another debounced click, on this or any other view, came before the
    // main thread ran the re-enable step that earlier click posted, so a quick double tap calls
    // the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is forwarded with no argument; the clicked view passed to doClick is not used.
        target.addCarClick();
      }
    });
    target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'mUserNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'settingBtn' and method 'settingClick'");
    target.settingBtn = Utils.castView(view, R.id.setting, "field 'settingBtn'", FullHorizontalButton.class);
    view2131755688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingClick();
      }
    });
    target.mCarListView = Utils.findRequiredViewAsType(source, R.id.my_car_list_view, "field 'mCarListView'", ListViewNoVScroll.class);
    // Found without a type check, so any view type with this id is accepted.
    target.mCarListBottomDivideLine = Utils.findRequiredView(source, R.id.car_list_bottom_divide_line, "field 'mCarListBottomDivideLine'");
    view = Utils.findRequiredView(source, R.id.beans, "field 'mLibaoScroe' and method 'beansClick'");
    target.mLibaoScroe = Utils.castView(view, R.id.beans, "field 'mLibaoScroe'", FullHorizontalButton.class);
    view2131755666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beansClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet, "field 'mWallet' and method 'walletClick'");
    target.mWallet = Utils.castView(view, R.id.wallet, "field 'mWallet'", FullHorizontalButton.class);
    view2131755667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.walletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_dimension_code, "field 'mTwoDimensionCode' and method 'twoDimensionCodeClick'");
    target.mTwoDimensionCode = Utils.castView(view, R.id.two_dimension_code, "field 'mTwoDimensionCode'", FullHorizontalButton.class);
    view2131755668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoDimensionCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_info, "field 'mCommonInfo' and method 'getCommonInfo'");
    target.mCommonInfo = Utils.castView(view, R.id.common_info, "field 'mCommonInfo'", FullHorizontalButton.class);
    view2131755669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCommonInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "field 'morder' and method 'orderClick'");
    target.morder = Utils.castView(view, R.id.order, "field 'morder'", FullHorizontalButton.class);
    view2131755670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "field 'mCollection' and method 'collectionClick'");
    target.mCollection = Utils.castView(view, R.id.collection, "field 'mCollection'", FullHorizontalButton.class);
    view2131755671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_call_rescue, "field 'rescueBtn' and method 'rescueClick'");
    target.rescueBtn = Utils.castView(view, R.id.service_call_rescue, "field 'rescueBtn'", FullHorizontalButton.class);
    view2131755672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rescueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.business_cooperation, "field 'businessBtn' and method 'businessCooperation'");
    target.businessBtn = Utils.castView(view, R.id.business_cooperation, "field 'businessBtn'", FullHorizontalButton.class);
    view2131755673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.businessCooperation();
      }
    });
    // mMallLayout is only bound, not made clickable, and none of its children are looked up here.
    target.mMallLayout = Utils.findRequiredViewAsType(source, R.id.store_view_area, "field 'mMallLayout'", LinearLayout.class);
    // Unlike the buttons above, this entry and the event and topic entries are cast to
    // RelativeLayout; changing their type in the layout requires changing the fragment field type
    // too, or castView throws.
    view = Utils.findRequiredView(source, R.id.my_menu_go_group_list, "field 'mGoGroupList' and method 'goGroupList'");
    target.mGoGroupList = Utils.castView(view, R.id.my_menu_go_group_list, "field 'mGoGroupList'", RelativeLayout.class);
    view2131755674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupList();
      }
    });
    // The count labels and the sex and grade icons are display-only and get no listener.
    target.topicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'topicNum'", TextView.class);
    target.activityNum = Utils.findRequiredViewAsType(source, R.id.activity_num, "field 'activityNum'", TextView.class);
    target.groupNum = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'groupNum'", TextView.class);
    target.friendNum = Utils.findRequiredViewAsType(source, R.id.friend_num, "field 'friendNum'", TextView.class);
    target.publicAccountNum = Utils.findRequiredViewAsType(source, R.id.public_account_num, "field 'publicAccountNum'", TextView.class);
    target.mSexIcon = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'mSexIcon'", ImageView.class);
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.score_icon, "field 'mGradesImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.event, "field 'event' and method 'goMyEvent'");
    target.event = Utils.castView(view, R.id.event, "field 'event'", RelativeLayout.class);
    view2131755677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyEvent();
      }
    });
    target.eventLine = Utils.findRequiredView(source, R.id.event_line, "field 'eventLine'");
    view = Utils.findRequiredView(source, R.id.topic, "field 'topic' and method 'goMyTopic'");
    target.topic = Utils.castView(view, R.id.topic, "field 'topic'", RelativeLayout.class);
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyTopic();
      }
    });
    target.topicLine = Utils.findRequiredView(source, R.id.topic_line, "field 'topicLine'");
    view = Utils.findRequiredView(source, R.id.score_task, "field 'mScoreTask' and method 'scoreClick'");
    target.mScoreTask = Utils.castView(view, R.id.score_task, "field 'mScoreTask'", FullHorizontalButton.class);
    view2131755685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scoreClick();
      }
    });
    // The remaining four entries only call a fragment method: the view is kept for unbind() but
    // never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.user_info_area, "method 'userInfoAreaClick'");
    view2131755680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoAreaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.public_account, "method 'goPublicAccountList'");
    view2131755683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPublicAccountList();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend, "method 'goFriendList'");
    view2131755682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFriendList();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
    view2131755686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  /**
   * Releases the bindings; callable once per instance, and subclasses overriding it must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyMenuFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so even if a later step threw, another call would
    // still be rejected.
    this.target = null;

    // Every field set in the constructor is cleared so the fragment holds no references to the old
    // view tree.
    target.mUserAvatarIcon = null;
    target.mAddCar = null;
    target.mUserNickName = null;
    target.settingBtn = null;
    target.mCarListView = null;
    target.mCarListBottomDivideLine = null;
    target.mLibaoScroe = null;
    target.mWallet = null;
    target.mTwoDimensionCode = null;
    target.mCommonInfo = null;
    target.morder = null;
    target.mCollection = null;
    target.rescueBtn = null;
    target.businessBtn = null;
    target.mMallLayout = null;
    target.mGoGroupList = null;
    target.topicNum = null;
    target.activityNum = null;
    target.groupNum = null;
    target.friendNum = null;
    target.publicAccountNum = null;
    target.mSexIcon = null;
    target.mGradesImg = null;
    target.event = null;
    target.eventLine = null;
    target.topic = null;
    target.topicLine = null;
    target.mScoreTask = null;

    // Each kept view is non-null here because the constructor would have thrown otherwise;
    // removing the listener drops the anonymous listener's hold on the fragment before the
    // reference is cleared.
    view2131755655.setOnClickListener(null);
    view2131755655 = null;
    view2131755688.setOnClickListener(null);
    view2131755688 = null;
    view2131755666.setOnClickListener(null);
    view2131755666 = null;
    view2131755667.setOnClickListener(null);
    view2131755667 = null;
    view2131755668.setOnClickListener(null);
    view2131755668 = null;
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755670.setOnClickListener(null);
    view2131755670 = null;
    view2131755671.setOnClickListener(null);
    view2131755671 = null;
    view2131755672.setOnClickListener(null);
    view2131755672 = null;
    view2131755673.setOnClickListener(null);
    view2131755673 = null;
    view2131755674.setOnClickListener(null);
    view2131755674 = null;
    view2131755677.setOnClickListener(null);
    view2131755677 = null;
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755685.setOnClickListener(null);
    view2131755685 = null;
    view2131755680.setOnClickListener(null);
    view2131755680 = null;
    view2131755683.setOnClickListener(null);
    view2131755683 = null;
    view2131755682.setOnClickListener(null);
    view2131755682 = null;
    view2131755686.setOnClickListener(null);
    view2131755686 = null;
  }
}
