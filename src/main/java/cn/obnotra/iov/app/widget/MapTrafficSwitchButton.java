package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;

/**
 * The road-condition switch of a map page: checking it shows the traffic layer of the map it was
 * given. A page may still set its own click listener.
 */
public class MapTrafficSwitchButton extends CheckBox {

    private PeldenoMapManager mMapManager;

    public MapTrafficSwitchButton(Context context) {
        this(context, null);
    }

    public MapTrafficSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMapManager != null) {
                    mMapManager.setTrafficEnabled(isChecked);
                }
            }
        });
    }

    public void setMapManager(PeldenoMapManager mapManager) {
        mMapManager = mapManager;
        if (mMapManager != null) {
            mMapManager.setTrafficEnabled(isChecked());
        }
    }
}
