package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * The floating menu button of the home page (configured by the server). Open, it shows the full
 * icon, and a tap opens the menu's link and folds it; folded, it shows the half-hidden icon, and a
 * tap opens it again.
 */
public class MainTipView extends FrameLayout {

    public interface MainMenuListener {
        void goMenu();
    }

    @BindView(R.id.icon_main_close)
    ImageView mClose;
    @BindView(R.id.icon_main_open)
    ImageView mOpen;

    private String mUrl;
    private String mMenuId;
    private Bitmap mIcon;
    private Bitmap mHideIcon;
    private MainMenuListener mMenuListener;

    public MainTipView(Context context) {
        this(context, null);
    }

    public MainTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_tip_view, this, true);
        ButterKnife.bind(this);
        goOpen();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public void setImageDrawable(Bitmap icon, Bitmap hideIcon) {
        mIcon = icon;
        mHideIcon = hideIcon;
        mOpen.setImageBitmap(icon);
        mClose.setImageBitmap(hideIcon);
    }

    public void setMenuListener(MainMenuListener listener) {
        mMenuListener = listener;
    }

    /**
     * True when the menu has a link and both icons, so it can be shown.
     */
    public boolean isVerification() {
        return MyTextUtils.isNotBlank(mUrl) && mIcon != null && mHideIcon != null;
    }

    void goOpen() {
        ViewUtils.gone(mClose);
        ViewUtils.visible(mOpen);
    }

    void goClose() {
        if (mMenuListener != null) {
            mMenuListener.goMenu();
        }
        ViewUtils.gone(mOpen);
        ViewUtils.visible(mClose);
    }

    /**
     * Opens the menu with the icon sliding in from the right edge.
     */
    public void goOpenAnim() {
        goOpen();
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(300);
        mOpen.startAnimation(anim);
    }
}
