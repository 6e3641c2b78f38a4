/*
 * Drive-mode panel of nearby-place shortcuts. Each category tap logs a statistics event and posts
 * a NearInstructionEvent naming the category, and a back tap posts the BACK instruction. The back
 * button's label depends on whether search keywords are active. It is taken first from the
 * fragment arguments and later from SwitchToDriveNearEvent posts. The fragment is on the global
 * event bus only between onResume and onStop, and portrait or landscape orientation selects which
 * statistics codes it reports.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class DriveNearFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the keywords that onViewCreated reads back.
     */
    public static final String INTENT_KEY_POI_KEYWORDS = "intent_key_poi_keywords";

    @BindView(R.id.back_tv)
    TextView mBackTv;

    /**
     * Keywords may be null; they are used only to choose the back label.
     */
    public static DriveNearFragment newInstance(String poiKeywords) {
        DriveNearFragment fragment = new DriveNearFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_POI_KEYWORDS, poiKeywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_drive_mode_near, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty keyword string, as from newInstance(null), shows the plain back label;
        // anything else offers to clear the marks too.
        String poiKeywords = getArguments().getString(INTENT_KEY_POI_KEYWORDS);
        if (TextUtils.isEmpty(poiKeywords)) {
            mBackTv.setText(getString(R.string.back));
        } else {
            mBackTv.setText(getString(R.string.back_and_clear_marks));
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Landscape and portrait report different page codes.
        if (!ViewUtils.isPortrait(mActivity)) {
            return new String[]{"1200012"};
        } else {
            return new String[]{"1200002"};
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check prevents a double registration. Because the registration is sticky, a matching
        // sticky event already on the bus is delivered at once, so the label can change right
        // after resume.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the bus in onStop pairs with the resume-time registration, so a stopped fragment
        // receives no events.
        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(SwitchToDriveNearEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        if (event != null) {
            String poiKeywords = event.getPoiKeywords();
            // Unlike onViewCreated, keywords equal to the back string itself also count as none
            // and give the plain back label.
            if (TextUtils.isEmpty(poiKeywords) || getString(R.string.back).equals(poiKeywords)) {
                mBackTv.setText(getString(R.string.back));
            } else {
                mBackTv.setText(getString(R.string.back_and_clear_marks));
            }
        }
    }

    @OnClick(R.id.back_layout)
    void back() {
        // Back is not logged to statistics; whichever subscriber handles NearInstructionEvent
        // decides what BACK does.
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.BACK));
    }

    @OnClick(R.id.gas_station_layout)
    void gasStation() {
        // The statistics code differs by orientation; each category below repeats this pattern
        // with only the suffix changed.
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002002");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012002");
        }
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.GAS_STATION));
    }

    @OnClick(R.id.parking_place_layout)
    void parkingPlace() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002003");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012003");
        }
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.PARKING_PLACE));
    }

    @OnClick(R.id.delicious_food_layout)
    void deliciousFood() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002004");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012004");
        }
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.DELICIOUS_FOOD));
    }

    @OnClick(R.id.hotel_layout)
    void hotel() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002005");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012005");
        }
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.HOTEL));
    }

    @OnClick(R.id.bank_layout)
    void bank() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200002006");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1200012006");
        }
        EventBusManager.global().post(new
                NearInstructionEvent(NearInstructionEnum.BANK));
    }
}
