package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

/**
 * Row holding the city choose bar at the top of the activity list.
 */
public class CityAddrBarHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.city_filter_layout)
    CityAddrChooseBar mCityChooseBar;

    public CityAddrBarHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String city) {
        mCityChooseBar.updateChoosedCity(city);
    }
}
