/*
 * Drives the team map inside the circle chat activity, and casts its host to that activity to get
 * the group id, the voice player and the join prompt view. restartTeam sets mRunning, starts
 * locating and the voice player, and posts mRefresh. mRefresh reloads the team status and member
 * list at once and then every 30 seconds while mRunning holds; stopTeam clears the flag and
 * cancels the loop. Each member reply rebuilds the car markers by asking for the position of every
 * car member. The first car placed centres the map, and no later car does until mIsFramed is
 * reset. Each server callback's acceptResp returns false once the team has stopped or the view it
 * writes to is gone.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map side of a circle: while its team shares positions, the time left, who takes part, the
 * cars of the team where they are (refreshed every 30 s), me, and the destination to navigate to.
 */
public class TeamMapFragment extends Fragment {

    /**
     * Request codes for the destination picker and the member list; only the destination result is
     * handled in onActivityResult.
     */
    private static final int REQUEST_CODE_DESTINATION = 3101;
    private static final int REQUEST_CODE_MEMBER = 3102;
    /**
     * 30 * 1000 ms = 30 s between reloads of status, members and car positions.
     */
    private static final long REFRESH_MILLIS = 30 * 1000L;
    /**
     * Separate marker types let clearMapMarkers remove the car markers without touching the
     * destination marker, and the other way round.
     */
    private static final String MARKER_TYPE_CAR = "team_car";
    private static final String MARKER_TYPE_DESTINATION = "team_destination";

    LinearLayout mLinAboveMap;
    SwitchShowView mSwitchShowView;
    CountdownChronometer mChronometer;
    ImageButton mNavBtn;
    TextView mMapPeopleNum;
    ImageView mLocationWithHeader;
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    ImageView mDestinationBtn;

