/*
 * Builds a vertical list of merchant rows by hand, without an adapter. Each setData call clears
 * the old rows and inflates one group_company_item per merchant, showing its logo through the
 * image loader and its name. A tap sends the merchant's id and name to the listener set by
 * setOnMerchantClick.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The merchants related to a group, one row each (logo and name); a tap reports the merchant.
 */
public class GroupCompanyShowView extends LinearLayout {

    public interface OnMerchantClick {
        void onClick(String merchantId, String merchantName);
    }

    private OnMerchantClick mOnMerchantClick;

    public GroupCompanyShowView(Context context) {
        this(context, null);
    }

    public GroupCompanyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMerchantClick(OnMerchantClick onMerchantClick) {
        mOnMerchantClick = onMerchantClick;
    }

    public void setData(List<GetGroupDetailTask.Merchant> merchants) {
        removeAllViews();
        // A null list leaves the view empty, and so does an empty list.
        if (merchants == null) {
            return;
        }
        // merchant is final, so each row's click listener keeps its own merchant.
        for (final GetGroupDetailTask.Merchant merchant : merchants) {
            View row = View.inflate(getContext(), R.layout.group_company_item, null);
            ImageLoaderHelper.displayAvatar(merchant.logo, (ImageView) row.findViewById(R.id.company_logo));
            ((TextView) row.findViewById(R.id.company_name)).setText(merchant.name);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so the listener can be set or changed after the rows
                    // exist.
                    if (mOnMerchantClick != null) {
                        mOnMerchantClick.onClick(merchant.merchantid, merchant.name);
                    }
                }
            });
            addView(row);
        }
    }
}
