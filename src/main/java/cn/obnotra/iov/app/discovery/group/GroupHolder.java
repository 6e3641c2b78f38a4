/*
 * Displays one group as a RecyclerView row. onBindView fills in the name, the avatar, an optional
 * description, member counts by sex, an optional tag icon and a row of label chips built in code.
 * bindForSearch reuses onBindView for search results, with the chips hidden and the name
 * highlighted. The holder registers itself as the click listener for the row and the tag icon, and
 * onClick uses the bound mGroupInfo and the value from setCurrentAct to pick the navigation call.
 * Every click path casts the context to BaseActivity, so the context must be an activity of that
 * type.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

/**
 * 小队的holder.
 */
public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @BindView(R.id.man_num)
    TextView manMemberNum;
    @BindView(R.id.woman_num)
    TextView womanMemberNum;
    @BindView(R.id.group_tag_icon)
    TextView groupTagIcon;
    @BindView(R.id.group_content)
    TextView groupContent;
    @BindView(R.id.group_tag_view)
    FlowLayout mFlowLayout;
    @BindView(R.id.long_line)
    public View longLine;
    @BindView(R.id.long_broad_line)
    public View longBroadLine;
    @BindView(R.id.group_item_content)
    RelativeLayout groupItem;
    private Context mContext;
    private GroupInfoEntity mGroupInfo;
    /**
     * onClick compares this value against 103. It stays -1 until setCurrentAct changes it.
     */
    private int mCurrentAct = -1;

    public GroupHolder(Context context, View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView. If any required id is missing, this throws
        // when the holder is created.
        ButterKnife.bind(this, itemView);
        mContext = context;

    }

    /**
     * Runs again each time a recycled holder is rebound. For that reason each optional view is
     * explicitly shown or hidden, not only set.
     */
    public void onBindView(GroupInfoEntity groupInfo, boolean isShowTag) {
        this.mGroupInfo = groupInfo;
        groupItem.setOnClickListener(this);
        groupName.setText(groupInfo.gname);
        // The default avatar is set first so that a reused row does not keep the previous group's
        // picture until the loader replaces it.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(groupInfo.gid, groupInfo.gpic, groupAvatar);
        if (MyTextUtils.isNotEmpty(groupInfo.gcontent)) {
            ViewUtils.visible(groupContent);
            groupContent.setText(groupInfo.gcontent);
        } else {
            ViewUtils.gone(groupContent);
        }

        manMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.mancount));
        womanMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.womancount));

        if (isShowTag) {
            ViewUtils.visible(groupTagIcon);
            // The listener is attached only when the icon is shown. A hidden icon keeps any
            // earlier listener, but it cannot be tapped while it is gone.
            groupTagIcon.setOnClickListener(this);
        } else {
            ViewUtils.gone(groupTagIcon);
        }

        // Chips from the previous bind are removed first. Without this step, labels would pile up
        // each time the holder is reused.
        mFlowLayout.removeAllViews();
        if (groupInfo.glabels != null && groupInfo.glabels.size() > 0) {
            ViewUtils.visible(mFlowLayout);
            for (int i = 0; i < groupInfo.glabels.size(); i++) {
                LabelResJo label = groupInfo.glabels.get(i);
                TextView tagView = new TextView(mContext);
                final FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dip2px(mContext, 24));
                tagView.setPadding(ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2), ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2));
                tagView.setBackgroundResource(R.drawable.group_tag_bg);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tagView.setTextColor(mContext.getResources().getColor(R.color.gray));
                params.setMargins(0, ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 5), 0);
                tagView.setLayoutParams(params);
                tagView.setText(label.name);
                // Labels with a blank id get a chip with no click action. The id travels as the
                // chip's content description and is read back from the clicked view, so the
                // listener needs no reference to label.
                if (MyTextUtils.isNotBlank(label.id)) {
                    tagView.setContentDescription(label.id);
                    tagView.setOnClickListener(new View.OnClickListener() {   //根据label.id
                        @Override
                        public void onClick(View v) {
                            String labelId = v.getContentDescription().toString();
                            ActivityNavDiscovery.getInstance().startGroupActivity(mContext,
                                    ((BaseActivity) mContext).getPageInfo(), labelId);
                        }
                    });
                }
                mFlowLayout.addView(tagView);
            }
        } else {
            ViewUtils.gone(mFlowLayout);
        }
    }

    /**
     * A null entry leaves the row exactly as it was before. Passing false to onBindView hides the
     * tag icon for search rows.
     */
    public void bindForSearch(GroupInfoEntity groupInfo) {
        if (null != groupInfo) {
            onBindView(groupInfo, false);
            //搜索结果页不展示标签
            ViewUtils.gone(mFlowLayout);
            // The highlight runs last, so the plain name that onBindView sets does not overwrite
            // it.
            SearchUtil.hightLightServerMarch(groupName, groupInfo.gname, groupInfo.match);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_item_content: {
                // Only the value 103 logs the event and is passed on to the detail screen. Any
                // other value, for example 5, is sent as -1.
                if (mCurrentAct == 103) {
                    PeldenoStatsCommonAgent.onADEvent(mContext, "ad3016", mGroupInfo.gid);
                }
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mContext, mGroupInfo.gid, ((BaseActivity) mContext).getPageInfo(), mCurrentAct == 103 ? 103 : -1);
                break;
            }
            case R.id.group_tag_icon: {
                ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity) mContext).getPageInfo());
                break;
            }
        }
    }


    public void setCurrentAct(int currentAct) {
        this.mCurrentAct = currentAct;
    }

    /**
     * Shows one of the two bottom lines and hides the other. A type that matches neither case
     * changes neither line.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine);
                break;
        }
    }
}
