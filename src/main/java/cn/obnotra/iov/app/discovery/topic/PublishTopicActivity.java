/*
 * Builds and sends a new topic. mPics is the single list of picture paths. The intent, the camera,
 * the album picker and the preview screen fill or replace it, the grid adapter is handed it again
 * after each change, and the upload chain reads it by index. The quote comes from the intent or
 * from CommentAddEvent on the global event bus, or is cleared by deleteQuote, always through
 * setQuote, which also informs the quote fragment. publish disables the send button and chains
 * uploadPictures into sendTopic; any failure goes to publishFailed, which enables the button
 * again.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicExpression;
import cn.obnotra.iov.app.discovery.topic.widget.ResizeLayout;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.customtext.CustomEditext;
import cn.obnotra.iov.app.widget.customtext.CustomScrollView;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

/**
 * Topic editor: text with smileys and labels, up to nine pictures, and at most one quote (car
 * data from the quote panel, or what is shared into it). Publishing uploads the pictures one by
 * one, then sends the topic; the new topic is posted as TopicInfoEvent type 3.
 * Modes: 0 text only, 1 start with the camera, 2 start with the album, 5 start with a quote.
 */
public class PublishTopicActivity extends BaseActivity {

    /**
     * These intent keys are read in onCreate; newIntent writes "pageInfo" under its own literal
     * key.
     */
    private static final String EXTRA_TEXT = "publish_text";
    private static final String EXTRA_MODE = "publish_mode";
    private static final String EXTRA_QUOTE = "publish_quote";
    private static final String EXTRA_PICS = "publish_pics";
    /**
     * The picture cap is enforced by the intent loop, startCamera, startAlbum and the album
     * result.
     */
    private static final int MAX_PICS = 9;
    /**
     * Request codes 1 to 3 are handled here, and any other code goes to the quote fragment, so its
     * requests must use other numbers.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    private static final int REQUEST_PREVIEW = 3;

    CustomEditext mInputEdit;
    CustomScrollView mScrollView;
    LinearLayout mSmileLayout;
    Button mSmileBtn;
    Button mKeyboard;
    RelativeLayout mExpressionLayout;
    ResizeLayout mResizeLayout;
    TextView mHeaderRightTv;
    ViewPager mViewPager;
    CirclePageIndicator mIndicator;
    GridViewNoVScroll mGridView;
    SquareQuoteView mNormalQuoteView;
    ShowStartPkView mStartPkView;
    RelativeLayout mTopicQuoteView;
    CustomTextView mTopicQuoteContent;
    TopicPhotoGridView mTopicQuoteGrid;
    SquareQuoteView mTopicInTopicQuoteView;

    /**
     * The list is final so the adapter and the upload chain always see the same object; it is
     * changed in place.
     */
    private final ArrayList<String> mPics = new ArrayList<>();
    private TopicAddPictureAdapter mPicAdapter;
    private PublishTopicQuoteFragment mQuoteFragment;
    /**
     * Null means there is no quote. sendTopic passes it as is, and uploadPictures may replace its
     * img with the uploaded url.
     */
    private CommentQuoteData mQuote;

    /**
     * Opens the editor with initial text, a start mode and an optional quote.
     */
    public static Intent newIntent(Context context, String text, int mode, CommentQuoteData quote, PageInfo pageInfo) {
        Intent intent = new Intent(context, PublishTopicActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_QUOTE, quote);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    /**
     * Opens the editor with shared pictures only, so the mode defaults to 0 and there is no quote.
     */
    public static Intent newIntent(Context context, ArrayList<CharSequence> pics) {
        Intent intent = new Intent(context, PublishTopicActivity.class);
        intent.putCharSequenceArrayListExtra(EXTRA_PICS, pics);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_topic_activity);
        mBlockDialog = new BlockDialog(mActivity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.publish_topic));
        setRightTitle(getString(R.string.publish));
        setPageInfoStatic();
        EventBusManager.global().register(this);

