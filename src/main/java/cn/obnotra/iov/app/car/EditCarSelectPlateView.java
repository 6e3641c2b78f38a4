/*
 * Offers the same plate-province picker as EditCarSelectPlateFragment, but as a RelativeLayout
 * that can be placed in a layout or built in code. Each constructor inflates the layout, binds it,
 * builds the four tables in initView and only then adds the inflated view as its child. Besides
 * the TextView callback, a dialog and a checkbox can be handed through to the shared
 * TableProducer; the three setters rely on the producer made in the constructor, which is set once
 * the object exists.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cstonline.peldeno3.R;

public class EditCarSelectPlateView extends RelativeLayout {

    TableProducer mTableProducer;

    /**
     * Must be an Activity: initView casts it, so creating this view with any other context throws
     * ClassCastException.
     */
    private Context mContext;

    @BindView(R.id.province_panel)
    FrameLayout frameLayout;
    @BindView(R.id.all)
    RadioButton allButton;

    TableLayout tableLayout1;
    TableLayout tableLayout2;
    TableLayout tableLayout3;
    TableLayout tableLayout4;

    public EditCarSelectPlateView(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
        // Binding runs against the inflated view, not this, because it is not yet a child at this
        // point.
        ButterKnife.bind(this, view);
        // initView uses the bound allButton and frameLayout, so it has to follow bind.
        initView();
        this.addView(view);
    }

    public EditCarSelectPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
        ButterKnife.bind(this, view);
        initView();
        this.addView(view);
    }

    private void initView() {
        mTableProducer = new TableProducer();

        tableLayout1 = mTableProducer.MakeOneTable((Activity) mContext, TableType.ALL);
        tableLayout2 = mTableProducer.MakeOneTable((Activity) mContext, TableType.AToH);
        tableLayout3 = mTableProducer.MakeOneTable((Activity) mContext, TableType.IToP);
        tableLayout4 = mTableProducer.MakeOneTable((Activity) mContext, TableType.QToZ);

        allButton.setChecked(true);
        frameLayout.addView(tableLayout1);
    }

    @OnClick(R.id.all)
    void showAll() {
        // Clearing first avoids stacking tables and the exception from adding a view that already
        // has a parent.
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

    /**
     * Only forwarded; what happens with the dialog is up to TableProducer.
     */
    public void setDialog(EditCarSelectPlateDialog dialog) {
        mTableProducer.setDialog(dialog);
    }

    public void setCheckBox(CheckBox checkBox) {
        mTableProducer.setCheckBox(checkBox);
    }
}
