/*
 * Row that shows how many people are going and offers a cancel button. The holder registers itself
 * as the button's click listener and forwards every click to the supplied ApplyStateChangeListener
 * without passing any data.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class IntroApplyStateHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    @BindView(R.id.tv_participants)
    TextView participantsTv;
    @BindView(R.id.btn_cancel_apply)
    Button cancelBtn;

    ApplyStateChangeListener mStateChangeListener;

    public IntroApplyStateHolder(View itemView, ApplyStateChangeListener listener) {
        super(itemView);

        mStateChangeListener = listener;
        ButterKnife.bind(this, itemView);

        cancelBtn.setOnClickListener(this);
    }

    /**
     * The participant count is followed by a string resource taken from the application context
     * held by AppHelper.
     */
    public void bindData(IntroApplyStateEntity data) {
        participantsTv.setText(data.participants
                + AppHelper.getInstance().getContext().getString(R.string.activity_many_go));

        // The cancel button shows only when applyState is not 0 and activityState is 1 or 2. For
        // example, applyState 1 with activityState 3 hides it, while applyState 1 with
        // activityState 2 shows it.
        if (data.applyState == 0) {
            ViewUtils.gone(cancelBtn);
        } else {
            ViewUtils.visible(cancelBtn);
            if (data.activityState != 1 && data.activityState != 2) {
                ViewUtils.gone(cancelBtn);
            } else {
                ViewUtils.visible(cancelBtn);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the click a no-op.
        if (mStateChangeListener != null) {
            mStateChangeListener.onApplyStateChange();
        }
    }
}
