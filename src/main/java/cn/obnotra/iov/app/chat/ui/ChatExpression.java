/*
 * Builds the emoji picker from PeldenoEmotionData: one 40dp icon tab per group in the choose
 * layout, and a ViewPager for the selected group. The pager's pages are 4-column grids of up to
 * PAGE_SIZE items. The constructor builds the tabs and then shows group 0, and tapping a tab
 * rebuilds the pager adapter for that group. Tapping an emoji creates an outgoing text message
 * holding the emoji's code for this group and hands it to the message controller.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of a chat: the server's emoji groups as tabs, each in pages of 8 in the pager.
 * Tapping an emoji sends its code as a message to the group (shown as the picture).
 */
public class ChatExpression {

    /**
     * With 4 columns, 8 per page gives two rows. For example, 19 items make pages of 8, 8 and 3.
     */
    private static final int PAGE_SIZE = 8;

    protected final Activity mActivity;
    protected final String mGroupId;
    protected final String mGroupType;
    protected final EditText mInputEdit;
    private final ViewPager mViewPager;
    private final CirclePageIndicator mIndicator;
    private final PeldenoEmotionData mEmotionData;
    private final LinearLayout mChooseLayout;

    public ChatExpression(Activity activity, String groupId, String groupType, EditText inputEdit,
                          ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData emotionData,
                          LinearLayout expLayout, LinearLayout expChooseLayout, FragmentManager fragmentManager) {
        mActivity = activity;
        mGroupId = groupId;
        mGroupType = groupType;
        mInputEdit = inputEdit;
        mViewPager = viewPager;
        mIndicator = indicator;
        mEmotionData = emotionData;
        mChooseLayout = expChooseLayout;
        initTabs();
        showGroup(0);
    }

    /**
     * Null data or a null group list is treated as no groups, so callers can loop and check sizes
     * without null checks.
     */
    private List<PeldenoEmotionData.EmotionGroup> groups() {
        return mEmotionData == null || mEmotionData.groups == null
                ? new ArrayList<PeldenoEmotionData.EmotionGroup>() : mEmotionData.groups;
    }

    private void initTabs() {
        // Without a choose layout no tabs are built, but the constructor still fills the pager
        // through showGroup.
        if (mChooseLayout == null) {
            return;
        }
        mChooseLayout.removeAllViews();
        List<PeldenoEmotionData.EmotionGroup> groups = groups();
        for (int i = 0; i < groups.size(); i++) {
            // Copied per iteration so each tab's listener shows its own group.
            final int index = i;
            ImageView tab = new ImageView(mActivity);
            int size = ViewUtils.dip2px(mActivity, 40);
            tab.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            ImageLoaderHelper.displayImage(groups.get(i).icon, tab);
            tab.setContentDescription(groups.get(i).name);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup(index);
                }
            });
            mChooseLayout.addView(tab);
        }
    }

    private void showGroup(int index) {
        List<PeldenoEmotionData.EmotionGroup> groups = groups();
        final List<List<PeldenoEmotionData.EmotionItem>> pages = new ArrayList<>();
        // An index past the end of the list, or a group without items, gives zero pages and leaves
        // the pager empty.
        if (index < groups.size() && groups.get(index).items != null) {
            List<PeldenoEmotionData.EmotionItem> items = groups.get(index).items;
            for (int i = 0; i < items.size(); i += PAGE_SIZE) {
                // subList returns views of the group's list. With 19 items, i runs 0, 8, 16, and
                // the last page covers items 16 to 18.
                pages.add(items.subList(i, Math.min(items.size(), i + PAGE_SIZE)));
            }
        }
        // A new adapter on every call replaces the previous group's pages.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are identified by the GridView itself, which instantiateItem returns as
                // the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = createPage(pages.get(position));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (mIndicator != null) {
            mIndicator.setViewPager(mViewPager);
            // The dot indicator is hidden when there is one page or none.
            ViewUtils.setVisible(mIndicator, pages.size() > 1);
        }
    }

    private GridView createPage(final List<PeldenoEmotionData.EmotionItem> items) {
        GridView grid = new GridView(mActivity);
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each cell is built fresh, and convertView is not reused.
                LinearLayout cell = new LinearLayout(mActivity);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                ImageView image = new ImageView(mActivity);
                int size = ViewUtils.dip2px(mActivity, 48);
                image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                ImageLoaderHelper.displayImage(items.get(position).url, image);
                TextView name = new TextView(mActivity);
                name.setText(items.get(position).name);
                cell.addView(image);
                cell.addView(name);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes this page's sublist, not the group's full list.
                sendExpression(items.get(position));
            }
        });
        return grid;
    }

    /** Sends the emoji's code into the chat. */
    protected void sendExpression(PeldenoEmotionData.EmotionItem item) {
        AppHelper appHelper = AppHelper.getInstance();
        // The emoji is sent as a plain text message whose text is the emoji's code.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), mGroupId, mGroupType)
                .createTextMessage(item.code);
        appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
    }
}
