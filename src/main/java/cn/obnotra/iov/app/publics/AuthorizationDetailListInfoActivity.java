/*
 * Displays a titled list of authorization name and value pairs, both supplied through the starting
 * intent. onCreate reads the list and title, sets the header, attaches an adapter that starts
 * empty, and then adds the entries if the list was present. The inner adapter fills each row's two
 * text views and shows the divider line only on the first row.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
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
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * 用户授权信息明细
 */

public class AuthorizationDetailListInfoActivity extends BaseActivity {
    @BindView(R.id.public_authorization_list)
    ListView mListView;
    MineAdapter mQuickAdapter;

    /**
     * Entries from the intent; may be null, in which case the list stays empty.
     */
    List<PublicAuthorizationDetailEntity> mList;

    String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_authorization_list);
        bindHeaderView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mList = IntentExtra.getPublicAuthorizationDetailList(intent);
        titleName = IntentExtra.getTitle(intent);
        init();
        // The adapter starts with a null backing list and is filled through addAll below.
        if (mQuickAdapter == null) {
            mQuickAdapter = new MineAdapter<PublicAuthorizationDetailEntity>(mActivity, R.layout.public_authorization_list_item, null);
        }
        mListView.setAdapter(mQuickAdapter);
        if (mList != null) {
            mQuickAdapter.addAll(mList);
        }
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(titleName);
    }

    /**
     * Row adapter over PublicAuthorizationDetailEntity; the type parameter T is never used by its
     * methods.
     */
    public class MineAdapter<T> extends CommonAdapter<PublicAuthorizationDetailEntity> {
        private MineAdapter(Context context, int layoutId, List adapterList) {
            super(context, layoutId, adapterList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter supplies the inflated or recycled row, whose children are then
            // looked up through ViewHolder.
            View view = super.getView(position, convertView, parent);
            View mListDivideLine = ViewHolder.get(view, R.id.list_dividing_line);
            TextView textName = ViewHolder.get(view,
                    R.id.authorization_name_tv);
            TextView textDrivingValue = ViewHolder.get(view,
                    R.id.authorization_driving_value_tv);
            // Rows can be recycled, so the divider is set both ways: visible for position 0 and
            // gone for every later row.
            if (position == 0) {
                mListDivideLine.setVisibility(View.VISIBLE);
            } else {
                mListDivideLine.setVisibility(View.GONE);
            }
            PublicAuthorizationDetailEntity item = (PublicAuthorizationDetailEntity) getItem(position);

            // A null item blanks both texts so a recycled row does not show an earlier entry's
            // values.
            if (item != null) {
                textName.setText(item.getName());
                textDrivingValue.setText(item.getVal());
            } else {
                textName.setText("");
                textDrivingValue.setText("");
            }
            return view;
        }
    }

}
