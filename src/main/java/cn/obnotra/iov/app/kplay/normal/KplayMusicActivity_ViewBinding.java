/*
 * Connects the views of KplayMusicActivity to its fields and click methods, and undoes all of it
 * in unbind.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KplayMusicActivity_ViewBinding implements Unbinder {
    private KplayMusicActivity target;

    private View view2131297062;
    private View view2131297657;

    @UiThread
    public KplayMusicActivity_ViewBinding(KplayMusicActivity target) {
        // Uses the window's decor view as the root in which the views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KplayMusicActivity_ViewBinding(final KplayMusicActivity target, View source) {
        this.target = target;

        View view;
        target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.music_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.frequencyset_list, "field 'mRecyclerView'", RecyclerView.class);
        // The download tip view is both a field and a click target, so it is found once, cast, and
        // kept for unbind. The share icon is kept only for its listener.
        view = Utils.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
        target.mCreateDownloadText = Utils.castView(view, R.id.create_download_tip_text, "field 'mCreateDownloadText'", TextView.class);
        view2131297062 = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before it calls the
        // activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDownloadActivty();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KplayMusicActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKplayBar = null;
        target.mRecyclerView = null;
        target.mCreateDownloadText = null;

        // Clearing the listeners drops the anonymous click listeners, which hold the activity as
        // target.
        view2131297062.setOnClickListener(null);
        view2131297062 = null;
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
    }
}
