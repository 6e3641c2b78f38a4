/*
 * Shows the report screen by setting its layout, binding the shared header and then the annotated
 * views, and setting the left title.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.cstonline.peldeno3.R;

public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_report);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        setLeftTitle();
    }
}
