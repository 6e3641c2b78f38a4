package cn.obnotra.iov.app;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

/**
 * Base of the car detection screens. Their layouts put the common header and a line describing
 * the detection (detect_title) in one block (detect_header_layout) that takes the header colour;
 * the colour also becomes this page's status, which the screens it opens inherit.
 */
public class BaseDetectActivity extends BaseActivity {

    /** Shows the description under the header; an empty one hides the line. */
    protected void setDetectTitle(String title) {
        TextView detectTitle = (TextView) findViewById(R.id.detect_title);
        if (detectTitle != null) {
            detectTitle.setText(title);
            detectTitle.setVisibility(MyTextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void setHeaderBackground(int color) {
        super.setHeaderBackground(color);
        View detectHeader = findViewById(R.id.detect_header_layout);
        if (detectHeader != null) {
            detectHeader.setBackgroundColor(getResources().getColor(color));
        }
        for (PageInfo.ColorStatus status : PageInfo.ColorStatus.values()) {
            if (status.getColor() == color) {
                mPageInfo.setStatus(status);
            }
        }
    }
}
