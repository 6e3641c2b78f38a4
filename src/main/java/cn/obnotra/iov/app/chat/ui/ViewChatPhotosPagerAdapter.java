/*
 * Supplies one fragment per image message for the chat photo pager, plus the fragment that loads
 * and shows a single photo. The adapter holds the message list. Each page receives only the
 * message id and chat type, and it reads the message again from the group or public-helper store
 * on every refresh. A fragment shows the decoded local image, a loading view or a fail view. It
 * refreshes on resume and when an event bus change event names its message, until a photo has been
 * shown. While resumed it is registered with the activity, so it can reset its zoom when another
 * page is selected and claim horizontal drags while zoomed.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.photogallery.BasePhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity.OnScreenListener;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public final class ViewChatPhotosPagerAdapter extends BasePhotoPagerAdapter {

    private ArrayList<Message> mMessages;
    private ChatType mChatType;

    public ViewChatPhotosPagerAdapter(FragmentManager fm,
                                      ArrayList<Message> messages,
                                      ChatType chatType) {
        super(fm);
        mMessages = messages;
        mChatType = chatType;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Fragment getItem(int position) {
        Message message = getItemData(position);
        // A null list entry is passed on as an empty message id.
        return PhotoViewFragment.newInstance(message == null ? "" : message.msgId, mChatType);
    }

    public Message getItemData(int position) {
        // Has no bounds check, so position must be below getCount.
        return mMessages == null ? null : mMessages.get(position);
    }

    public static final class PhotoViewFragment extends Fragment implements OnScreenListener {

        private static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
        private static final String ARG_CHAT_TYPE = "ARG_CHAT_TYPE";

        @BindView(R.id.fail_view)
        View mFailView;
        @BindView(R.id.loading)
        View mLoadingView;
        @BindView(R.id.click_mask_view)
        View mClickMaskView;

        @BindView(R.id.photo_view)
        PhotoView mPhotoView;

        private boolean mIsPhotoShowed;

        private String mMessageId;
        private ChatType mChatType;

        /**
         * Only the id and chat type go into the arguments, which the framework keeps when it
         * re-creates the fragment; the Message object itself is not stored.
         */
        public static PhotoViewFragment newInstance(String messageId, ChatType chatType) {
            PhotoViewFragment f = new PhotoViewFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE_ID, messageId);
            args.putSerializable(ARG_CHAT_TYPE, chatType);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both values are null when the fragment has no arguments, and refreshViews then shows
            // the fail view.
            mMessageId = getArguments() != null ? getArguments().getString(ARG_MESSAGE_ID) : null;
            mChatType = getArguments() != null ? (ChatType) getArguments().getSerializable(ARG_CHAT_TYPE) : null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);

            ButterKnife.bind(this, rootView);

            // Reset on each view creation so that a re-created view loads the photo again.
            mIsPhotoShowed = false;

            mPhotoView.enableImageTransforms(true);

            mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });

            // The mask is shown over the fail and loading states. Tapping it closes the viewer
            // just like tapping the photo.
            mClickMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((IPhotoViewActivity) getActivity()).onPhotoViewClick();
                }
            });

            refreshViews();

            // Registered after the views are bound, because the event handlers call refreshViews,
            // which touches them; it is unregistered in onDestroyView.
            EventBusManager.global().register(this);

            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();

            ((IPhotoViewActivity) getActivity()).addScreenListener(this);

            refreshViews();
        }

        @Override
        public void onPause() {
            super.onPause();

            ((IPhotoViewActivity) getActivity()).removeScreenListener(this);
        }

        @Override
        public void onDestroyView() {
            // Drops the photo view so that later intercept and reset calls see null and do
            // nothing.
            if (mPhotoView != null) {
                mPhotoView.clear();
                mPhotoView = null;
            }

            super.onDestroyView();

            EventBusManager.global().unregister(this);
        }

        private void refreshViews() {
            // Once a photo has been shown, later refreshes do nothing.
            if (!mIsPhotoShowed) {
                Message message = null;

                if (mMessageId != null && mChatType != null) {
                    AppHelper appHelper = AppHelper.getInstance();
                    String userId = appHelper.getUserId();

                    switch (mChatType) {
                        case GROUP:
                            message = appHelper.getMessageData().getMessage(userId, mMessageId);
                            break;
                        case PUBLIC_HELPER:
                            message = appHelper.getPublicHelperMessageData().getMessage(userId, mMessageId);
                            break;
                        default:
                            break;
                    }
                }

                // No id or type, an unsupported chat type, or no such message in the store.
                if (message == null) {
                    showFailView();
                    return;
                }

                if (MessageUtils.checkImageMessageCanViewImage(message)) {
                    String mFilePath = message.msgExtraLocalUri;
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
                        // decodeFile returns null when the file cannot be decoded; the status
                        // check below then decides the view.
                        if (bitmap != null) {
                            mPhotoView.bindPhoto(bitmap);
                            mPhotoView.setVisibility(View.VISIBLE);
                            mIsPhotoShowed = true;
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!mIsPhotoShowed) {
                    // When msgExtraStatus is "4", the loading view and the mask are shown; any
                    // other status shows the fail view.
                    if ("4".equals(message.msgExtraStatus)) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mClickMaskView.setVisibility(View.VISIBLE);
                        mFailView.setVisibility(View.GONE);
                        mPhotoView.setVisibility(View.GONE);
                    } else {
                        showFailView();
                    }
                }
            }
        }

        private void showFailView() {
            mFailView.setVisibility(View.VISIBLE);
            mClickMaskView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.GONE);
        }

        //****************************************************
        //                 Message data change
        //****************************************************

        public void onEventMainThread(MessageChangeEvent event) {
            onMessageChange(event.getMessage());
        }

        public void onEventMainThread(PublicHelperMessageChangeEvent event) {
            onMessageChange(event.getMessage());
        }

        private void onMessageChange(Message message) {
            // Reacts only to changes to the message this page shows.
            if (MyObjectUtils.isAllNotNull(message, message.msgId) &&
                    message.msgId.equals(mMessageId)) {
                refreshViews();
            }
        }

        //****************************************************
        //                   OnScreenListener
        //****************************************************

        @Override
        public void onViewActivated() {
            // Called on every page selection; each page that is not current returns to its
            // untransformed state.
            if (!((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                if (mPhotoView != null) {
                    mPhotoView.resetTransformations();
                }
            }
        }

        @Override
        public boolean onInterceptMoveLeft(float activatedX, float activatedY) {
            // Only the current page may keep the drag. It returns whether the photo view wants the
            // leftward move at the touch point.
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null ? mPhotoView.interceptMoveLeft(activatedX, activatedY) : false;
            }
            return false;
        }

        @Override
        public boolean onInterceptMoveRight(float activatedX, float activatedY) {
            if (((IPhotoViewActivity) getActivity()).isFragmentActive(this)) {
                return mPhotoView != null ? mPhotoView.interceptMoveRight(activatedX, activatedY) : false;
            }
            return false;
        }
    }
}
