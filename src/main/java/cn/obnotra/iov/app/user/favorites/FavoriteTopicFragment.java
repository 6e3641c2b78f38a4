package cn.obnotra.iov.app.user.favorites;

import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;

/**
 * Topic tab of the favorites screen: the favourite topic H5 page.
 */
public class FavoriteTopicFragment extends FavoriteServiceFragment {

    @Override
    protected String getStartUrl() {
        return PeldenoServiceServerUrl.MY_FAVOR_TOPIC;
    }
}
