/*
 * Holds the address text and top divider of one city row, which ButterKnife fills when the holder
 * is built; bindData shows the address and shows the divider only when isTopLine is true.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class CityHolder {


    @BindView(R.id.top_horizontal_line)
    View topLine;

    @BindView(R.id.tv_addr)
    TextView addrTv;

    public CityHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String addr, boolean isTopLine){
        addrTv.setText(addr);
        topLine.setVisibility(isTopLine?View.VISIBLE:View.GONE);
    }
}
