/*
 * The inbox of public accounts the user runs. PublicHelperListRefreshController polls between
 * onStart and onStop and calls onSuccess with each answer. onSuccess replaces mList and redraws.
 * Each row is a VHForPublicHelper bound to one result item and given this activity. The empty-text
 * view is shown exactly when the latest answer produced no rows.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * The public-helper inbox: the public accounts I run, each with its newest message and unread
 * count, refreshed while shown; a row opens that account's chats with users.
 */
public class PublicHelperChatListActivity extends BaseActivity implements PublicHelperListRefreshController.Callback {

    /**
     * The anonymous adapter reads this list directly, so replacing its contents and notifying is
     * enough to redraw.
     */
    private final ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> mList = new ArrayList<>();
    private RecyclerView mListView;
    private PublicHelperListRefreshController mRefreshController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.common_text_title_public_help));
        setPageInfoStatic();
        mListView = (RecyclerView) findViewById(R.id.public_helper_list);
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListView.setAdapter(new RecyclerView.Adapter<VHForPublicHelper>() {
            @Override
            public VHForPublicHelper onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VHForPublicHelper(LayoutInflater.from(mActivity).inflate(R.layout.item_public_helper, parent, false),
                        PublicHelperChatListActivity.this);
            }

            @Override
            public void onBindViewHolder(VHForPublicHelper holder, int position) {
                holder.bindData(mList.get(position));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        });
        // Created once here, but it asks for nothing until onStart.
        mRefreshController = new PublicHelperListRefreshController(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling is tied to onStart and onStop, so it runs only while the screen is visible.
        // Starting asks at once, so the list is fresh on every return.
        mRefreshController.startGetPublicHelperMessageInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRefreshController.stopGetPublicHelperMessageInfo();
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        // A null result clears the list and shows the empty text, the same as an empty answer.
        mList.clear();
        if (result != null) {
            mList.addAll(result);
        }
        mListView.getAdapter().notifyDataSetChanged();
        ViewUtils.setVisible(findViewById(R.id.public_helper_empty_tv), mList.isEmpty());
    }
}
