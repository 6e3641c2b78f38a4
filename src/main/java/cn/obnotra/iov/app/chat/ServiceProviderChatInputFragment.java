/*
 * Runs the input bar of a merchant chat. It switches between three states: the text row, the plus
 * panel for pictures, and the list panel of merchant menus. It sends typed text as a message into
 * the group and opens web pages for the merchant's services, news and mall. The host must call the
 * setters for group id and type, merchant id and name, and service labels and items before the
 * user taps. Views are filled by ButterKnife.bind in onCreateView and nulled by unbind in
 * onDestroyView. Pictures come back through onActivityResult and are sent as one message per
 * picture.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Input bar of a merchant chat: text, pictures (album, camera) and the merchant's menu: request
 * one of its services (4S), its news, its mall.
 */
public class ServiceProviderChatInputFragment extends Fragment {

    /**
     * Request codes that tell the album result apart from the camera result in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTOALBUM = 10;
    private static final int REQUEST_CODE_CAMERA = 11;
    /**
     * News types passed to the news list URL: one for the merchant's news and one for its mall.
     */
    private static final String NEWS_TYPE_INFORMATION = "1";
    private static final String NEWS_TYPE_MALL = "2";

    /**
     * These views are bound in onCreateView and released in onDestroyView, and are null outside
     * that span.
     */
    LinearLayout mPanelNorInputLayout;
    Button mMorePlusBtn;
    Button mKeyBoardPlusBtn;
    EditText mInputEdit;
    Button mSendBtn;
    RelativeLayout mPanelPlusLayout;
    LinearLayout mPanelListLayout;
    LinearLayout mMore4SLayout;
    LinearLayout mMoreInformationLayout;
    LinearLayout mMoreMallLayout;

    private Unbinder mUnbinder;
    private Activity mActivity;
    private String mGroupId;
    private String mGroupType;
    private String mServiceProviderId;
    private String mMerchantName;
    /**
     * Labels shown in the service dialog. Index i must match index i of mServiceItemList, because
     * a pick looks the item up by its position.
     */
    private String[] mServiceItems;
    private ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> mServiceItemList;

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    public void setServiceProviderId(String serviceProviderId) {
        mServiceProviderId = serviceProviderId;
    }

    public void setMerchantName(String merchantName) {
        mMerchantName = merchantName;
    }

    public void setServieItem(String[] serviceItems) {
        mServiceItems = serviceItems;
    }

