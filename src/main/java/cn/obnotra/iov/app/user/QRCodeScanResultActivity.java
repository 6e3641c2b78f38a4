/*
 * Displays the text decoded from a scanned QR code and offers a copy or share action when the text
 * is long-pressed. newIntent puts the text in the intent, onCreate reads it in initData, and
 * initView shows it and attaches the long-press handler. The static dialog helper can be used on
 * its own by any BaseActivity context, since sharing casts the context to BaseActivity to get its
 * page info.
 */
package cn.obnotra.iov.app.user;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class QRCodeScanResultActivity extends BaseActivity {

    private final static String TAG = QRCodeScanResultActivity.class.getSimpleName();

    /**
     * Shared by newIntent and initData; the two must agree or the result text arrives as null.
     */
    public static final String QRCODE_SCAN_RESULT_TEXT_KEY = "qrrcode_scan_result_text_key";

    @BindView(R.id.scan_result_tv)
    TextView mScanResultTv;

    private String mResultContent;

    /**
     * 打开二维码扫描结果界面
     *
     * @param context
     * @param content
     * @return Intent
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, String content) {
        Intent intent = new Intent(context, QRCodeScanResultActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(QRCODE_SCAN_RESULT_TEXT_KEY, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_scan_result_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        initData();
        initView();
    }

    private void initData() {

        mResultContent = getIntent().getStringExtra(QRCODE_SCAN_RESULT_TEXT_KEY);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(R.string.qrcode_scan_result);
        setPageInfoStatic();
        // Stored in the inherited field the same way the other pages do, though nothing on this
        // page shows it.
        mBlockDialog = new BlockDialog(mActivity);

        mScanResultTv.setText(mResultContent);

        mScanResultTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTextLongClickDialog(mActivity, mResultContent);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    /**
     * Builds a centred, cancelable dialog with copy and share buttons that both act on copyStr.
     * Each button closes the dialog first. An empty or null string gives a failure toast instead
     * of acting.
     */
    public static void showTextLongClickDialog(final Context context, final String copyStr) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        // show() comes before getWindow and setContentView so the window already exists when its
        // content is replaced with the custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.action_sheet_qrcode_text_func, null);
        dlg.setContentView(rootView);
        final Button copyBtn = (Button)rootView.findViewById(R.id.action_sheet_copy_btn);
        final Button transBtn = (Button)rootView.findViewById(R.id.action_sheet_transpond_btn);

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (MyTextUtils.isEmpty(copyStr)) {
                    ToastUtils.showFailure(context, context.getString(R.string.copy_failure));
                } else {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    // The clip label is empty. Only the text itself goes on the system clipboard.
                    ClipData textCd = ClipData.newPlainText("", copyStr);
                    cmb.setPrimaryClip(textCd);
                    ToastUtils.showSuccess(context, context.getString(R.string.copy_text_success));
                }
            }
        });

        transBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (MyTextUtils.isEmpty(copyStr)) {
                    ToastUtils.showFailure(context, context.getString(R.string.trans_text_failed));
                } else {
                    // Here context must be a BaseActivity, because the cast is needed for its page
                    // info. Any other Context throws ClassCastException when share is pressed.
                    ActivityNav.common()
                            .startSelectSharingPlatfrom(context, ((BaseActivity) context)
                                    .getPageInfo(), copyStr);
                }
            }
        });
    }
}
