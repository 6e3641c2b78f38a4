/*
 * Wires a MapDetailFunctionView's child views into its fields and sends eight button clicks to its
 * handler methods, then undoes all of it in unbind. The constructor looks up each view by id under
 * source and assigns it to a field on target. For every clickable view it also keeps a private
 * reference, so unbind can detach that view's listener. Every listener is a ButterKnife
 * DebouncingOnClickListener, which drops further clicks that arrive in quick succession. unbind
 * works once: it clears target first, so a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

/**
 * Binds MapDetailFunctionView's views and its button clicks.
 */
public class MapDetailFunctionView_ViewBinding implements Unbinder {
  /**
   * The bound view; it is set to null in unbind, which is how a repeated unbind is detected.
   */
  private MapDetailFunctionView target;

  /**
   * Each view_ field holds a view whose click listener was set in the constructor, kept only so
   * unbind can remove that listener; message_btn_layout is the one also stored on target, as
   * mMessageBtnLayout.
   */
  private View view_address_nav_btn;
  private View view_btn_near;
  private View view_share_btn;
  private View view_navigatio_btn_layout;
  private View view_map_car_loc_iv;
  private View view_message_btn_layout;
  private View view_fast_back_btn;
  private View view_arrow_close;

  @UiThread
  public MapDetailFunctionView_ViewBinding(MapDetailFunctionView target) {
    // The one-argument form searches the target's own hierarchy, so every id below must be inside
    // the MapDetailFunctionView itself.
    this(target, target);
  }

  @UiThread
  public MapDetailFunctionView_ViewBinding(final MapDetailFunctionView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view is not of the given class; the quoted description goes into that message.
    target.mUserChatLayout = Utils.findRequiredViewAsType(source, R.id.user_chat_layout, "field 'mUserChatLayout'", LinearLayout.class);
    target.mUserChatTv = Utils.findRequiredViewAsType(source, R.id.user_chat_tv, "field 'mUserChatTv'", TextView.class);
    // This view both fills a field and takes a click handler, so it is first found untyped and
    // then cast; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.message_btn_layout, "field 'mMessageBtnLayout' and method 'onMessageClick'");
    target.mMessageBtnLayout = Utils.castView(view, R.id.message_btn_layout, "field 'mMessageBtnLayout'", RelativeLayout.class);
    view_message_btn_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'mVoiceLayout'", RelativeLayout.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);
    // mLocBtnMarginSpace and mMapBottomBg are bound as plain View, so no class check is made for
    // them.
    target.mLocBtnMarginSpace = Utils.findRequiredView(source, R.id.loc_btn_margin_space, "field 'mLocBtnMarginSpace'");
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistanceTv'", TextView.class);
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.key, "field 'mKeyTv'", TextView.class);
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'mAddressLayout'", LinearLayout.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mTrackDataLayout = Utils.findRequiredViewAsType(source, R.id.trace_data_layout, "field 'mTrackDataLayout'", LinearLayout.class);
    target.mFunctionBtnLayout = Utils.findRequiredViewAsType(source, R.id.function_btn_layout, "field 'mFunctionBtnLayout'", LinearLayout.class);
    target.mAddressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'mAddressIcon'", ImageView.class);
    target.mMapBottomBg = Utils.findRequiredView(source, R.id.map_bottom_bg, "field 'mMapBottomBg'");
    target.mVoiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mVoiceBtn'", ImageButton.class);
    target.mKplayBarLayout = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBarLayout'", KplayBarLayout.class);
    // The view at R.id.message_count_tv must be a CountIcon, or the cast check throws.
    target.mCountIcon = Utils.findRequiredViewAsType(source, R.id.message_count_tv, "field 'mCountIcon'", CountIcon.class);
    target.mMapTrafficBtn = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficBtn'", MapTrafficSwitchButton.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.message_dot_alert, "field 'mDot'", SmallDotView.class);
    // From here on, views are only click targets with no field on target, so the description names
    // only the handler method.
    view = Utils.findRequiredView(source, R.id.address_nav_btn, "method 'onNavClick'");
    view_address_nav_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_near, "method 'onNearClick'");
    view_btn_near = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onPositionShareClick'");
    view_share_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigatio_btn_layout, "method 'onNavigationClick'");
    view_navigatio_btn_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_car_loc_iv, "method 'onLocationClick'");
    view_map_car_loc_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fast_back_btn, "method 'onBackClick'");
    view_fast_back_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_close, "method 'onArrowCloseClick'");
    view_arrow_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is needed because this.target is cleared before the fields are nulled through
    // it.
    MapDetailFunctionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind throw instead of running twice.
    this.target = null;

    // Only the fields this binding set are nulled; anything else the view holds is left alone.
    target.mUserChatLayout = null;
    target.mUserChatTv = null;
    target.mMessageBtnLayout = null;
    target.mVoiceLayout = null;
    target.mAddressTv = null;
    target.mLocBtnMarginSpace = null;
    target.mDistanceTv = null;
    target.mKeyTv = null;
    target.mAddressLayout = null;
    target.mTrackMileTv = null;
    target.mTrackTimeTv = null;
    target.mTrackOilTv = null;
    target.mTrackDataLayout = null;
    target.mFunctionBtnLayout = null;
    target.mAddressIcon = null;
    target.mMapBottomBg = null;
    target.mVoiceBtn = null;
    target.mKplayBarLayout = null;
    target.mCountIcon = null;
    target.mMapTrafficBtn = null;
    target.mDot = null;

    // Listeners are detached so a later click can no longer reach the unbound target; the order of
    // these pairs does not matter.
    view_address_nav_btn.setOnClickListener(null);
    view_address_nav_btn = null;
    view_btn_near.setOnClickListener(null);
    view_btn_near = null;
    view_share_btn.setOnClickListener(null);
    view_share_btn = null;
    view_navigatio_btn_layout.setOnClickListener(null);
    view_navigatio_btn_layout = null;
    view_map_car_loc_iv.setOnClickListener(null);
    view_map_car_loc_iv = null;
    view_message_btn_layout.setOnClickListener(null);
    view_message_btn_layout = null;
    view_fast_back_btn.setOnClickListener(null);
    view_fast_back_btn = null;
    view_arrow_close.setOnClickListener(null);
    view_arrow_close = null;
  }
}
