/*
 * Adapts a list of BreakRuleEntity objects for a list view, one break_rule_list_item row per
 * entity. Each count recomputes the position of the first entry of type 1. getView shows a section
 * header above that row, a gap below the last row, a new marker taken from an optional id-to-flag
 * map, and the handled or unhandled state. The BreakType chosen at construction decides whether a
 * quote button shows. A click on a row's map area reports the entity to MyCallback, and a click on
 * its quote button reports the position to PositionCallback.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class BreakRuleListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes are seen on the next
     * count.
     */
    private ArrayList<BreakRuleEntity> mData;
    /**
     * Position of the first type 1 entry, or -1 when there is none; recalculated on every
     * getCount.
     */
    private int processedIndex = -1;
    private LayoutInflater inflater;
    /**
     * Optional; when it is null, no row shows the new marker.
     */
    private CarConditionBreakRulesNoticeActivity.SerializableMap mNewBreakRuleMap;
    private BreakRuleListFragment.BreakType mBreakType;
    private MyCallback mMyCallback;
    private PositionCallback mPosCallback;

    public BreakRuleListAdapter(Context context, BreakRuleListFragment.BreakType type, ArrayList<BreakRuleEntity> list,
                                CarConditionBreakRulesNoticeActivity.SerializableMap serializableMap) {
        this.mBreakType = type;
        this.mData = list;
        this.mNewBreakRuleMap = serializableMap;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Runs on every count so processedIndex follows the current list. When no entry has type
        // 1, it is -1.
        getStatusOff();
        return mData == null ? 0 : mData.size();
    }

    // 记录第一条已处理违章的位置
    void getStatusOff() {
        processedIndex = -1;
        if (mData == null) {
            return;
        }
        int len = mData.size();
        // Stops at the first match: for types 0, 0, 1, 1, processedIndex becomes 2, so only the
        // third row gets the header.
        for (int i = 0; i < len; i++) {
            BreakRuleEntity rule = mData.get(i);
            if (rule.getType() == 1) {
                processedIndex = i;
                break;
            }
        }
    }

    @Override
    public BreakRuleEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entity's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder viewHolder;
        // A reused row keeps its holder in the view tag, so view lookups happen once per inflated
        // row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.break_rule_list_item, parent, false);
            viewHolder = new ButterknifeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ButterknifeViewHolder) convertView.getTag();
        }
        // getCount here also refreshes processedIndex before the header check below.
        if (position == getCount() - 1) {
            ViewUtils.visible(viewHolder.mBottomGap);
        } else {
            ViewUtils.gone(viewHolder.mBottomGap);
        }
        // Each visibility is set in both branches because a reused row keeps the state of the
        // entity it showed before.
        if (position == processedIndex) {
            ViewUtils.visible(viewHolder.mBreakRuleListItemProcessedHeader);
        } else {
            ViewUtils.gone(viewHolder.mBreakRuleListItemProcessedHeader);
        }
        // PREVIEW_QUOTE hides the header again after the check above, so preview lists never show
        // it; any type other than the two quote types, such as HOME, hides the quote button.
        switch (mBreakType) {
            case DETECT_QUOTE:
                ViewUtils.visible(viewHolder.quoteBtn);
                break;
            case PREVIEW_QUOTE:
                ViewUtils.gone(viewHolder.quoteBtn);
                ViewUtils.gone(viewHolder.mBreakRuleListItemProcessedHeader);
                break;
            default:
                ViewUtils.gone(viewHolder.quoteBtn);
                break;
        }
        final BreakRuleEntity breakRule = getItem(position);
        viewHolder.mBreakRuleListItemScoreTv.setText(breakRule.getScore());
        viewHolder.mBreakRuleListItemMoneyTv.setText(breakRule.getMoney());
        viewHolder.mBreakRuleListItemAddressTv.setText(breakRule.getAddress());
        viewHolder.mBreakRuleListItemContentTv.setText(breakRule.getContent());
        // The date string is parsed as a long before it is formatted.
        long date = Long.valueOf(breakRule.getDate());
        viewHolder.mBreakRuleListItemTimer.setText(TimeUtils.getMyBreakRuletimer(date));
        final String id = breakRule.getId();
        // The marker shows only when the map exists, holds this id and maps it to true; a false
        // entry hides it just as an absent one does.
        if (mNewBreakRuleMap != null) {
            if (mNewBreakRuleMap.getMap().containsKey(id)) {
                boolean isNew = mNewBreakRuleMap.getMap().get(id);
                viewHolder.mNewMarker.setVisibility(isNew ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.mNewMarker.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mNewMarker.setVisibility(View.GONE);
        }
        // Handled rows show the true label and the handled bar background; the rest show the false
        // label and the other background.
        if (breakRule.hasHandle()) {
            ViewUtils.visible(viewHolder.mBreakRule_list_check_true);
            ViewUtils.gone(viewHolder.mBreakRule_list_check_false);
            viewHolder.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_trued);
        } else {
            ViewUtils.visible(viewHolder.mBreakRule_list_check_false);
            ViewUtils.gone(viewHolder.mBreakRule_list_check_true);
            viewHolder.mBreakRuleLsitItemBar.setBackgroundResource(R.drawable.break_rule_item_title_bar_falsed);
        }
        // Listeners are set on every bind so a reused row reports its current entity and position,
        // not those of the entity it was inflated for. The callback is read at click time, so one
        // set after binding still works.
        viewHolder.breakRuleMaplayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMyCallback != null) {
                    mMyCallback.onItemClick(breakRule);
                }
            }
        });
        viewHolder.quoteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPosCallback != null) {
                    mPosCallback.onItemCallback(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Only one callback of each kind is kept; a later call replaces the earlier one.
     */
    public void addCallBack(MyCallback c) {
        this.mMyCallback = c;
    }

    public void setMyCallback(PositionCallback c) {
        this.mPosCallback = c;
    }

    public interface PositionCallback {
        void onItemCallback(int position);
    }

    public interface MyCallback {
        void onItemClick(BreakRuleEntity entity);
    }

    /**
     * Holds one row's views; binding happens in the constructor, so the fields are ready as soon
     * as the holder exists.
     */
    class ButterknifeViewHolder {
        @BindView(R.id.breakRule_list_item_processed_header)
        LinearLayout mBreakRuleListItemProcessedHeader;
        @BindView(R.id.break_rule_item_bar_bg)
        LinearLayout mBreakRuleLsitItemBar;
        @BindView(R.id.breakRule_list_item_time)
        TextView mBreakRuleListItemTimer;
        @BindView(R.id.breakRule_list_item_score_tv)
        TextView mBreakRuleListItemScoreTv;
        @BindView(R.id.breakRule_list_item_money_tv)
        TextView mBreakRuleListItemMoneyTv;
        @BindView(R.id.breakRule_list_item_address_tv)
        TextView mBreakRuleListItemAddressTv;
        @BindView(R.id.breakRule_list_item_content_tv)
        TextView mBreakRuleListItemContentTv;
        @BindView(R.id.break_rule_txt_true)
        TextView mBreakRule_list_check_true;
        @BindView(R.id.break_rule_txt_false)
        TextView mBreakRule_list_check_false;
        @BindView(R.id.content_layout)
        LinearLayout mContentLayout;
        @BindView(R.id.break_rule_new)
        ImageView mNewMarker;
        @BindView(R.id.bottom_gap)
        View mBottomGap;
        @BindView(R.id.break_rule_map)
        LinearLayout breakRuleMaplayout;
        @BindView(R.id.quote_btn)
        ImageButton quoteBtn;

        ButterknifeViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
