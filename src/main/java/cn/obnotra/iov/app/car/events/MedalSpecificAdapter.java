/*
 * Holds an adapter-owned copy of the medal records and a single day/month flag. Both are replaced
 * together by setData, and each row is filled by MedalSpecificHolder.OnBindView.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Day or month medal records, one MedalSpecificHolder row each.
 */
public class MedalSpecificAdapter extends RecyclerView.Adapter<MedalSpecificHolder> {

    private final Context mContext;
    private final List<ReportDataBean.CommonMedal> mData = new ArrayList<>();
    /**
     * The flag applies to every row and changes only through setData, together with the data.
     */
    private boolean mIsMonthMedal;

    public MedalSpecificAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ReportDataBean.CommonMedal> data, boolean isMonthMedal) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIsMonthMedal = isMonthMedal;
        notifyDataSetChanged();
    }

    @Override
    public MedalSpecificHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the adapter's context along with the inflated row.
        return new MedalSpecificHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.medal_specific_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MedalSpecificHolder holder, int position) {
        // The holder gets the flag on every bind, so a recycled row follows the latest setData.
        holder.OnBindView(mData.get(position), mIsMonthMedal);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
