/*
 * Shows the section title of a city list index row. The constructor binds mIndexTv and caches the
 * row's display metrics. bindData sets the title text. Only when the name equals one of two string
 * resources does it also set the title's height to 33 dp.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

public class CityIndexHolder {
    @BindView(R.id.tv_location_type_title)
    TextView mIndexTv;
    /**
     * 用来转换 DP 为 PX
     */
    private DisplayMetrics mDisplayMetrics;

    public CityIndexHolder(View itemView) {
        ButterKnife.bind(this, itemView);
        Context context = itemView.getContext();
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public void bindData(String name) {
        Context context = AppHelper.getInstance().getContext();
        String settingMinePlace = context.getString(R.string.setting_mine_place);
        String settingMineCarPlace = context.getString(R.string.setting_mine_car_place);
        if (settingMinePlace.equals(name) || settingMineCarPlace.equals(name)) {
            ViewGroup.LayoutParams layoutParams = mIndexTv.getLayoutParams();
            // applyDimension multiplies by the display density, so 33 dp becomes 66 px at density
            // 2.0 and 99 px at 3.0. Any other name leaves the height as it was.
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33f, mDisplayMetrics);
            mIndexTv.setLayoutParams(layoutParams);
        }
        mIndexTv.setText(name);
    }
}
