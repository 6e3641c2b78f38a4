/*
 * Fills team-member rows in a CommonAdapter list. Each row shows the avatar, the display name with
 * the current keywords highlighted, a head mark on the member whose uid equals the head id, and a
 * bottom divider. addAll replaces the positions of section ends before it adds the members, and
 * getView hides the divider at those positions. setKeyWords only stores the text, so the highlight
 * shows on rows bound after it is set.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Team members: avatar and shown name (search keys highlighted). The member whose uid is headId
 * carries the headSign text (e.g. the leader mark); the last member of a section has no divider.
 */
public class TeamMemberAdapter extends CommonAdapter<Member> {

    private final String mHeadId;
    private final String mHeadSign;
    /**
     * Adapter positions, matched against the position passed to getView.
     */
    private final List<Integer> mSectionLastItemPositions = new ArrayList<>();
    private String mKeyWords;

    public TeamMemberAdapter(Context context, int layoutId, String headId, String headSign, List<Member> list) {
        super(context, layoutId, list);
        mHeadId = headId;
        mHeadSign = headSign;
    }

    /**
     * The old positions are cleared first, so a previous load's section ends can't hide dividers
     * in this one. A null list means no section ends.
     */
    public void addAll(List<Member> list, List<Integer> sectionLastItemPositions) {
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        addAll(list);
    }

    public void setKeyWords(String keyWords) {
        mKeyWords = keyWords;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Member member = getItem(position);
        ImageView avatar = ViewHolder.get(view, R.id.member_avatar);
        // The default avatar is set before loading, so a recycled view doesn't keep showing the
        // previous member's picture until the loader sets a new one.
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(member.path, avatar);
        ((TextView) ViewHolder.get(view, R.id.member_name)).setText(ViewUtils.highlightString(mKeyWords,
                member.getDisPalyName(), mContext.getResources().getColor(R.color.search_keywords_match_result)));
        TextView sign = ViewHolder.get(view, R.id.member_head_sign);
        // The mark appears only when a head sign is set and the member has a uid equal to the head
        // id. A blank sign hides it on every row.
        if (MyTextUtils.isNotBlank(mHeadSign) && member.uid != null && member.uid.equals(mHeadId)) {
            sign.setText(mHeadSign);
            ViewUtils.visible(sign);
        } else {
            ViewUtils.gone(sign);
        }
        View divider = ViewHolder.get(view, R.id.bottom_divider_line);
        // The int is boxed to an Integer, so contains compares by value.
        if (mSectionLastItemPositions.contains(position)) {
            ViewUtils.gone(divider);
        } else {
            ViewUtils.visible(divider);
        }
        return view;
    }
}