    private Unbinder mUnbinder;
    private Activity mActivity;
    private PeldenoMapManager mMapManager;
    /**
     * A main-looper handler, so the refresh loop and the hiding of prompts run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GetGroupTeamMemberListTask.ResJO.Member> mMembers = new ArrayList<>();
    private final List<PeldenoMapMarker> mCarMarkers = new ArrayList<>();
    /**
     * Pass points from the destination picker. The last one is both the navigation target and the
     * destination marker. The field is not final because a picker result replaces the whole list.
     */
    private ArrayList<PassPointResJo> mPassPoints = new ArrayList<>();
    /**
     * Member id of the team head from the latest member reply, passed on to the member screen.
     */
    private String mHeadId;
    /**
     * Gate for the refresh loop and for accepting replies; it is true only between restartTeam and
     * stopTeam.
     */
    private boolean mRunning;
    /**
     * Whether the map has been centred on a car since the last reset, so later refreshes leave the
     * view where it is.
     */
    private boolean mIsFramed;
    private CircleTeamSendVoiceFragment mSendVoiceFragment;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself only while mRunning holds. Once stopTeam clears the
            // flag, a run that was already under way ends the loop instead of rescheduling it.
            if (mRunning) {
                loadTeam();
                mHandler.postDelayed(this, REFRESH_MILLIS);
            }
        }
    };

    private String groupId() {
        // The cast requires a CircleChatActivity host; any other host throws ClassCastException.
        return ((CircleChatActivity) mActivity).getGroupId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_map_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mActivity = getActivity();
        // When the countdown reaches zero, the team-ended prompt shows, and showJoinPrompt then
        // stops the team.
        mChronometer.setOnCountdownEndListener(new CountdownChronometer.OnCountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownChronometer chronometer) {
                showJoinPrompt(getString(R.string.team_map_ended), true);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is created only once the activity exists, so mMapManager is null before this
        // point; several methods check it for that reason.
        mMapManager = PeldenoMapManager.create(mActivity, this, R.id.team_map_view);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        // The walkie-talkie: while I speak the team's voices in the header pause.
        mSendVoiceFragment = (CircleTeamSendVoiceFragment) getChildFragmentManager().findFragmentById(R.id.team_send_voice_fragment);
        mSendVoiceFragment.setSendVoiceListener(new CircleTeamSendVoiceFragment.SendVoiceListener() {
            @Override
            public void onVoicePromptShow() {
                playVoice().onDismiss();
            }

            @Override
            public void onVoicePromptDismiss() {
                playVoice().onShow();
            }
        });
    }

    private CircleTeamPlayVoiceFragment playVoice() {
        return ((CircleChatActivity) mActivity).getCircleTeamPlayVoiceFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here ends the refresh loop, locating and the countdown before unbind nulls the
        // views.
        stopTeam();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public void setTeamStatistics() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1120002001");
    }

    /** The next positions frame the map again. */
    public void resetStatusIsFrame() {
        mIsFramed = false;
    }

    /** The map side is shown: locate me and follow the team. */
    public void restartTeam() {
        mRunning = true;
        // Both voice fragments are pointed at the current group again on every start.
        mSendVoiceFragment.setParams(groupId());
        playVoice().setParams(groupId());
        playVoice().startPlayVoice();
        playVoice().onShow();
        if (mMapManager != null) {
            mMapManager.startLocate();
        }
        // Removing before posting keeps a single loop when restartTeam is called twice in a row.
        mHandler.removeCallbacks(mRefresh);
        mHandler.post(mRefresh);
    }

    /** The map side is hidden: stop locating and following. */
    public void stopTeam() {
        // The voice player is stopped only when the team was running, so a stop before any start
        // leaves it alone.
        if (mRunning) {
            playVoice().stopPlayVoice();
        }
        mRunning = false;
        mHandler.removeCallbacks(mRefresh);
        if (mMapManager != null) {
            mMapManager.stopLocate();
        }
        // Null-checked because stopTeam can run before the views are bound.
        if (mChronometer != null) {
            mChronometer.stop();
        }
    }

    /** The number of people in the team, over the map. */
    public void changeTitleText() {
        if (mMapPeopleNum != null) {
            // The count comes from the last member reply; for example, 4 members puts 4 into the
            // people-number string.
            mMapPeopleNum.setText(getString(R.string.team_map_people_num, mMembers.size()));
        }
    }

    private void loadTeam() {
        // The status call takes a list of group ids, and only this circle's id is sent.
        ArrayList<String> gids = new ArrayList<>();
        gids.add(groupId());
        GroupWebService.getInstance().getGroupTeamStatus(true, gids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams,
                GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return mRunning && mChronometer != null;
            }

            @Override
            public void onSuccess(GroupTeamStatusTask.QueryParams q, GroupTeamStatusTask.BodyJO b, GroupTeamStatusTask.ResJO res) {
                long left = 0;
                if (res.result != null && res.result.gids != null) {
                    for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo info : res.result.gids) {
                        if (info != null && groupId().equals(info.gid)) {
                            // The server's end time is in seconds, and currentTimeMillis / 1000 is
                            // in seconds too. For example, end 1000 with now at 940000 ms gives
                            // 1000 - 940 = 60 s left.
                            left = info.end - System.currentTimeMillis() / 1000;
                        }
                    }
                }
                // left stays 0 when this group is missing from the reply, and it goes negative
                // once the end has passed.
                mChronometer.setRemainSeconds(left);
                // Zero or negative time left stops the chronometer instead of starting it.
                if (left > 0) {
                    mChronometer.start();
                } else {
                    mChronometer.stop();
                }
            }

            @Override
            public void onFailure(GroupTeamStatusTask.QueryParams q, GroupTeamStatusTask.BodyJO b, GroupTeamStatusTask.ResJO res) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        UserWebService.getInstance().getTeamMemberList(true, groupId(), new MyAppServerGetTaskCallback<
                GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return mRunning && mMapPeopleNum != null;
            }

            @Override
            public void onSuccess(GetGroupTeamMemberListTask.QueryParams q, Void v, GetGroupTeamMemberListTask.ResJO res) {
                // The list is cleared before it is filled, so a reply without a result empties the
                // count and leaves no car markers.
                mMembers.clear();
                if (res.result != null && res.result.members != null) {
                    mMembers.addAll(res.result.members);
                    // The head id is updated only when the reply has a result; otherwise the
                    // previous one stays.
                    mHeadId = res.result.head;
                }
                changeTitleText();
                // Car positions reload only after the members arrive, because they are requested
                // per member.
                loadCarPositions();
            }

            @Override
            public void onFailure(GetGroupTeamMemberListTask.QueryParams q, Void v, GetGroupTeamMemberListTask.ResJO res) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void loadCarPositions() {
        if (mMapManager == null) {
            return;
        }
        // Old car markers are cleared first, so each round draws only the latest positions.
        mMapManager.clearMapMarkers(MARKER_TYPE_CAR);
        mCarMarkers.clear();
        // While the switch shows people, no car positions are requested and no car markers appear.
        if (!mSwitchShowView.isShowPerson()) {
            for (final GetGroupTeamMemberListTask.ResJO.Member member : mMembers) {
                // Only members whose mtype is "2" get a position request.
                if (!"2".equals(member.mtype)) {
                    continue;
                }
                CarWebService.getInstance().getOtherCarStatus(true, member.mid, groupId(), new MyAppServerGetTaskCallback<
                        GetOtherCarStatusTask.QueryParams, GetOtherCarStatusTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return mRunning && mMapManager != null;
                    }

                    @Override
                    public void onSuccess(GetOtherCarStatusTask.QueryParams q, Void v, GetOtherCarStatusTask.ResJO res) {
                        // A latitude or longitude of 1 or less is treated as no position, and that
                        // car is skipped.
                        if (res.result != null && res.result.lat > 1 && res.result.lng > 1) {
                            // Each reply adds its own marker, so markers appear one by one in the
                            // order the replies arrive.
                            addCarMarker(member, new PeldenoMapLatLng(res.result.lat, res.result.lng));
                        }
                    }

                    @Override
                    public void onFailure(GetOtherCarStatusTask.QueryParams q, Void v, GetOtherCarStatusTask.ResJO res) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
            }
        }
    }

    private void addCarMarker(GetGroupTeamMemberListTask.ResJO.Member member, PeldenoMapLatLng latLng) {
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setLatLng(latLng);
        marker.setType(MARKER_TYPE_CAR);
        marker.setTitle(member.nickname);
        marker.setMarkerSrcId(R.drawable.default_car_icon);
        mCarMarkers.add(marker);
        mMapManager.addOverlayItem(marker);
        // Only the first car placed after a reset centres the map.
        if (!mIsFramed) {
            mIsFramed = true;
            mMapManager.setCenter(latLng);
        }
    }

    void setSwitchPersonOrCar() {
        mSwitchShowView.toggle();
        // Resetting the frame flag makes the first car after the switch centre the map again.
        mIsFramed = false;
        loadCarPositions();
    }

    /** Navigate to the team's destination. */
    void setNavBtn() {
        // Without a destination from the picker, a toast is shown in place of navigation.
        if (mPassPoints.isEmpty()) {
            ToastUtils.show(mActivity, getString(R.string.team_map_no_destination));
            return;
        }
        // The last pass point is the destination; earlier points are not handed to navigation.
        PassPointResJo destination = mPassPoints.get(mPassPoints.size() - 1);
        PeldenoMapNavigation.startBaiduNavi(mActivity, mMapManager.getCurrLocation(),
                new PeldenoMapLatLng(destination.lat, destination.lng));
    }

    void locationWithHeader() {
        // Nothing is centred when the map or a location fix is missing.
        PeldenoMapLatLng me = mMapManager == null ? null : mMapManager.getCurrLocation();
        if (me != null) {
            mMapManager.setCenter(me);
        }
    }

    void setDestination() {
        ActivityNav.chat().startTeamDestination(mActivity, groupId(), mPassPoints, REQUEST_CODE_DESTINATION);
    }

    void goBackChat() {
        CircleChatActivity activity = (CircleChatActivity) mActivity;
        // The switch back to chat happens only when the activity reports that it accepts clicks.
        if (activity.isClickable()) {
            activity.changeFragment(false, false);
        }
    }

    void lookJoinNum() {
        ActivityNav.chat().startTeamMember(mActivity, groupId(), mHeadId, getString(R.string.team_map_head_sign), 1,
                mMembers, REQUEST_CODE_MEMBER);
    }

    /** All the team's cars on the map. */
    void lookLocation() {
        if (!mCarMarkers.isEmpty()) {
            // Centres on the first car marker only; with no cars it falls back to my own location.
            mMapManager.setCenter(mCarMarkers.get(0).getLatLng());
        } else {
            locationWithHeader();
        }
    }

    void setSelectTime() {
        // Shows the chronometer's current text as the time left.
        ToastUtils.show(mActivity, getString(R.string.team_map_time_left, mChronometer.getText()));
    }

    /** A prompt over the map (a member joined or left, the team ended). */
    public void showJoinPrompt(String promptTxt, boolean isTeamEnd) {
        // The prompt view belongs to the activity and may be absent. In that case nothing shows
        // and the method returns early, so even a team-end prompt does not stop the team.
        final TextView prompt = ((CircleChatActivity) mActivity).getJoinPromptText();
        if (prompt == null) {
            return;
        }
        prompt.setText(promptTxt);
        ViewUtils.visible(prompt);
        // Each call posts its own hide after 3000 ms, so a second prompt shown within that time is
        // hidden when the first timer fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.gone(prompt);
            }
        }, 3000);
        if (isTeamEnd) {
            stopTeam();
        }
    }

    /** Invites people outside the app to follow the team. */
    public void shareToOuter() {
        // Shares a plain-text invitation through the system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.team_map_share_text));
        startActivity(Intent.createChooser(intent, getString(R.string.team_map_share)));
    }

    /** Navigate to a member on the map. */
    public void showNavActionSheetDialog(boolean isShowTackBtn, String type, final PeldenoMapMarker mapMarker) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        // The sheet holds a single navigate item, so whichever position is tapped leads to
        // navigation.
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.team_map_navigate), R.color.action_dialog_btn_tx));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Navigates from my current location to the marker only when the marker has a
                // position.
                if (mapMarker != null && mapMarker.getLatLng() != null) {
                    PeldenoMapNavigation.startBaiduNavi(mActivity, mMapManager.getCurrLocation(), mapMarker.getLatLng());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DESTINATION && resultCode == Activity.RESULT_OK && data != null) {
            // A null result list becomes empty, which also clears the destination marker and makes
            // setNavBtn show its toast.
            ArrayList<PassPointResJo> points = IntentExtra.getPassPoints(data);
            mPassPoints = points == null ? new ArrayList<PassPointResJo>() : points;
            if (mMapManager != null) {
                // The old destination marker is removed before the new one is added, so the map
                // holds at most one.
                mMapManager.clearMapMarkers(MARKER_TYPE_DESTINATION);
                if (!mPassPoints.isEmpty()) {
                    PassPointResJo end = mPassPoints.get(mPassPoints.size() - 1);
                    PeldenoMapMarker marker = new PeldenoMapMarker();
                    marker.setLatLng(new PeldenoMapLatLng(end.lat, end.lng));
                    marker.setType(MARKER_TYPE_DESTINATION);
                    // The marker's title is the destination's address.
                    marker.setTitle(end.address);
                    marker.setMarkerSrcId(R.drawable.team_map_destination);
                    mMapManager.addOverlayItem(marker);
                }
            }
        }
    }
}
