package cn.obnotra.iov.app.car;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.cstonline.peldeno3.R;

/**
 * Full-width dialog at the bottom of the screen that holds the plate province picker.
 */
public class EditCarSelectPlateDialog extends Dialog {

    public EditCarSelectPlateDialog(Context context) {
        super(context, R.style.CommonActionDialog);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
