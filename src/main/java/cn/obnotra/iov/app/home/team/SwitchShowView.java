package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * The team map's switch between showing the members' phones (people) and their cars; it shows the
 * side it would switch to.
 */
public class SwitchShowView extends TextView {

    private boolean mShowPerson = true;

    public SwitchShowView(Context context) {
        this(context, null);
    }

    public SwitchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public boolean isShowPerson() {
        return mShowPerson;
    }

    public void setShowPerson(boolean showPerson) {
        mShowPerson = showPerson;
        updateText();
    }

    /** Flips the side and returns the new one (true: people). */
    public boolean toggle() {
        setShowPerson(!mShowPerson);
        return mShowPerson;
    }

    private void updateText() {
        setText(mShowPerson ? R.string.team_show_car : R.string.team_show_person);
    }
}
