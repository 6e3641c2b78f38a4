package cn.obnotra.iov.app.ui;

/**
 * The choices of a select-and-jump list (shown by a PopupWindowable page).
 */
public class SelectItemsJumpPeldenoUrlDialog {

    /**
     * One choice: the text shown and the url opened when it is picked.
     */
    public static class PeldenoDataJumpData {
        public String text;
        public String url;
    }
}