    public void setServiceItemList(ArrayList<GetServiceTypeTask.ResJO.Result.ResultItem> list) {
        mServiceItemList = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is kept for dialogs, toasts and navigation. openUrl and setPicBtn cast it to
        // BaseActivity, so the host must be one.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_provider_chat_input, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The bar starts in text mode, with the send button shown only if the field already holds
        // non-blank text.
        showInputMode();
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the trimmed text is non-empty; for
                // example, "  " hides it and " a" shows it.
                ViewUtils.setVisible(mSendBtn, !TextUtils.isEmpty(s.toString().trim()));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void showInputMode() {
        ViewUtils.gone(mPanelPlusLayout, mPanelListLayout, mKeyBoardPlusBtn);
        ViewUtils.visible(mPanelNorInputLayout, mMorePlusBtn, mInputEdit);
        ViewUtils.setVisible(mSendBtn, mInputEdit.getText().toString().trim().length() > 0);
    }

    /** Closes the panels (the list was touched). */
    public void hidePanleForTouch() {
        // mInputEdit is null before the views are bound and after unbind, so a touch at those
        // times does nothing.
        if (mInputEdit == null) {
            return;
        }
        showInputMode();
        ViewUtils.hideSoftInput(mActivity);
    }

    void setPlusBtn() {
        ViewUtils.hideSoftInput(mActivity);
        // Hiding the keyboard first and then swapping the plus button for the keyboard button
        // shows the picture panel in place of typing.
        ViewUtils.gone(mMorePlusBtn, mPanelListLayout);
        ViewUtils.visible(mPanelPlusLayout, mKeyBoardPlusBtn);
    }

    void setPlusKeyboardBtn() {
        showInputMode();
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void setInputEditText() {
        showInputMode();
        ViewUtils.openSoftInput(mActivity, mInputEdit);
    }

    void setSendBtn() {
        // The untrimmed text is sent, so leading and trailing spaces stay in the message; only
        // all-blank input is ignored.
        String text = mInputEdit.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        // The current user is the sender and mGroupId/mGroupType pick the target, so those setters
        // must have run before the first send.
        Message message = new OutgoingMessageFactory(appHelper.getUserId(), mGroupId, mGroupType).createTextMessage(text);
        appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
        // Clearing the field also hides the send button through the text watcher.
        mInputEdit.setText("");
    }

    void setMoreListBtn() {
        ViewUtils.hideSoftInput(mActivity);
        // Hides both the text row and the plus panel so that only the merchant menu list shows.
        ViewUtils.gone(mPanelNorInputLayout, mPanelPlusLayout);
        ViewUtils.visible(mPanelListLayout);
    }

    void setMoreListPanelKeyboardBtn() {
        showInputMode();
    }

    /** Pick one of the merchant's services and open its request page. */
    void setMore4SBtn() {
        // Without labels or items, a toast says the service list is empty and no dialog opens.
        if (mServiceItems == null || mServiceItems.length == 0 || mServiceItemList == null) {
            ToastUtils.show(mActivity, getString(R.string.return_service_list_null));
            return;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mMerchantName)
                .setItems(mServiceItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped label, used directly as an index
                        // into mServiceItemList.
                        GetServiceTypeTask.ResJO.Result.ResultItem item = mServiceItemList.get(which);
                        // The request URL combines the picked service's id and type with the
                        // merchant id.
                        openUrl(WebViewUrl.getRequestServerUrl(item.id, mServiceProviderId, item.type));
                    }
                }).show();
    }

    void setMoreInformationBtn() {
        openUrl(WebViewUrl.getNewsActivityListUrl(mServiceProviderId, NEWS_TYPE_INFORMATION, mGroupType));
    }

    void setMoreMallBtn() {
        openUrl(WebViewUrl.getNewsActivityListUrl(mServiceProviderId, NEWS_TYPE_MALL, mGroupType));
    }

    private void openUrl(String url) {
        // Web pages open with the host's page info, which needs the host to be a BaseActivity.
        ActivityNavCommon.getInstance().startCommonWebView(mActivity, url, ((BaseActivity) mActivity).getPageInfo());
    }

    void setPicBtn() {
        // The fragment itself is passed as the caller, so the picker's result comes back to this
        // fragment's onActivityResult.
        ActivityNavCommon.getInstance().startForResultAlbumPicker(this, ((BaseActivity) mActivity).getPageInfo(), 9,
                REQUEST_CODE_PHOTOALBUM);
        // The bar returns to text mode at once, without waiting for the picker's result.
        showInputMode();
    }

    void setCapturePhotoBtn() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to the temp provider's capture URI instead of returning
        // it in the intent; onActivityResult reads it back from the temp file.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        // A chooser is shown so the user picks the camera app each time.
        startActivityForResult(Intent.createChooser(captureIntent, getString(R.string.select_use_photo_app)),
                REQUEST_CODE_CAMERA);
        showInputMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album picker reports success with its own result code, not with RESULT_OK.
        if (requestCode == REQUEST_CODE_PHOTOALBUM && resultCode == AlbumPickerActivity.ALBUM_RESULT_OK && data != null) {
            final ArrayList<PictureModel> list = data.getParcelableArrayListExtra("chooselist");
            if (list == null) {
                return;
            }
            // Sending runs on a plain background thread, with one image message per picture in the
            // list's order. Entries without a picture path are skipped.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (PictureModel model : list) {
                        if (model != null && !TextUtils.isEmpty(model.getPicUrl())) {
                            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType, model.getPicUrl());
                        }
                    }
                }
            }).start();
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera result carries no data here, so the photo is taken from the temp file
            // path the capture intent wrote to.
            MessageUtils.sendImageMessage(mActivity, mGroupId, mGroupType,
                    TempFileProvider.getTempFilePath(mActivity, 101));
        }
    }
}
