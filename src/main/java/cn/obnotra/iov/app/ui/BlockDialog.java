package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * Modal "please wait" dialog: a spinner and an optional line of text. It blocks touches outside
 * and is cancelled by back unless setCancelable(false) is called.
 */
public class BlockDialog extends Dialog {

    private final TextView mTextView;

    public BlockDialog(Context context) {
        this(context, null);
    }

    public BlockDialog(Context context, String text) {
        super(context, R.style.BlockDialog);
        setContentView(R.layout.common_block_dialog);
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.block_dialog_text);
        setText(text);
    }

    public void setText(String text) {
        mTextView.setText(text);
        ViewUtils.setVisible(mTextView, text != null && text.length() > 0);
    }
}
