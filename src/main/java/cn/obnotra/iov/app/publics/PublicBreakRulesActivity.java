/*
 * Shows a list of BreakBody records passed in through the intent, with the header title also taken
 * from the intent. onCreate sets the layout and header, binds the list, then initData reads the
 * records and title and attaches the inner adapter. The adapter fills each row with the record's
 * date, money followed by a currency string, area, act and fen. When the intent holds no list, no
 * adapter is set and the list stays empty.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class PublicBreakRulesActivity extends BaseActivity {
    @BindView(R.id.list_break)
    ListView mListView;

    private MyAdapter mAdapter;

    private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> mListData;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_break_rules);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();

        initData();
    }

    private void initData() {
        mListData = IntentExtra.getPublicBreak(getIntent());
        title = IntentExtra.getTitle(getIntent());
        setHeaderTitle(title);
        // A null list leaves the ListView with no adapter.
        if (mListData != null) {
            mAdapter = new MyAdapter(mListData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Keeps the list it was given, without copying it, and draws one row per record.
     */
    public class MyAdapter extends BaseAdapter {
        private List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> listData;

        public MyAdapter(List<QueryCarBreakRuleTask.ResJO.Result.BreakBody> data) {
            listData = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public QueryCarBreakRuleTask.ResJO.Result.BreakBody getItem(int position) {
            return listData.get(position) == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity.getApplication())
                        .inflate(R.layout.item_public_break_rules, parent, false);
            }
            TextView time = ViewHolder.get(convertView, R.id.rule_time);
            TextView money = ViewHolder.get(convertView, R.id.rule_money);
            TextView address = ViewHolder.get(convertView, R.id.rule_address);
            TextView desc = ViewHolder.get(convertView, R.id.rule_desc);
            TextView score = ViewHolder.get(convertView, R.id.rule_score);

            QueryCarBreakRuleTask.ResJO.Result.BreakBody item = getItem(position);
            time.setText(item.date);
            // The amount is joined with the currency string: money "200" shows "200" followed by
            // that text.
            money.setText(item.money + getString(R.string.yuan));
            address.setText(item.area);
            desc.setText(item.act);
            score.setText(item.fen);
            return convertView;
        }
    }
}
