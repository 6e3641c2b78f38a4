package cn.obnotra.iov.app.applicationopen.model;

import java.util.List;

/**
 * Hears a tap on one of an app's pictures: all the pictures and the tapped index.
 */
public interface PhotoCallBack {
    void onPhotoItemClick(List<String> pics, int position);
}
