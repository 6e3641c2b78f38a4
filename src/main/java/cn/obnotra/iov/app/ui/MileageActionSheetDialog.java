/*
 * Builds the 30 choices once, puts a NumberPicker showing them into the sheet's container, and
 * maps the picker index back to its string on Done. The picker value is an index into MILEAGES,
 * not the mileage itself.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import cn.cstonline.peldeno3.R;

/**
 * Bottom sheet to pick a maintenance interval in km, from 1000 to 30000 in steps of 1000. "Done"
 * reports the picked value as text.
 */
public class MileageActionSheetDialog extends Dialog {

    public interface OnDoneListener {
        void onDone(String carMileage);
    }

    /**
     * Index i holds (i+1)*1000 as text, so index 0 is "1000" and index 29 is "30000".
     */
    private static final String[] MILEAGES = new String[30];

    static {
        for (int i = 0; i < MILEAGES.length; i++) {
            MILEAGES[i] = String.valueOf((i + 1) * 1000);
        }
    }

    private final NumberPicker mPicker;
    private OnDoneListener mOnDoneListener;

    public MileageActionSheetDialog(Context context) {
        super(context, R.style.CommonActionDialog);
        setContentView(R.layout.common_action_sheet_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPicker = new NumberPicker(context);
        mPicker.setMinValue(0);
        // The range 0..29 matches the array length; setDisplayedValues needs at least that many
        // entries.
        mPicker.setMaxValue(MILEAGES.length - 1);
        mPicker.setDisplayedValues(MILEAGES);
        // Keeps the wheel from wrapping from 30000 back to 1000.
        mPicker.setWrapSelectorWheel(false);
        // Index 4, so "5000" is shown until setCarMileage finds a match.
        mPicker.setValue(4);
        ((FrameLayout) findViewById(R.id.action_sheet_picker_container)).addView(mPicker,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.action_sheet_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDoneListener != null) {
                    // Reports the displayed text; for example, index 9 gives "10000".
                    mOnDoneListener.onDone(MILEAGES[mPicker.getValue()]);
                }
            }
        });
    }

    /**
     * Preselects the mileage when it is one of the choices.
     */
    public void setCarMileage(String mileage) {
        for (int i = 0; i < MILEAGES.length; i++) {
            // Only an exact string match moves the picker; "5,000" or null leaves the current
            // choice.
            if (MILEAGES[i].equals(mileage)) {
                mPicker.setValue(i);
                return;
            }
        }
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }
}
