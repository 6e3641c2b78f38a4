/*
 * Shows one image from a path passed in the launching intent, scaled to the screen, and lets the
 * user send it as an image message to the chat named by the same intent. onCreate reads the path,
 * chat id and chat type, then loads the bitmap through a callback. If the load fails, the screen
 * shows a toast and closes. Tapping the photo hides or shows the header and send bar together. The
 * send button posts the message and finishes the screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class PhotoPreviewActivity extends BaseActivity {

	@BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
	
	@BindView(R.id.photo_view)
	PhotoView mPhotoView;

    @BindView(R.id.bottom_send_layout)
    RelativeLayout mBottomSendLayout;

    /**
     * Tracks whether the header and send bar are shown; because it starts as true, the first tap
     * hides both.
     */
    boolean mBarShowing = true;

    String imagePath;

    String chatId;

    String chatType;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();

        Intent intent = getIntent();
        imagePath = IntentExtra.getImagePath(intent);
        chatId = IntentExtra.getGroupId(intent);
        chatType = IntentExtra.getGroupType(intent);

        mPhotoView.enableImageTransforms(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBarShowing)
                    ViewUtils.gone(mCommonHeaderView,mBottomSendLayout);
                else
                    ViewUtils.visible(mCommonHeaderView,mBottomSendLayout);
                // Flipped after each toggle so that the next tap does the opposite.
                mBarShowing=!mBarShowing;
            }
        });

        // Must run before getScreenW and getScreenH are read, because their values size the bitmap
        // the loader decodes.
        ScreenUtils.initScreen(mActivity);

        SDCardImageLoader imageLoader = new SDCardImageLoader(Bitmap.Config.ARGB_8888,ScreenUtils.getScreenW(),ScreenUtils.getScreenH());
        imageLoader.loadImage(imagePath, new SDCardImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                // A result for any path other than the one this screen asked for is treated like a
                // null bitmap: it shows a retry toast and closes the screen, so a broken preview
                // is never left open.
                if (imageDrawable != null && imagePath.equals(imageUrl)) {
                    mPhotoView.bindPhoto(imageDrawable);
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.error_retry));
                    finish();
                }
            }
        });
	}

    @OnClick(R.id.photo_preview_send_btn)
    public void onClick() {
        // Records a statistics event before the message is handed off.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1110001007");

        MessageUtils.sendImageMessage(mActivity, chatId, chatType, imagePath);
        // The screen closes right after the send call returns, so the preview never waits for
        // delivery.
        finish();
    }

    @Override
	public void onDestroy() {
		// The photo view is cleared and its reference dropped before the superclass teardown; the
		// null check skips this if the field is already gone.
		if (mPhotoView != null) {
			mPhotoView.clear();
			mPhotoView = null;
		}

		super.onDestroy();
	}

}
