/*
 * Shows car push messages over the lock screen as a list, with a header giving the newest message
 * time and the message count, and lets the user jump into the app for one car or for all of them.
 * Messages come from the launch intent's serialized "entity" extra and from
 * CarImportMessagePushEvent while the activity is started. Each goes through getImportMessage,
 * which appends it to mData, records its car id in carMap on an IO thread, sorts newest first and
 * hands the list to successData on the main thread. Clicks build a JSON deep-link URL with
 * createUrl and start LaunchActivity with it.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.push.model.PushLockEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarImportMessagePushEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class LockScreenNotifyActivity extends Activity {

    /**
     * All messages received so far. It is null until the first valid one arrives, then replaced by
     * each sorted result so its order matches what successData shows.
     */
    private         List<PushLockEntity>     mData;
    @BindView(R.id.lock_recycle_message)
    ListView                            mRefreshView;
    @BindView(R.id.lock_text_app_icon)
    ImageView                           mAppIcon;
    @BindView(R.id.lock_text_app_name)
    TextView                            mAppName;
    @BindView(R.id.lock_button_go)
    TextView                            mGo;
    /**
     * mTime and mTip live in the list header, not the content layout, so addHeadLayout finds them
     * rather than ButterKnife.
     */
    TextView                            mTime;
    TextView                            mTip;
    private         PushLockEntity           extras;
    private         String                   mCid;
    private         String[]                 carIds     = new String[0];
    /**
     * Holds each distinct car id as both key and value, so goNotify gets every car once however
     * many messages it had. It is synchronized because the map step in getImportMessage writes it
     * on an IO thread while goNotify reads it on the main thread.
     */
    private         Map<String, String>      carMap     = Collections.synchronizedMap(new HashMap<String, String>());
    private         ListAdapter              mListAdapter;
    private         long                     msgTime;
    private         int                      msgNum;

    @Override
    protected void onStart() {
        super.onStart();
        // The guard avoids a second registration. Sticky registration lets an event posted before
        // this activity started still reach onEventMainThread. Pairs with the unregister in
        // onStop, so events are only taken between start and stop.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window win = getWindow();
        // These flags let the window appear over the keyguard, wake the display and keep it on
        // while the notice is shown.
        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_lock_screen_notify);
        // Binding must follow setContentView, since the bound ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        mCid = IntentExtra.getCarId(getIntent());
        extras = (PushLockEntity) getIntent().getSerializableExtra("entity");
        // The adapter and header must exist before the first message is processed, because
        // successData writes to mListAdapter, mTime and mTip.
        initRecyclerView();
        addHeadLayout();
        getImportMessage(extras);
    }


    private void initRecyclerView() {
        mListAdapter = new ListAdapter(this, R.layout.item_activity_lock_screen_notify, null);
        mRefreshView.setAdapter(mListAdapter);
        mRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mData == null) return;
                // Position 0 is the header added by addHeadLayout, so list row n maps to mData
                // index n - 1.
                if (position == 0) return;
                final PushLockEntity result = mData.get(position - 1);
                if (result == null) return;
                // A message without a car id cannot form a deep link and is ignored.
                if (!MyTextUtils.isNotBlank(result.entity.car_id)) return;

                // The notice closes first. The intent carries the single-car URL, the
                // dismiss-lock-screen flag and this message's type.
                LockScreenNotifyActivity.this.finish();
                String url = createUrl(result.entity.car_id);
                final Intent intent = new Intent(LockScreenNotifyActivity.this, LaunchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (url != null) {
                    intent.putExtra("click_notificationbar_url", url);
                }
                IntentExtra.setDismissLockScreen(intent, true);
                intent.putExtra("key_message_type", result.entity.msg_type);
                startActivity(intent);
            }
        });
    }


    private void addHeadLayout() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_lock_screen_notify, mRefreshView, false);
        mTime = (TextView) headerView.findViewById(R.id.text_lock_time);
        mTip = (TextView) headerView.findViewById(R.id.text_lock_red_tip);
        mRefreshView.addHeaderView(headerView);
    }

    @OnClick(R.id.lock_text_close)
    public void closeNotify() {
        finish();
    }

    @OnClick(R.id.lock_button_go)
    public void goNotify() {
        // carIds is rebuilt from carMap on each click, so it covers every car seen so far. With no
        // messages nothing happens and the activity stays open.
        int size = carMap.values().size();
        carIds = carMap.values().toArray(new String[size]);
        if (carIds.length != 0) {
            finish();
            // Several ids yield the multi-car URL, and one id yields the same single-car form as a
            // row click. Message type 0 is sent here instead of any message's own type.
            String url = createUrl(carIds);
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (url != null) {
                intent.putExtra("click_notificationbar_url", url);
            }
            intent.putExtra("key_message_type", 0);
            IntentExtra.setDismissLockScreen(intent, true);
            startActivity(intent);
        }

    }

    private void getImportMessage(PushLockEntity entities) {

        // A message without its inner entity is dropped before it touches mData or the list.
        if (entities == null || entities.entity == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(entities);
        // A copy is streamed so the IO-thread pipeline does not iterate mData while new events
        // append to it on the main thread.
        Observable.from(new ArrayList<>(mData))
                .filter(new Func1<PushLockEntity, Boolean>() {
                    @Override
                    public Boolean call(PushLockEntity entity) {
                        return entity != null && entity.entity != null;
                    }
                })
                .map(new Func1<PushLockEntity, PushLockEntity>() {
                    @Override
                    public PushLockEntity call(PushLockEntity entity) {
                        // Side effect on the IO thread: records the car id for goNotify.
                        carMap.put(entity.entity.car_id, entity.entity.car_id);
                        return entity;
                    }
                })
                .toSortedList(new Func2<PushLockEntity, PushLockEntity, Integer>() {
                    @Override
                    public Integer call(PushLockEntity first, PushLockEntity second) {
                        // Orders by receive_time descending. For times 100 and 200, call(100, 200)
                        // returns 1, so 200 comes first. Equal times return 0.
                        return second.receive_time > first.receive_time ? 1
                                : (second.receive_time < first.receive_time ? -1 : 0);
                    }
                })
                .subscribeOn(Schedulers.io())  //指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PushLockEntity>>() {
                    @Override
                    public void call(List<PushLockEntity> pushLockEntities) {
                        successData(pushLockEntities);
                    }
                });

    }

    /**
     * Takes the sorted list as the new mData, adds it to the adapter and derives the header from
     * it. The count is the list size, and the time is the receive_time at index 0, which the
     * descending sort makes the newest. For three messages the tip reads 3 and the time is that of
     * the latest.
     */
    private synchronized void successData(List<PushLockEntity> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            msgNum = 0;
            msgTime = 0;
        }else{
            mData = resultList;
            mListAdapter.addAll(resultList);
            msgNum = mData.size();

            msgTime = mData.get(0).receive_time;
        }

        // A zero time hides only the time, a single message hides only the count badge, and
        // otherwise both are shown. Text is set in every case, so a hidden view still holds
        // current values.
        if (msgTime == 0) {
            ViewUtils.gone(mTime);
        } else if (msgNum <= 1) {
            ViewUtils.gone(mTip);
        } else {
            ViewUtils.visible(mTime, mTip);
        }
        mTime.setText(TimeUtils.getDate(msgTime, "HH:mm"));
        mTip.setText(String.valueOf(msgNum));

    }

    /**
     * Runs on the main thread for each pushed message while registered, through the same path as
     * the launch extra.
     */
    public void onEventMainThread(CarImportMessagePushEvent event) {
        getImportMessage(event.entity);
    }

    /**
     * Builds a deep-link URL whose query carries JSON. One id "A" gives
     * {"type":"car_special_message","data":{"cid":"A"}}, and ids A and B give type
     * cars_special_message with data {"cids":["A","B"]}. A null array returns an empty string. On
     * a JSON error the trace is printed and the URL uses whatever was put before it.
     */
    private String createUrl(String... cids) {
        if (cids == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            if (cids.length > 1) {
                json.put("type", "cars_special_message");
                JSONObject dataJson = new JSONObject()
                        .put("cids", getArray(cids));
                json.put("data", dataJson);
            } else {
                json.put("type", "car_special_message");
                JSONObject dataJson = new JSONObject().put("cid", cids[0]);
                json.put("data", dataJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "ktrar://?ktrar_data=" + json.toString();
    }

    /**
     * Copies the ids into a JSON array in the given order.
     */
    private JSONArray getArray(String[] cids) {
        JSONArray array = new JSONArray();
        for (String cid : cids) {
            array.put(cid);
        }
        return array;
    }

    /**
     * Starts with no data and is filled by addAll in successData. Each row shows its message's
     * entity text in text_name.
     */
    public class ListAdapter extends CommonAdapter<PushLockEntity> {
        public ListAdapter(Context context, int layoutId, List<PushLockEntity> mData) {
            super(context, layoutId, mData);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView name = ViewHolder.get(view, R.id.text_name);
            PushLockEntity message = getItem(position);
            name.setText(message.entity.text);
            return view;
        }

    }
}
