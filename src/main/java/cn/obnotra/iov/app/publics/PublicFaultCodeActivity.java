/*
 * Shows a list of fault codes, each row holding a code and its description, taken from the
 * launching intent. onCreate sets the layout, binds the views, reads the list and an optional
 * title from the intent, sets the header, and then attaches the adapter. The views must be bound
 * before setFaultCodeAdapter, because it uses mListView.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class PublicFaultCodeActivity extends BaseActivity {
    @BindView(R.id.public_fault_list)
    ListView mListView;
    List<PublicFaultEntity> mFaultList;
    CommonAdapter<PublicFaultEntity> mQuickAdapter;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_fault_code_activity);
        bindHeaderView();
        // Runs after setContentView because binding looks up ids in the layout just inflated.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A raw List cast: its entries are treated as PublicFaultEntity without any check.
        mFaultList = (List) IntentExtra.getPublicFaultCodeList(intent);
        title = IntentExtra.getTitle(intent);
        init();
        setFaultCodeAdapter();
    }

    void init() {
        setLeftTitle();
        // A non-empty title from the intent becomes the header. Otherwise the header shows the
        // fault_num string, and setPageInfoStatic is called as well.
        if (MyTextUtils.isNotEmpty(title)) {
            setHeaderTitle(title);
        } else {
            setHeaderTitle(getString(R.string.fault_num));
            setPageInfoStatic();
        }
    }

    void setFaultCodeAdapter() {
        // The adapter is created only once, so a repeat call reuses the existing instance.
        if (mQuickAdapter == null) {
            mQuickAdapter = new CommonAdapter<PublicFaultEntity>(mActivity, R.layout.public_fault_list_item, mFaultList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final View convertView_ = super.getView(position, convertView, parent);
                    TextView mFaultCodeText = ViewHolder.get(convertView_, R.id.public_fault_code_text);
                    TextView mFaultDescText = ViewHolder.get(convertView_, R.id.public_fault_desc_text);
                    PublicFaultEntity faultEntity = getItem(position);
                    // A null item sets both texts to empty strings, so a recycled row cannot keep
                    // showing the previous item's code and description.
                    if (faultEntity != null) {
                        mFaultCodeText.setText(faultEntity.getError());
                        mFaultDescText.setText(faultEntity.getDes());
                    } else {
                        mFaultCodeText.setText("");
                        mFaultDescText.setText("");
                    }
                    return convertView_;
                }
            };
        }
        mListView.setAdapter(mQuickAdapter);
        mQuickAdapter.addAll(mFaultList);
    }
}
