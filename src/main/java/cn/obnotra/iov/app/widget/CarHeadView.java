/*
 * ImageView for a car picture. setCarInfo cancels any load still running for this view, shows the
 * default car drawable, and then asks the image loader for the car's appearance image. The default
 * therefore stays when carInfo is null and until the image arrives.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Shows a car's appearance picture (the default car when it has none).
 */
public class CarHeadView extends ImageView {

    public CarHeadView(Context context) {
        super(context);
    }

    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCarInfo(CarInfo carInfo) {
        // Cancelling first keeps a slower earlier load, such as one for a reused list row, from
        // replacing the new car's picture.
        ImageLoaderHelper.cancelDisplayTask(this);
        setImageResource(R.drawable.default_car_icon);
        if (carInfo != null) {
            ImageLoaderHelper.displayCarAppearanceImage(carInfo.appearanceImageUrl, this);
        }
    }
}
