/*
 * Fills NavNoResultOrNoVoiceHolder's mTextView from the item view at construction and clears it in
 * unbind. A missing view, or one that is not a TextView, makes binding throw an error naming the
 * field.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavNoResultOrNoVoiceHolder_ViewBinding implements Unbinder {
    private NavNoResultOrNoVoiceHolder target;

    @UiThread
    public NavNoResultOrNoVoiceHolder_ViewBinding(NavNoResultOrNoVoiceHolder target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.error_or_have_no_result, "field 'mTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavNoResultOrNoVoiceHolder target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
