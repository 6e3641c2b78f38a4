/*
 * Holds the section-label TextView of one list row, bound by ButterKnife from the row view, and
 * sets its text.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class ContactIndexHolder {
    @BindView(R.id.menu_right_list_header_tv)
    TextView mIndexTv;

    public ContactIndexHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String data) {
        mIndexTv.setText(data);
    }
}
