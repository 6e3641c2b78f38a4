package cn.obnotra.iov.app.home.map;

/**
 * States of the home map while it is expanded to full screen and collapsed back.
 */
public enum HomeState {
    normal, dropDowning, allScreen, dropUpping
}
