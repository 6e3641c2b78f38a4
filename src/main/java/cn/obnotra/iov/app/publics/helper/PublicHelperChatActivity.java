/*
 * Shows one chat of a public account the user runs, drawn from the local public-helper message
 * store keyed by user id and group id. onCreate wires the list and the input fragment to the ids
 * from the intent and shows what is already stored. Each onResume fetches the chat's messages from
 * the server, inserts them into the store, and reloads. A PublicHelperMessageChangeEvent on the
 * global bus also reloads. Every reload goes through showMessages, which refills mMessages from
 * the store, so the list always reflects the store rather than the raw server answer.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperChatMessageListTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Answering one user's chat with a public account I run: the chat's messages (fetched, kept in the
 * helper's store) and the helper input, which sends as the account (sender type "8").
 */
public class PublicHelperChatActivity extends BaseActivity {

    private static final String SENDER_TYPE_PUBLIC = "8";

    /**
     * The ChatAdapter is given this same list object, so showMessages refills it and notifies
     * instead of creating a new adapter.
     */
    private final ArrayList<Message> mMessages = new ArrayList<>();
    private RecyclerView mListView;
    private PublicHeplerChatInputFragment mInputFragment;
    private String mPublicId;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat);
        bindHeaderView();
        setLeftTitle();
        mPublicId = IntentExtra.getPublicIds(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        setHeaderTitle(IntentExtra.getPublicName(getIntent()));
        setPageInfoStatic();
        mListView = (RecyclerView) findViewById(R.id.public_helper_chat_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Stacking from the end keeps a short chat pinned to the bottom, near the input.
        layoutManager.setStackFromEnd(true);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(new ChatAdapter(mMessages, mActivity, mPublicId, SENDER_TYPE_PUBLIC));
        // The input fragment is declared in the layout, so it can only be found after
        // setContentView. It receives the group id and the public id as sender before
        // initExpression runs.
        mInputFragment = (PublicHeplerChatInputFragment) getFragmentManager().findFragmentById(R.id.public_helper_input_fragment);
        mInputFragment.setGroupId(mGroupId);
        mInputFragment.setSenderId(mPublicId);
        mInputFragment.initExpression();
        // Any touch on the list folds the input panel. Returning false leaves the touch to the
        // list, so scrolling still works.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mInputFragment.hidePanle();
                return false;
            }
        });
        // Registered before the first showMessages and unregistered only in onDestroy, so change
        // events keep reloading the list while the activity exists, even when it is in the
        // background.
        EventBusManager.global().register(this);
        showMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every return to the screen, not only on creation, so messages that arrived
        // while it was hidden are stored and shown.
        PublicHelperWebService.getInstance().getPublicHelperChatMessageList(true, mGroupId,
                new MyAppServerGetTaskCallback<GetPublicHelperChatMessageListTask.QueryParams, GetPublicHelperChatMessageListTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Once the activity is destroyed, the answer is refused, so nothing is
                        // written to the store and no views are touched afterwards.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetPublicHelperChatMessageListTask.QueryParams queryParams, Void body,
                                          GetPublicHelperChatMessageListTask.ResJO resJO) {
                        // A null result inserts nothing but still reloads from the store.
                        if (resJO.result != null) {
                            for (ReceiveMessageTask.ResJO.ResultItem item : resJO.result) {
                                DbHelperPublicHelperMessage.insertMessage(getUserIdOrEmpty(), item.createMessage());
                            }
                        }
                        showMessages();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBusManager.global().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PublicHelperMessageChangeEvent event) {
        showMessages();
    }

    private void showMessages() {
        mMessages.clear();
        // Reads with getUserIdOrEmpty and mGroupId, the same user key the inserts in onResume use,
        // so freshly inserted messages are included.
        mMessages.addAll(DbHelperPublicHelperMessage.getMessageList(getUserIdOrEmpty(), mGroupId));
        mListView.getAdapter().notifyDataSetChanged();
        // Scrolls only when there are messages; with an empty list the target would be -1.
        if (!mMessages.isEmpty()) {
            mListView.scrollToPosition(mMessages.size() - 1);
        }
    }
}
