/*
 * Draws a column of index labels, each in an equal slice of the view's height, and turns touches
 * into label events. onTouchEvent maps the finger's y to a slice and stores it in mSelected for
 * onDraw to colour. It tells the listener only when the slice changes; lifting or cancelling the
 * touch clears the selection and reports the end. The labels default to A to Z plus # and can be
 * replaced as a whole.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cstonline.peldeno3.R;

/**
 * The index letters along the side of a sorted list. Touching or sliding over a letter reports
 * it; lifting the finger reports the end.
 */
public class AssortView extends View {

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String assort);

        void onTouchAssortUP();
    }

    public static final String[] assortDefault = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * setAlphabetIndex falls back to the default for null or empty input, so this array always has
     * labels.
     */
    private String[] mAssort = assortDefault;

    /**
     * The default letters with the given extra index in front (e.g. "☆" for starred entries).
     */
    public static String[] getAssort(String first) {
        // One entry longer than the default: getAssort("☆") gives ☆, A … Z, #, which is 28
        // entries.
        String[] assort = new String[assortDefault.length + 1];
        assort[0] = first;
        System.arraycopy(assortDefault, 0, assort, 1, assortDefault.length);
        return assort;
    }
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the touched label, or -1 when none is touched.
     */
    private int mSelected = -1;
    private OnTouchAssortListener mListener;

    public AssortView(Context context) {
        this(context, null);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp text, scaled with the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows only the given letters (in this order).
     */
    public void setAlphabetIndex(String[] assort) {
        mAssort = assort == null || assort.length == 0 ? assortDefault : assort;
        invalidate();
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label is centred in its slice. A 540 px view with 27 labels has 20 px slices, so
        // label 3 centres at y 70. Subtracting half of ascent plus descent shifts the baseline so
        // the glyphs sit on that centre.
        float cell = getHeight() / (float) mAssort.length;
        for (int i = 0; i < mAssort.length; i++) {
            mPaint.setColor(getResources().getColor(i == mSelected ? R.color.sliding_tab_selected_tx : R.color.common_text_gray));
            canvas.drawText(mAssort[i], getWidth() / 2f, cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Float division, then truncation: y 250 on a 540 px view with 27 labels gives 12.5, so
        // index 12, which is M. Truncation toward zero maps a finger slightly above the top to 0
        // as well; further out the index leaves the range, and the check below ignores it.
        int index = (int) (event.getY() / getHeight() * mAssort.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Repeated moves within one slice report only once.
                if (index >= 0 && index < mAssort.length && index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(mAssort[index]);
                    }
                }
                // Consuming DOWN is what lets the MOVE and UP events that follow arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelected = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
