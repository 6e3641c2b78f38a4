package cn.obnotra.iov.app.ui.popupwindow.callback;

import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;

import java.util.List;

/**
 * A page that can offer a list of links to choose from.
 */
public interface PopupWindowable {
    void showPopupWindow(List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> dataList);
}
