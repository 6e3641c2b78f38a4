package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.util.TimeUtils;
import cn.cstonline.peldeno3.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CrashFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CrashFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment was created without a node. The text views then keep their
     * layout defaults.
     */
    private CrashNode mNode;

    @BindView(R.id.lin_pager_bac)
    public View mBack;
    @BindView(R.id.crash_text_time_up)
    public TextView mTime;
    @BindView(R.id.crash_text_speed_up)
    public TextView mSpeed;
    @BindView(R.id.crash_text_tips)
    public TextView mTips;
    @BindView(R.id.crash_time_icon)
    public RadioButton mRTime;
    @BindView(R.id.crash_speed_icon)
    public RadioButton mRSpeed;

    /**
     * The platform recreates fragments through this no-argument constructor, so all input must
     * travel in the arguments Bundle.
     */
    public CrashFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param node the crash node to show, may be null.
     * @return A new instance of fragment CrashFragment.
     */
    public static CrashFragment newInstance(Object node) {
        CrashFragment fragment = new CrashFragment();
        if (node != null) {
            // Throws ClassCastException if a non-null object of another type is passed.
            CrashNode crashNode = (CrashNode) node;
            Bundle args = new Bundle();
            args.putSerializable(ARG_PARAM1, crashNode);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNode = (CrashNode) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int res = R.layout.fragment_crash_xh;
        float width = getResources().getDisplayMetrics().widthPixels;
        // A reported width of 0 is treated as 720, which selects the xh layout. For example, 480
        // px picks fragment_crash, while 0, 720 or 1080 picks fragment_crash_xh.
        if (width == 0)
            width = 720;
        if (width < 720)
            res = R.layout.fragment_crash;

        // Inflate the layout for this fragment
        View v = inflater.inflate(res, container, false);

        // View injection with Butterknife
        ButterKnife.bind(this, v);

        if (mNode != null) {
            // The 1000L makes the product long, so seconds such as 1,600,000,000 scale to 1.6e12
            // without overflowing int.
            mTime.setText(TimeUtils.getDate(mNode.cartime * 1000L, "HH:mm:ss"));
            // %d accepts only integral values, so the cast is required. It truncates, so 59.9
            // shows as "59km/h".
            mSpeed.setText(String.format("%dkm/h", (int) mNode.kmph));
            mTips.setVisibility(mNode.isCrashNode() ? View.VISIBLE : View.GONE);
        }

        return v;
    }

    /**
     * Call only after onCreateView has bound mBack. Before that, mBack is null.
     */
    public void setSelect(boolean isSelect) {
        mBack.setBackgroundResource(isSelect ? R.drawable.icon_detction_crash_page_select :
                R.drawable.icon_detction_crash_page);
    }
}
