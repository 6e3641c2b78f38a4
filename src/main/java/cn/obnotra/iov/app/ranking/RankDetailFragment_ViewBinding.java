/*
 * Binds and unbinds the four view fields of RankDetailFragment. The constructor finds each id in
 * the source view, casts it to the field's type, and fails with the field name in its message when
 * a view is missing. unbind sets those fields back to null.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankDetailFragment_ViewBinding implements Unbinder {
  private RankDetailFragment target;

  @UiThread
  public RankDetailFragment_ViewBinding(RankDetailFragment target, View source) {
    this.target = target;

    target.friendRankListView = Utils.findRequiredViewAsType(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'", ListView.class);
    target.katorRankListView = Utils.findRequiredViewAsType(source, R.id.rank_kator_mileage_list, "field 'katorRankListView'", ListView.class);
    target.mMianLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMianLayout'", LinearLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankDetailFragment target = this.target;
    // Clearing target below makes unbind usable once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendRankListView = null;
    target.katorRankListView = null;
    target.mMianLayout = null;
    target.mDataLayout = null;
  }
}