        Intent intent = getIntent();
        String text = intent.getStringExtra(EXTRA_TEXT);
        if (MyTextUtils.isNotEmpty(text)) {
            mInputEdit.setText(text);
            // Places the cursor after the given text.
            mInputEdit.setSelection(text.length());
        }
        ArrayList<CharSequence> pics = intent.getCharSequenceArrayListExtra(EXTRA_PICS);
        if (pics != null) {
            for (CharSequence pic : pics) {
                // Pictures past the ninth are dropped, so twelve shared pictures give nine.
                if (mPics.size() < MAX_PICS) {
                    mPics.add(pic.toString());
                }
            }
        }
        mPicAdapter = new TopicAddPictureAdapter(mActivity, mPics);
        mPicAdapter.setOnItemDeleteListener(new TopicAddPictureAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the picture from the shared list, then hands the list to the adapter
                // again so the grid redraws.
                mPics.remove(position);
                mPicAdapter.setList(mPics);
            }
        });
        mPicAdapter.setOnItemPreviewListener(new TopicAddPictureAdapter.OnItemPreviewListener() {
            @Override
            public void onPreview(int position) {
                // A position past the last picture opens the take-photo or album choice instead of
                // the preview.
                if (position >= mPics.size()) {
                    showAddPictureDialog();
                } else {
                    // The preview's result comes back under REQUEST_PREVIEW and replaces the whole
                    // list.
                    startActivityForResult(PublisTopicPreviewPhotoActivity.newIntent(mActivity, mPics, position), REQUEST_PREVIEW);
                }
            }
        });
        mGridView.setAdapter(mPicAdapter);
        TopicExpression.setup(mActivity, mInputEdit, mViewPager, mIndicator);
        // The smiley panel, the keyboard button and all three quote views start hidden.
        ViewUtils.gone(mExpressionLayout, mKeyboard, mNormalQuoteView, mStartPkView, mTopicQuoteView);
        mResizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onResize(boolean keyboardShown) {
                // When the soft keyboard appears the smiley panel is hidden, so the two never show
                // together.
                if (keyboardShown) {
                    hideSimleLy();
                }
            }
        });

        // The quote fragment is created before any setQuote call, because setQuote tells it
        // whether a quote is set.
        mQuoteFragment = new PublishTopicQuoteFragment();
        mQuoteFragment.setPageInfo(getPageInfo());
        // commit runs later, so the fragment may still have no view when setQuote runs below;
        // setQuote checks for that.
        getFragmentManager().beginTransaction().add(R.id.publish_quote_container, mQuoteFragment).commit();
        loadLabels();

        CommentQuoteData quote = (CommentQuoteData) intent.getSerializableExtra(EXTRA_QUOTE);
        if (quote != null) {
            setQuote(quote);
        }
        // Only modes 1 and 2 act here; a quote arrives through the quote extra above.
        int mode = intent.getIntExtra(EXTRA_MODE, 0);
        if (mode == 1) {
            startCamera();
        } else if (mode == 2) {
            startAlbum();
        }
    }

    /**
     * The label tags come from the recommended labels, fetched now and kept in preferences.
     */
    private void loadLabels() {
        // The label panel is added on success, failure and error alike, so it appears whatever the
        // request returns.
        DiscoveryWebService.getInstance().getLabelRecommend(true,
                new MyAppServerGetTaskCallback<GetLableRecommendTask.QueryParams, GetLableRecommendTask.ResJO>() {
                    @Override
                    public void onSuccess(GetLableRecommendTask.QueryParams params, Void data, GetLableRecommendTask.ResJO resJO) {
                        addLabelFragment();
                    }

                    @Override
                    public void onFailure(GetLableRecommendTask.QueryParams params, Void data, GetLableRecommendTask.ResJO resJO) {
                        addLabelFragment();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        addLabelFragment();
                    }

                    @Override
                    public boolean acceptResp() {
                        // acceptResp answers false once the activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void addLabelFragment() {
        TopicLabelFragment labelFragment = new TopicLabelFragment();
        labelFragment.setLabelClickListener(new TopicLabelFragment.OnLabelClickListener() {
            @Override
            public void onLabelClick(View v) {
                // A tag "Trip" is inserted as "#Trip#".
                String label = "#" + ((TextView) v).getText() + "#";
                // With no cursor the selection start is -1, so the label goes at the start of the
                // text.
                mInputEdit.getText().insert(Math.max(mInputEdit.getSelectionStart(), 0), label);
            }
        });
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // replace keeps a single label fragment in the container. commitAllowingStateLoss lets the
        // commit run even if the reply arrives after the state was saved.
        ft.replace(R.id.publish_label_container, labelFragment);
        ft.commitAllowingStateLoss();
    }

    private void showAddPictureDialog() {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Row 0 takes a photo; any other row opens the album.
                if (position == 0) {
                    startCamera();
                } else {
                    startAlbum();
                }
            }
        });
        dialog.show();
    }

    private void startCamera() {
        // At nine pictures nothing opens.
        if (mPics.size() < MAX_PICS) {
            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), REQUEST_CAMERA);
        }
    }

    private void startAlbum() {
        if (mPics.size() < MAX_PICS) {
            Intent intent = new Intent(mActivity, AlbumPickerActivity.class);
            // The picker is asked only for the free places, so six pictures leave three.
            intent.putExtra(AlbumPickerActivity.INTENT_EXTRA_MAXPICK, MAX_PICS - mPics.size());
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    void hideSimleLy() {
        ViewUtils.gone(mExpressionLayout, mKeyboard);
        ViewUtils.visible(mSmileBtn);
    }

    void smileSwitch() {
        // The soft keyboard is hidden before the smiley panel shows, so the two do not overlap.
        ViewUtils.hideSoftInput(mActivity);
        ViewUtils.visible(mExpressionLayout, mKeyboard);
        ViewUtils.gone(mSmileBtn);
    }

    void keyboardSwitch() {
        hideSimleLy();
        // The editor takes focus before the keyboard opens, so typing goes into it.
        mInputEdit.requestFocus();
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void deleteQuote() {
        setQuote(null);
    }

    /**
     * Shows the quote (a quoted topic with its text and pictures, a PK, or any other quote); the
     * quote panel refuses a second one while it is set.
     */
    private void setQuote(CommentQuoteData quote) {
        mQuote = quote;
        // All three quote views are hidden first, so at most one is visible after the call.
        ViewUtils.gone(mNormalQuoteView, mStartPkView, mTopicQuoteView);
        ViewUtils.setVisible(findViewById(R.id.delete_btn), quote != null);
        mQuoteFragment.setHaveQuote(quote != null);
        if (quote == null) {
            // The fragment view is null while its add transaction has not yet run, as when the
            // quote comes from the intent in onCreate.
            if (mQuoteFragment.getView() != null) {
                mQuoteFragment.resetBackground();
            }
            return;
        }
        // A quote without data, or a topic quote without cnt, falls through to the plain quote
        // view.
        String kind = quote.data == null ? null : quote.data.type;
        if ("topic".equals(kind) && quote.data.cnt != null) {
            // The name and content are joined as "name:content". A missing name drops the prefix,
            // and missing content becomes empty.
            mTopicQuoteContent.setCustomText((MyTextUtils.isNotEmpty(quote.data.cnt.name) ? quote.data.cnt.name + ":" : "")
                    + (quote.data.cnt.content == null ? "" : quote.data.cnt.content));
            if (quote.data.cnt.pics != null && !quote.data.cnt.pics.isEmpty()) {
                // The grid's column count follows the picture count, so four pictures give two
                // columns.
                mTopicQuoteGrid.setColumns(quote.data.cnt.pics.size(), TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                mTopicQuoteGrid.setAdapter(new TopicPhotoAdapter(quote.data.cnt.pics, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC));
                ViewUtils.visible(mTopicQuoteGrid);
            } else {
                ViewUtils.gone(mTopicQuoteGrid);
            }
            // A quoted topic that itself quotes something also shows that inner quote.
            if (quote.data.cnt.quote != null) {
                mTopicInTopicQuoteView.setCommentQuote(quote.data.cnt.quote);
                ViewUtils.visible(mTopicInTopicQuoteView);
            } else {
                ViewUtils.gone(mTopicInTopicQuoteView);
            }
            ViewUtils.visible(mTopicQuoteView);
        } else if ("pk".equals(kind) || "pk_result".equals(kind)) {
            // "pk" and "pk_result" both use the PK view.
            mStartPkView.setCommentQuote(quote);
            ViewUtils.visible(mStartPkView);
        } else {
            mNormalQuoteView.setCommentQuote(quote);
            ViewUtils.visible(mNormalQuoteView);
        }
    }

    /**
     * A quote made by the quote panel or another screen.
     */
    public void onEventMainThread(CommentAddEvent event) {
        // Events without quote data are ignored, so an event never clears the quote.
        if (event.getQuoteData() != null) {
            setQuote(event.getQuoteData());
        }
    }

    void publish() {
        final String content = mInputEdit.getText().toString().trim();
        // A topic needs at least text, a picture or a quote. Text that is only spaces counts as
        // empty.
        if (MyTextUtils.isEmpty(content) && mPics.isEmpty() && mQuote == null) {
            ToastUtils.show(mActivity, getString(R.string.publish_topic_empty));
            return;
        }
        // The send button stays disabled until publishFailed runs; on success the activity
        // finishes.
        mHeaderRightTv.setEnabled(false);
        mBlockDialog.show();
        // Each publish starts again from the first picture with an empty result list, so pictures
        // uploaded before a failure are uploaded again.
        uploadPictures(0, new ArrayList<PhotoResJo>(), content);
    }

    /**
     * Uploads the pictures from index on, then the quote's picture when it is a file on this phone
     * (a path, which other users cannot open), then sends the topic with their server paths.
     */
    private void uploadPictures(final int index, final ArrayList<PhotoResJo> uploaded, final String content) {
        // The quote picture is uploaded only at the step right after the last picture, and only
        // when its img is a local path starting with "/".
        final boolean quoteImg = index == mPics.size() && mQuote != null && mQuote.img != null && mQuote.img.startsWith("/");
        // With two pictures and a local quote picture, steps 0 and 1 upload the pictures, step 2
        // uploads the quote picture, and step 3 sends the topic.
        if (index >= mPics.size() && !quoteImg) {
            sendTopic(content, uploaded);
            return;
        }
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, quoteImg ? mQuote.img : mPics.get(index), new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                if (quoteImg) {
                    // The quote now carries the uploaded url in place of the local path.
                    mQuote.img = url;
                } else {
                    PhotoResJo photo = new PhotoResJo();
                    photo.path = url;
                    uploaded.add(photo);
                }
                // Uploads run one at a time, so uploaded keeps the order of mPics.
                uploadPictures(index + 1, uploaded, content);
            }

            @Override
            public void onFailure() {
                // A failed upload ends the chain, and nothing is sent.
                publishFailed(getString(R.string.publish_topic_upload_fail));
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void sendTopic(String content, ArrayList<PhotoResJo> pics) {
        GeoCodingAddressDO loc = SharedPreferencesUtils.getLocationData(mActivity);
        // Without a stored location, the topic is sent with 0 for both latitude and longitude.
        DiscoveryWebService.getInstance().publishTopic(true, content, pics, mQuote, loc == null ? 0 : loc.lat, loc == null ? 0 : loc.lng,
                new MyAppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO>() {
                    @Override
                    public void onSuccess(PublishTopicTask.QueryParams params, PublishTopicTask.BodyJO body, PublishTopicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.publish_topic_success));
                        EventBusManager.global().post(new TopicInfoEvent(3, resJO.result));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(PublishTopicTask.QueryParams params, PublishTopicTask.BodyJO body, PublishTopicTask.ResJO resJO) {
                        // The server's message is shown when there is one; otherwise a generic
                        // failure text is shown.
                        publishFailed(resJO == null || MyTextUtils.isEmpty(resJO.getMsg()) ? getString(R.string.publish_topic_fail) : resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        publishFailed(getString(R.string.common_text_net_error_try));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void publishFailed(String msg) {
        mBlockDialog.dismiss();
        mHeaderRightTv.setEnabled(true);
        ToastUtils.showFailure(mActivity, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                int index = mPics.size();
                // Looks for a target path not already in the list. With the paths for indexes 0
                // and 2 kept after index 1 was deleted, size 2 hits the path for index 2, so index
                // 3 is used.
                String path = TempFileProvider.getTempFilePathForUploadImage(mActivity, index);
                while (mPics.contains(path)) {
                    path = TempFileProvider.getTempFilePathForUploadImage(mActivity, ++index);
                }
                // If the copy fails, the photo is not added.
                if (copy(TempFileProvider.getTempFilePath(mActivity, TempFileProvider.TYPE_CAPTURE_IMAGE), path)) {
                    mPics.add(path);
                    mPicAdapter.setList(mPics);
                }
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == AlbumPickerActivity.ALBUM_RESULT_OK && data != null) {
                ArrayList<PictureModel> chosen = data.getParcelableArrayListExtra(AlbumPickerActivity.INTENT_EXTRA_CHOOSE_LIST);
                if (chosen != null) {
                    for (PictureModel pic : chosen) {
                        // Album picks are capped at nine as well, even if the picker returns more
                        // than it was asked for.
                        if (mPics.size() < MAX_PICS) {
                            mPics.add(pic.getPicUrl());
                        }
                    }
                    mPicAdapter.setList(mPics);
                }
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> kept = PublisTopicPreviewPhotoActivity.getResultPics(data);
                // The preview's list replaces this one entirely, even when it comes back empty.
                mPics.clear();
                mPics.addAll(kept);
                mPicAdapter.setList(mPics);
            }
        } else {
            // Results of the quote screens the quote panel opened from this activity.
            mQuoteFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The camera writes one temp file; each photo taken is copied out so the next does not
     * overwrite it.
     */
    private static boolean copy(String from, String to) {
        // Both streams are closed when the block ends, whether it succeeds or fails.
        try (InputStream in = new FileInputStream(new File(from)); OutputStream out = new FileOutputStream(new File(to))) {
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read reports the end of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            // Any exception reports false.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
        // The adapter is null if onCreate ended before creating it.
        if (mPicAdapter != null) {
            mPicAdapter.clearAll();
        }
    }
}
