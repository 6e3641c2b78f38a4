package cn.obnotra.iov.app.user.favorites;

import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;

/**
 * Events tab of the favorites screen: the favourite activity H5 page.
 */
public class FavoriteEventsFragment extends FavoriteServiceFragment {

    @Override
    protected String getStartUrl() {
        return PeldenoServiceServerUrl.MY_FAVOR_ACTIVITY;
    }
}
