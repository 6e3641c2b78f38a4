package cn.obnotra.iov.app.sys;

import android.support.annotation.ColorRes;

import cn.cstonline.peldeno3.R;

import java.io.Serializable;

/**
 * What a screen hands to the screen it opens: its title (shown as the back label when staticTitle
 * is not 0) and its header colour status.
 */
public class PageInfo implements Serializable {

    /** Header colour of a page, by the state it shows. */
    public enum ColorStatus {
        NONE(R.color.page_status_none),
        NORMAL(R.color.page_status_normal),
        WARN(R.color.page_status_warn),
        ERROR(R.color.page_status_error);

        private final int mColor;

        ColorStatus(@ColorRes int color) {
            mColor = color;
        }

        @ColorRes
        public int getColor() {
            return mColor;
        }
    }

    private String mTitle;
    private int mStaticTitle;
    private ColorStatus mStatus = ColorStatus.NONE;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getStaticTitle() {
        return mStaticTitle;
    }

    public void setStaticTitle(int staticTitle) {
        mStaticTitle = staticTitle;
    }

    public ColorStatus getStatus() {
        return mStatus;
    }

    public void setStatus(ColorStatus status) {
        mStatus = status == null ? ColorStatus.NONE : status;
    }
}
