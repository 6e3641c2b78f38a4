package cn.obnotra.iov.app.bmap;

import com.baidu.mapapi.map.MapFragment;

/**
 * 布局中使用的百度地图 Fragment，由 PeldenoMapManager.create 取出
 */
public class PeldenoMapFragment extends MapFragment {
}
