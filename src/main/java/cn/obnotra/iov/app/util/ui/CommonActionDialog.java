/*
 * Builds a full-width dialog pinned to the bottom of the screen, whose rows come from an
 * ActionDialogAdapter. addDialogContent and addOnClickListener only forward to that adapter, so
 * they work before or after show. Tapping outside the sheet or on the cancel text dismisses it. A
 * row click only reaches the listener and does not dismiss by itself.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Action sheet at the bottom of the screen: an optional prompt line, the choices, and a cancel
 * button that only closes the sheet. A choice reports its position to the click listener, which
 * dismisses the sheet itself.
 */
public class CommonActionDialog extends Dialog {

    private final TextView mTopPromptTv;
    private final TextView mCancelTv;
    private final ActionDialogAdapter mAdapter = new ActionDialogAdapter();

    public CommonActionDialog(Context context) {
        super(context, R.style.CommonActionDialog);
        setContentView(R.layout.common_action_dialog);
        // Width fills the screen and height follows the content, so the sheet is only as tall as
        // its rows plus the prompt and cancel lines.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside closes the sheet like cancel does, and no row callback fires.
        setCanceledOnTouchOutside(true);
        mTopPromptTv = (TextView) findViewById(R.id.action_dialog_top_prompt);
        mCancelTv = (TextView) findViewById(R.id.action_dialog_cancel);
        RecyclerView list = (RecyclerView) findViewById(R.id.action_dialog_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(mAdapter);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void addDialogContent(List<ActionDialogAdapter.FontColor> items) {
        mAdapter.setData(items);
    }

    public void addOnClickListener(RecyclerItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setTopPrompt(String prompt) {
        mTopPromptTv.setText(prompt);
        // Visibility follows whether prompt has text. setTopPrompt("") or null hides the line, and
        // setTopPrompt("Choose") shows it.
        ViewUtils.setVisible(mTopPromptTv, prompt != null && prompt.length() > 0);
    }

    public void setCancelTxt(String text) {
        mCancelTv.setText(text);
    }
}
