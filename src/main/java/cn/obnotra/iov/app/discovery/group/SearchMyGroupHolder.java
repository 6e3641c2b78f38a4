/*
 * Shows one group in the search results for the user's groups, binding the avatar, name and number
 * views and opening the group's circle chat on tap. onBind decides whether the number or the name
 * contains the search text and builds the highlighted text with highlightString and
 * setTextContent.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.group_num)
    TextView groupNum;
    @BindView(R.id.group_item_content)
    LinearLayout mLayout;
    private Context mContext;

    public SearchMyGroupHolder(Context context,
                                  View itemView) {
        super(itemView);
        mContext = context;
        ButterKnife.bind(SearchMyGroupHolder.this, itemView);
    }

    /**
     * The number is checked first. If it contains the search text, the number row shows the
     * contain prefix plus the highlighted number, and the name is shown plain. Only otherwise is
     * the name matched and highlighted, with the number row hidden. For example, searching 12
     * against number 51234 highlights the number even if the name also contains 12.
     */
    public void onBind(final GetGroupListTask.ResJO.Items items,final String searchStr) {

        if (StringSearchUtils.matchByContain(items.gnumber, searchStr, true)) {
            ViewUtils.visible(groupNum);
            groupName.setText(items.gname);
            setTextContent(groupNum, mContext.getString(R.string.contain),highlightString(items.gnumber,searchStr),"");
        } else if (StringSearchUtils.matchByContain(items.gname, searchStr, true)) {
            ViewUtils.gone(groupNum);
            setTextContent(groupName, "",highlightString(items.gname,searchStr),"");
        }

        // The default avatar is set first, so a recycled row shows it rather than the previous
        // group's picture until the loader replaces it.
        groupAvatar.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(items.gid, items.gpic, groupAvatar);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a group without an id do nothing.
                if (MyTextUtils.isNotEmpty(items.gid)) {
                    ActivityNav.chat().startCircleChat(mContext, items.gid, "6", null);
                }

            }
        });
    }

    /**
     * ViewUtils takes the search text first and the matched text second, the reverse of this
     * helper's parameters.
     */
    private SpannableStringBuilder highlightString(String matchedString,String searchStr){
        SpannableStringBuilder builder = ViewUtils.highlightString(searchStr,matchedString,
                mContext.getResources().getColor(R.color.search_keywords_match_result));
        return  builder;
    }

    /**
     * Does nothing if textView is null. A null or empty prefix or suffix becomes an empty string,
     * and the view's text is then replaced with prefix, highlighted part and suffix in that order.
     */
    private void setTextContent(TextView textView,String prefixStr,SpannableStringBuilder builder,String suffixStr){
        if (textView != null) {
            prefixStr = TextUtils.isEmpty(prefixStr)? "" : prefixStr;
            suffixStr = TextUtils.isEmpty(suffixStr)? "" : suffixStr;
            textView.setText(prefixStr);
            textView.append(builder);
            textView.append(suffixStr);
        }
    }
}
