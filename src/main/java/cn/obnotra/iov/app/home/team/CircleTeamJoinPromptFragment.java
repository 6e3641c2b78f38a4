/*
 * Shows a prompt about team members: one randomly chosen member's avatar plus a line made of up to
 * four member names and a join or wait-to-join suffix. onCreateView binds the avatar and text
 * views. setData fills them from a member list, so it must run after onCreateView and before
 * onDestroyView, while the bound views exist. onDestroyView releases the bindings.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.Random;

public class CircleTeamJoinPromptFragment extends Fragment {
    @BindView(R.id.join_team_prompt_member_avatar)
    RoundedImageView mMemberAvatar;
    @BindView(R.id.join_team_prompt_tv)
    TextView mJoinTeamPromptTv;

    private Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_join_prompt_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Does nothing for a null or empty list. Each shown name is the member's remark when that is
     * non-empty, otherwise the nickname.
     */
    public void setData(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> users) {
        if (users != null && users.size() > 0) {
            int count = users.size();

            GetGroupTeamMemberListTask.ResJO.Member member = getRandomUser(users);
            ImageLoaderHelper.displayAvatar(member.path, mMemberAvatar);

            StringBuilder sb = new StringBuilder();
            // Names are joined with "、" and the loop breaks after index 3, so at most four names
            // appear. With five members A to E the text is A、B、C、D plus the wait-join string. With
            // three members A, B, C it is A、B、C plus the join string, since no separator follows
            // the last name.
            for (int i = 0; i < count; i++) {
                GetGroupTeamMemberListTask.ResJO.Member newUser = users.get(i);
                sb.append(MyTextUtils.isEmpty(newUser.remark) ? newUser.nickname : newUser.remark);
                if (i < count - 1 && i < 3) {
                    sb.append("、");
                }
                if (i > 2) {
                    break;
                }
            }
            // Four or more members take the wait-join suffix; three or fewer take the join suffix.
            if (count > 3) {
                sb.append(getActivity().getString(R.string.chat_team_wait_join));
            } else {
                sb.append(getActivity().getString(R.string.chat_team_join));
            }
            mJoinTeamPromptTv.setText(sb.toString());
            return;
        }
    }

    /**
     * Copies the list and returns the element at a uniformly random index. The list must be
     * non-empty because nextInt(0) throws, and setData checks this before calling.
     */
    private GetGroupTeamMemberListTask.ResJO.Member getRandomUser(final ArrayList<GetGroupTeamMemberListTask.ResJO.Member> userList) {
        Random random = new Random();
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> randomList = new ArrayList<>(userList);
        int count = randomList.size();
        return randomList.get(random.nextInt(count));
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }
}
