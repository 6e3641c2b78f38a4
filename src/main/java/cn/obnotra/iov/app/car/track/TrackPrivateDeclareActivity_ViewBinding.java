/*
 * Binds TrackPrivateDeclareActivity's views. The enter-now TextView is stored in mEnterNow and
 * forwards debounced clicks to useNow, while the pattern button forwards clicks to setPwd without
 * being stored on the activity. unbind may run once; it nulls the field and detaches both
 * listeners.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TrackPrivateDeclareActivity_ViewBinding implements Unbinder {
  private TrackPrivateDeclareActivity target;

  private View enterTrackNowView;

  private View trackPwdSetBtnView;

  @UiThread
  public TrackPrivateDeclareActivity_ViewBinding(TrackPrivateDeclareActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackPrivateDeclareActivity_ViewBinding(final TrackPrivateDeclareActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.enter_track_now, "field 'mEnterNow' and method 'useNow'");
    target.mEnterNow = Utils.castView(view, R.id.enter_track_now, "field 'mEnterNow'", TextView.class);
    enterTrackNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useNow();
      }
    });
    // Only a click target; no field on the activity holds this view.
    view = Utils.findRequiredView(source, R.id.track_pwd_set_btn, "method 'setPwd'");
    trackPwdSetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackPrivateDeclareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnterNow = null;

    // The references kept here let both listeners be detached, including the pattern button's,
    // which the activity never holds.
    enterTrackNowView.setOnClickListener(null);
    enterTrackNowView = null;
    trackPwdSetBtnView.setOnClickListener(null);
    trackPwdSetBtnView = null;
  }
}
