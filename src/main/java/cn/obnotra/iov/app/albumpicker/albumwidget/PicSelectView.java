/*
 * Keeps a chosen flag in step with the view's selected state and its tick background.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * The tick of a picture in the album pickers: shows whether the picture is chosen.
 */
public class PicSelectView extends TextView {

    private boolean mIsChoosed;

    public PicSelectView(Context context) {
        this(context, null);
    }

    public PicSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Starting unchosen makes sure a background is set even if setChoosed is never called.
        setChoosed(false);
    }

    public boolean isChoosed() {
        return mIsChoosed;
    }

    /**
     * The flag, selected state and drawable change together, so isChoosed matches what is shown.
     */
    public void setChoosed(boolean choosed) {
        mIsChoosed = choosed;
        setSelected(choosed);
        setBackgroundResource(choosed ? R.drawable.album_pic_choosed : R.drawable.album_pic_unchoosed);
    }
}
