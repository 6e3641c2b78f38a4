/*
 * Callback that receives the index of the chosen dialog button.
 */
package cn.obnotra.iov.app.kplay;

/**
 * 对话框按钮回调，position 为所选按钮
 */
public interface DialogCallBack {
    void onAct(int position);
}
