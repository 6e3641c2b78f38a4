/*
 * Fills one row of a car's medal records: the record date, a localized count of its medals, and
 * one icon per medal placed in a flow layout. Each medal type is turned into an image URL through
 * the report medal configuration.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.cstonline.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wefika.flowlayout.FlowLayout;

public class MedalSpecificHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private TextView mTime;
    private TextView mTitle;
    private FlowLayout mFlowLayout;
    private ImageView mMedalImg;

    public MedalSpecificHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTime = (TextView) itemView.findViewById(R.id.medal_date);
        mTitle = (TextView) itemView.findViewById(R.id.medal_specific_title);
        mFlowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);
    }

    /**
     * bean.time is in seconds. The 1000L factor makes the product a long, so 1,500,000,000 s
     * becomes 1,500,000,000,000 ms without int overflow. Month records show only the year and
     * month.
     */
    public void OnBindView(ReportDataBean.CommonMedal bean, boolean isMothMedal) {
        String time;
        if (isMothMedal) {
            time = TimeUtils.getDate(bean.time * 1000L, "yyyy/MM");
        } else {
            time = TimeUtils.getDate(bean.time * 1000L, "yyyy/MM/dd");
        }
        mTime.setText(time);
        // A null medal list counts as 0, so the title still renders.
        mTitle.setText(mContext.getString(R.string.car_medal_get_count, bean.medal != null ? bean.medal.size() : 0));

        // Holders are reused for other rows, so the icons from the previous binding are removed
        // before new ones are added.
        mFlowLayout.removeAllViews();
        if (bean.medal != null && bean.medal.size() > 0) {
            for (int j = 0; j < bean.medal.size(); j++) {
                mMedalImg = new ImageView(mContext);
                // Each icon is 34 × 37 dp, with 15 dp on the left and 15 dp below, converted to
                // pixels for this context.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewUtils.dip2px(mContext, 34), ViewUtils.dip2px(mContext, 37));
                params.setMargins(ViewUtils.dip2px(mContext, 15), 0, 0, ViewUtils.dip2px(mContext, 15));
                mMedalImg.setLayoutParams(params);
                ReportConfigData.ReportMedal.Medal medal = CarData.getInstance(mContext).getReportMedal(bean.medal.get(j).type);
                // An unknown type leaves its icon blank, but the icon is still added, so the
                // number of icons matches the count in the title.
                if (medal != null) {
                    ImageLoader.getInstance().displayImage(medal.url, mMedalImg);
                }
                mFlowLayout.addView(mMedalImg);
            }
        }
    }
}
