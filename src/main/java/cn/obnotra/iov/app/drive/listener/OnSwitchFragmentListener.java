/*
 * Declares only methods, so each host decides how every page switch, mask or hide is done.
 */
package cn.obnotra.iov.app.drive.listener;

/**
 * 驾驶模式宿主页面切换子页面的回调
 */
public interface OnSwitchFragmentListener {
    void switchToNearFragment(String keywords);

    void switchToKPlayFragment();

    void switchToMapFragment();

    void switchToVoiceFragment();

    void showMapMask();

    void hideVoiceFragment();
}
