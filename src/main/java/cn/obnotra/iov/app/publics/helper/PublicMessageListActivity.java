/*
 * Shows the message groups for the public account ids passed in the launching intent, and re-polls
 * the server every 10 seconds while the page is in the foreground. `onResume` marks the page as
 * foreground and requests at once. Each completed request, except a failure while `isShade` is
 * still true, schedules the next poll on `mHandler`. The `isRequest` flag keeps requests from
 * overlapping. The `isShade` flag decides whether loading and failure are shown as full-page
 * `ViewTipModule` states; it stays true until the first non-empty result. Tapping a row opens the
 * chat for that row's `gid`.
 */
package cn.obnotra.iov.app.publics.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicMessageListTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicMessageListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener
{

    @BindView(R.id.list_break)
    ListView mListView;
    @BindView(R.id.server_main_layout)
    RelativeLayout mMainLayout;
    @BindView(R.id.server_data_layout)
    LinearLayout mDataLayout;

    private MyAdapter mAdapter;
    private ViewTipModule mViewTipModule;
    private String publicIds;
    /**
     * `isRequest` is true while a server call is in flight. `isForward` is true between `onResume`
     * and `onPause`. `isShade` is true until the first successful non-empty load.
     */
    private boolean isRequest = false;
    private boolean isForward = false;
    private boolean isShade = true;

    /**
     * 10 000 ms, counted from the end of one request to the start of the next.
     */
    private final int REFRESH_TIME = 10 * 1000;
    private Handler mHandler = new Handler();
    // Periodic refresh, only while the page is in the foreground
    private Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // When the page is paused this run does nothing and does not reschedule, so the
            // polling chain stops until `onResume` starts a new request.
            if (isForward() && !isRequest())
            {
                requestData(publicIds);
            }
        }
    };

    /**
     * Every resume triggers an immediate refresh. After the first success `isShade` is false, so
     * this refresh runs without the loading overlay.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        setForward(true);
        requestData(publicIds);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        setForward(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_message_list);
        bindHeaderView();
        // Binding must follow `setContentView` so the ids exist, and `initData` must follow
        // binding because it uses `mMainLayout`, `mDataLayout` and `mListView`.
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.public_account_info));
        setPageInfoStatic();
        setLeftTitle();
        initData();
    }

    private void initData()
    {
        // If the intent carries blank ids, `requestData` never fires, so no request or poll ever
        // runs.
        publicIds = IntentExtra.getPublicIds(getIntent());
        setShade(true);

        // The tip module's retry callback simply re-runs the same request.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback()
                {
                    @Override
                    public void getData()
                    {
                        requestData(publicIds);
                    }
                });
        // The adapter starts empty and is filled only through `setData`.
        mAdapter = new MyAdapter(mActivity, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Queues one more poll; callers invoke it once per finished request, which keeps a single
     * chain alive.
     */
    private void postDelay()
    {
        mHandler.postDelayed(mRunnable, REFRESH_TIME);
    }

    private void goSuccess()
    {
        mViewTipModule.showSuccessState();
        // Clearing the shade makes later polls and failures silent.
        setShade(false);
        setRequest(false);
        postDelay();
    }

    /**
     * The parameter shadows the field; callers pass the current field value. While shaded, a
     * failure shows the error state and does not reschedule, leaving retry to the tip module or
     * the next resume. Otherwise it quietly schedules the next poll.
     */
    private void goFail(boolean isShade)
    {
        if (isShade)
        {
            setRequest(false);
            mViewTipModule.showFailState("error_1");
        }
        else
        {
            setRequest(false);
            postDelay();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        GetPublicMessageListTask.MsgItem mItem = (GetPublicMessageListTask.MsgItem)parent
                .getItemAtPosition(position);
        // Rows without a group id do nothing when tapped.
        if (mItem != null && !MyTextUtils.isBlank(mItem.gid))
        {
            ActivityNav.publicAccount().startPublicHelperChatActivity(
                    mActivity, publicIds, mItem.gid, mItem.name, mPageInfo);
        }
    }

    private void requestData(String publicIds)
    {
        // Skips the call when there are no ids or a request is already running, so overlapping
        // triggers (resume, timer, retry) collapse into one request.
        if (!MyTextUtils.isBlank(publicIds) && !isRequest())
        {
            if (isShade())
            {
                mViewTipModule.showLodingState();
            }
            setRequest(true);
            PublicWebService.getInstance()
                    .getPublicMessageList(true, publicIds,
                            new MyAppServerGetTaskCallback<
                                    GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO>()
                            {
                                @Override
                                public void onSuccess(
                                        GetPublicMessageListTask.QueryParams queryParams,
                                        Void aVoid,
                                        GetPublicMessageListTask.ResJO resJO)
                                {
                                    // Only a non-empty result counts as success and clears the
                                    // shade.
                                    if (resJO.result != null
                                        && resJO.result.size() > 0)
                                    {
                                        ViewUtils.visible(mListView);
                                        mAdapter.setData(resJO.result);
                                        goSuccess();
                                    }
                                    else
                                    {
                                        // An empty result keeps polling but leaves `isShade` true.
                                        // Each following poll therefore shows the loading state
                                        // again, then the no-data state, every 10 s until data
                                        // arrives.
                                        ViewUtils.gone(mListView);
                                        mViewTipModule
                                                .showNoDataState(getString(R.string.public_no_message));
                                        setRequest(false);
                                        postDelay();
                                    }
                                }

                                @Override
                                public void onFailure(
                                        GetPublicMessageListTask.QueryParams queryParams,
                                        Void aVoid,
                                        GetPublicMessageListTask.ResJO resJO)
                                {
                                    // Server-side failure and thrown error take the same path.
                                    goFail(isShade);
                                }

                                @Override
                                public void onError(Throwable throwable)
                                {
                                    goFail(isShade);
                                }

                                @Override
                                public boolean acceptResp()
                                {
                                    // Reports false once the activity is destroyed.
                                    return !isDestroyedCompat();
                                }
                            });
        }
    }

    public boolean isShade()
    {
        return isShade;
    }

    public void setShade(boolean shade)
    {
        this.isShade = shade;
    }

    public boolean isRequest()
    {
        return isRequest;
    }

    public void setRequest(boolean request)
    {
        this.isRequest = request;
    }

    public boolean isForward()
    {
        return isForward;
    }

    public void setForward(boolean forward)
    {
        this.isForward = forward;
    }

    /**
     * Holds its own copy of the items; the caller's list is copied in, never kept.
     */
    public class MyAdapter extends BaseAdapter
    {

        private Context mContext;
        private ArrayList<GetPublicMessageListTask.MsgItem> listData = new ArrayList<>();

        public MyAdapter(Context context,
                         ArrayList<GetPublicMessageListTask.MsgItem> list)
        {
            this.mContext = context;
            if (list != null)
            {
                listData.addAll(list);
            }
        }

        @Override
        public int getCount()
        {
            // `listData` is created at declaration and only cleared or appended to, so in practice
            // this is its size.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public GetPublicMessageListTask.MsgItem getItem(int position)
        {
            // Returns the stored element, which may be null. `onItemClick` checks for null before
            // using it.
            return listData.get(position) == null ? null : listData
                    .get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_public_message_list, parent, false);
            }

            TextView ruleTime = ViewHolder.get(convertView,
                    R.id.public_msg_time);
            TextView ruleName = ViewHolder.get(convertView,
                    R.id.public_msg_name);
            TextView ruleNumber = ViewHolder.get(convertView,
                    R.id.public_msg_number);
            CircularImage ruleImage = ViewHolder.get(convertView,
                    R.id.public_msg_image);
            TextView ruleLast = ViewHolder.get(convertView,
                    R.id.public_msg_last_);

            // Assumes each stored item is non-null; a null entry would throw below.
            GetPublicMessageListTask.MsgItem mItem = listData.get(position);
            String lastTime = "";
            // A `lasttime` of zero or less leaves the time cell empty.
            if (mItem.lasttime > 0)
            {
                lastTime = TimeUtils.getHomeDisplayTime(mItem.lasttime);
            }
            ruleTime.setText(lastTime);
            ruleName.setText(mItem.name);
            // Appending `""` makes the value a string, so the text-setting overload receives text.
            ruleNumber.setText(mItem.number + "");
            ImageLoaderHelper.displayAvatar(mItem.path, ruleImage);

            // Blank fields are overwritten with `""` on the item itself. For example, uname `x`
            // with a blank lastmsg displays as `x：`, and both blank displays as `：`.
            if (MyTextUtils.isBlank(mItem.uname))
            {
                mItem.uname = "";
            }
            if (MyTextUtils.isBlank(mItem.lastmsg))
            {
                mItem.lastmsg = "";
            }
            ruleLast.setText(mItem.uname + "：" + mItem.lastmsg);
            return convertView;
        }

        /**
         * Replaces all rows; a null list empties the adapter.
         */
        public void setData(ArrayList<GetPublicMessageListTask.MsgItem> list)
        {
            listData.clear();
            if (list != null)
            {
                listData.addAll(list);
            }
            notifyDataSetChanged();
        }
    }
}
