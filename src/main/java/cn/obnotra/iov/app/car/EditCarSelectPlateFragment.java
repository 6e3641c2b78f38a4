/*
 * Shows a plate-province picker: when the view is created, one TableProducer builds four tables,
 * and the radio buttons swap which of them sits in the province panel. A pick reaches the caller's
 * TextView through the callback set by setTextView, which must run after onCreateView because the
 * producer is created there.
 */
package cn.obnotra.iov.app.car;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cstonline.peldeno3.R;

public class EditCarSelectPlateFragment extends Fragment {

    private TableProducer mTableProducer;

    @BindView(R.id.province_panel)
    FrameLayout frameLayout;
    @BindView(R.id.all)
    RadioButton allButton;

    private TableLayout tableLayout1;
    private TableLayout tableLayout2;
    private TableLayout tableLayout3;
    private TableLayout tableLayout4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_car_select_plate_fragment, null, false);
        ButterKnife.bind(this, view);

        mTableProducer = new TableProducer();

        // The tables are kept for the fragment's life, so switching groups re-parents an existing
        // view instead of rebuilding it.
        tableLayout1 = mTableProducer.MakeOneTable(getActivity(), TableType.ALL);
        tableLayout2 = mTableProducer.MakeOneTable(getActivity(), TableType.AToH);
        tableLayout3 = mTableProducer.MakeOneTable(getActivity(), TableType.IToP);
        tableLayout4 = mTableProducer.MakeOneTable(getActivity(), TableType.QToZ);

        // Starts on the full table to match the checked button.
        allButton.setChecked(true);
        frameLayout.addView(tableLayout1);
        return view;
    }

    @OnClick(R.id.all)
    void showAll() {
        // A view can have only one parent and a FrameLayout would stack children, so the panel is
        // cleared first; this also lets a click on the group already shown re-add its table
        // without throwing.
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout1);
    }

    @OnClick(R.id.a_h)
    void showaToh() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout2);
    }

    @OnClick(R.id.i_p)
    void showiTop() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout3);
    }

    @OnClick(R.id.q_z)
    void showqToz() {
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout4);
    }

    public void setTextView(final TextView textView) {
        TableProducer.TableCallback tableCallback = new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String plateProvince) {
                textView.setText(plateProvince);
            }
        };
        mTableProducer.setCallBack(tableCallback);
    }
}
