/*
 * Row shown when a list has no data: it sets a hint text and image and resizes the whole item
 * view. A positive height fixes the row's height in pixels, and any other value makes it fill its
 * parent.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class EmptyDataHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_empty_data)
    TextView emptyTv;
    @BindView(R.id.iv_empty_data)
    ImageView emptyIv;

    Context mContext;
    View rootView;

    /**
     * The root view is kept because bindData replaces its layout params.
     */
    public EmptyDataHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void bindData(@DrawableRes int drawableId, int resId, int height) {
        bindData(drawableId, mContext.getResources().getString(resId), height);
    }

    public void bindData(@DrawableRes int drawableId, String hints, int height) {
        emptyTv.setText(hints);
        emptyIv.setImageResource(drawableId);

        ViewGroup.LayoutParams params;
        // A height of 0 or below falls back to MATCH_PARENT. For example, 0 fills the parent while
        // 400 gives a 400 px tall row.
        if (height > 0) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A plain ViewGroup.LayoutParams replaces whatever params the parent had assigned,
        // including any margins.
        rootView.setLayoutParams(params);
    }
}
