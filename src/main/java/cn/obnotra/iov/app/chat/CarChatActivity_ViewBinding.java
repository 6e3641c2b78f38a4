/*
 * Binds CarChatActivity's annotated view fields and click handlers to the views under a root view,
 * and undoes the binding in unbind. Each required view is looked up and cast, and ButterKnife
 * throws if the id is missing or the type does not match. Three views get debouncing click
 * listeners that call the activity's handler methods, and they are kept so unbind can detach them.
 * unbind may run only once: it clears the target and its fields, removes the listeners, and a
 * second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonLightGuideView;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarChatActivity_ViewBinding implements Unbinder {
    private CarChatActivity target;

    /**
     * These hold the clickable views only so unbind can remove their listeners.
     */
    private View view2131297834;
    private View view2131297659;
    private View view2131297657;

    @UiThread
    public CarChatActivity_ViewBinding(CarChatActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the window, including the
        // header, resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarChatActivity_ViewBinding(final CarChatActivity target, View source) {
        this.target = target;

        target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.car_chat_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
        View view;
        // The banner is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.import_message, "field 'messageBannerView' and method 'onClickImportMessageBanner'");
        target.messageBannerView = Utils.castView(view, R.id.import_message, "field 'messageBannerView'", MessageBannerView.class);
        view2131297834 = view;
        // The debouncing listener ignores repeat clicks until it is re-enabled on the next
        // main-loop pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickImportMessageBanner();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "field 'iconImageView' and method 'clickImportIcon'");
        target.iconImageView = Utils.castView(view, R.id.header_right_sub_icon, "field 'iconImageView'", ImageView.class);
        view2131297659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickImportIcon();
            }
        });
        target.mGuideView = Utils.findRequiredViewAsType(source, R.id.light_guide_view, "field 'mGuideView'", CommonLightGuideView.class);
        // The header icon is bound for its click only and gets no field, so the stored view is the
        // only handle unbind has on it.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'setCarDetailBtn'");
        view2131297657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setCarDetailBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarChatActivity target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resizeLayout = null;
        target.mRefreshView = null;
        target.messageBannerView = null;
        target.iconImageView = null;
        target.mGuideView = null;

        // Uses the stored views rather than the target's fields, which were already nulled above.
        view2131297834.setOnClickListener(null);
        view2131297834 = null;
        view2131297659.setOnClickListener(null);
        view2131297659 = null;
        view2131297657.setOnClickListener(null);
        view2131297657 = null;
    }
}
