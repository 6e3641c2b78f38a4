/*
 * Runs a detection in stages. detect() clears earlier results and requests the car's condition,
 * and the success callback gives each category its result item. tick() then reveals one category
 * every STEP_MS on a Handler, and showResult() sorts the categories into three sections and
 * colours the header. mDetecting spans the whole run, so a refresh during a request or the
 * animation is ignored; only showResult or detectFailed clears it. The four CategoryAdapters wrap
 * this activity's own lists, so refilling those lists and calling notifyDataSetChanged is all that
 * updates the sections.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.widget.pullrefresh.MyPtrHeadLayout;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a detection of a car: the categories are ticked off one by one, then listed by result,
 * those to deal with first, then those with notices, then the normal ones, with the score. A
 * category opens its result (or its normal data); pulling down runs the detection again.
 */
public class CarDetectionActivity extends BaseActivity {
    /** Milliseconds between two categories ticked off. */
    static final int STEP_MS = 120;

    MyPtrHeadLayout refreshView;
    ScrollView mScrollView;
    ViewGroup detectionLayout;
    ListView detectionList;
    ViewGroup resultLayout;
    TextView errorTime;
    TextView warnTime;
    TextView normalTime;
    ViewGroup errorLayout;
    ViewGroup warnLayout;
    ViewGroup normalLayout;
    ListView errorList;
    ListView warnList;
    ListView normalList;

    private String mCarId;
    /**
     * One entity per CarDetectionEntity.TYPES entry, in that order. It is filled once in onCreate
     * and reused by every run, with only each entity's item reset.
     */
    private final List<CarDetectionEntity> mAll = new ArrayList<>();
    /**
     * Refilled by showResult on each run. The adapters hold these same list objects, so the lists
     * are cleared and refilled, never replaced.
     */
    private final List<CarDetectionEntity> mErrors = new ArrayList<>();
    private final List<CarDetectionEntity> mWarns = new ArrayList<>();
    private final List<CarDetectionEntity> mNormals = new ArrayList<>();
    private CategoryAdapter mDetectAdapter;
    private CategoryAdapter mErrorAdapter;
    private CategoryAdapter mWarnAdapter;
    private CategoryAdapter mNormalAdapter;
    private TextView mScoreText;
    /**
     * Carries the chain of tick steps; its pending steps are dropped in onDestroy.
     */
    private final Handler mHandler = new Handler();
    /**
     * True from the start of detect until showResult or detectFailed.
     */
    private boolean mDetecting;
    /** How many categories the animation has ticked off. */
    private int mChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detection);
        bindHeaderView();
        // Comes after setContentView, so the views it binds already exist.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.detection_page_title));
        setPageInfoStatic();
        mCarId = IntentExtra.getCarId(getIntent());
        mScoreText = (TextView) findViewById(R.id.check_text_progress);
        for (String type : CarDetectionEntity.TYPES) {
            mAll.add(new CarDetectionEntity(type));
        }
        mDetectAdapter = new CategoryAdapter(this, mAll);
        mErrorAdapter = new CategoryAdapter(this, mErrors);
        mWarnAdapter = new CategoryAdapter(this, mWarns);
        mNormalAdapter = new CategoryAdapter(this, mNormals);
        detectionList.setAdapter(mDetectAdapter);
        errorList.setAdapter(mErrorAdapter);
        warnList.setAdapter(mWarnAdapter);
        normalList.setAdapter(mNormalAdapter);
        // Error and warn rows share one listener; getItemAtPosition reads from the adapter of
        // whichever list was tapped.
        AdapterView.OnItemClickListener resultClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openResult((CarDetectionEntity) parent.getItemAtPosition(position));
            }
        };
        errorList.setOnItemClickListener(resultClick);
        warnList.setOnItemClickListener(resultClick);
        normalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Normal rows index mNormals directly, the list behind normalList's adapter.
                openNormal(mNormals.get(position));
            }
        });
        refreshView.setOnRefreshListener(new MyPtrHeadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                detect();
            }
        });
        // The first run starts as soon as the screen is created.
        detect();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240001"};
    }

    /** Keeps the header in the colour of the result over the one the opening page handed on. */
    @Override
    protected void onStart() {
        super.onStart();
        if (mPageInfo.getStatus() != PageInfo.ColorStatus.NONE) {
            setHeaderBackground(mPageInfo.getStatus().getColor());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending tick steps, so none runs against the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void detect() {
        // A run in progress ignores a second request, including one from pull-to-refresh.
        if (mDetecting) {
            return;
        }
        mDetecting = true;
        mChecked = 0;
        for (CarDetectionEntity entity : mAll) {
            // Drops the previous run's results before the new request.
            entity.item = null;
        }
        mDetectAdapter.notifyDataSetChanged();
        mScoreText.setText(getString(R.string.detection_progress, 0));
        ViewUtils.visible(detectionLayout);
        ViewUtils.gone(resultLayout);
        CarWebService.getInstance().getCarDetection(mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionTask.QueryParams queryParams, Void aVoid, GetCarConditionTask.ResJO resJO) {
                        // A success with no result is handled like a failure.
                        if (resJO == null || resJO.result == null) {
                            detectFailed();
                            return;
                        }
                        for (CarDetectionEntity entity : mAll) {
                            // Each category picks its own item out of the single result by its
                            // pType.
                            entity.item = CarDetectionEntity.getItem(resJO.result, entity.pType);
                        }
                        // The total score is carried through the tick chain to showResult, its
                        // only use.
                        tick(resJO.result.totalscore);
                    }

                    @Override
                    public void onFailure(GetCarConditionTask.QueryParams queryParams, Void aVoid, GetCarConditionTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        detectFailed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        detectFailed();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Leaves the detection layout in view with the failed text; a pull-to-refresh can start a new
     * run.
     */
    private void detectFailed() {
        mDetecting = false;
        refreshView.refreshComplete();
        mScoreText.setText(R.string.detection_failed);
    }

    /** Ticks off the next category; after the last one shows the result. */
    private void tick(final int score) {
        // Each step posts the next, so n categories take about n × STEP_MS. With 8 categories that
        // is 960 ms, and integer division makes the progress 12, 25, 37 and so on up to 100.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChecked++;
                mDetectAdapter.notifyDataSetChanged();
                mScoreText.setText(getString(R.string.detection_progress, mChecked * 100 / mAll.size()));
                if (mChecked < mAll.size()) {
                    tick(score);
                } else {
                    showResult(score);
                }
            }
        }, STEP_MS);
    }

    private void showResult(int score) {
        mErrors.clear();
        mWarns.clear();
        mNormals.clear();
        // Walks mAll, so each section keeps the TYPES order.
        for (CarDetectionEntity entity : mAll) {
            switch (entity.getStatus()) {
                case ERROR:
                    mErrors.add(entity);
                    break;
                case WARN:
                    mWarns.add(entity);
                    break;
                // Any status other than ERROR or WARN counts as normal.
                default:
                    mNormals.add(entity);
            }
        }
        showSection(errorLayout, errorTime, mErrorAdapter, mErrors.size());
        showSection(warnLayout, warnTime, mWarnAdapter, mWarns.size());
        showSection(normalLayout, normalTime, mNormalAdapter, mNormals.size());
        // The worst status wins: one error with any number of warnings gives ERROR, and with
        // neither present the status is NORMAL.
        PageInfo.ColorStatus status = !mErrors.isEmpty() ? PageInfo.ColorStatus.ERROR
                : !mWarns.isEmpty() ? PageInfo.ColorStatus.WARN : PageInfo.ColorStatus.NORMAL;
        // Stored in mPageInfo, so onStart applies it again on return from a screen opened here.
        mPageInfo.setStatus(status);
        setHeaderBackground(status.getColor());
        mScoreText.setText(getString(R.string.detection_score, score));
        ViewUtils.gone(detectionLayout);
        ViewUtils.visible(resultLayout);
        // Scrolls back to the top so the first shown section is in view.
        mScrollView.scrollTo(0, 0);
        // Cleared only once the result is shown, so a refresh cannot restart a run mid-animation.
        mDetecting = false;
        refreshView.refreshComplete();
    }

    private void showSection(ViewGroup layout, TextView count, BaseAdapter adapter, int size) {
        // An empty section is hidden, though its count text is still set, to 0.
        ViewUtils.setVisible(layout, size > 0);
        count.setText(getString(R.string.detection_count, size));
        adapter.notifyDataSetChanged();
    }

    /** The page info handed on: this page's title, with the header colour of the category. */
    private PageInfo pageInfo(PageInfo.ColorStatus status) {
        // A new object each tap, so one category's status never changes this page's own mPageInfo.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setTitle(mPageInfo.getTitle());
        pageInfo.setStaticTitle(mPageInfo.getStaticTitle());
        pageInfo.setStatus(status);
        return pageInfo;
    }

    private void openResult(CarDetectionEntity entity) {
        Intent intent = new Intent(mActivity, CarDetectionResultActivity.class);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setDetectionResultItem(intent, entity.item);
        IntentExtra.setDetectionParentType(intent, entity.pType);
        // The category's status colours the header of the next screen.
        IntentExtra.setPageInfo(intent, pageInfo(entity.getStatus()));
        startActivity(intent);
    }

    /** A normal category: its normal data, or the car's live OBD data for the OBD categories. */
    private void openNormal(CarDetectionEntity entity) {
        Intent intent = new Intent();
        // The normal part is serialised to JSON once and parsed into the class each branch needs.
        // It is null when the category has no item or no normal part.
        String normal = entity.item == null || entity.item.normal == null ? null : MyJsonUtils.beanToJson(entity.item.normal);
        switch (entity.pType) {
            // Violations open without normal data, carrying only the title.
            case "violation":
                intent.setClass(mActivity, CarDetectionBreakRuleActivity.class);
                IntentExtra.setDetectionTitle(intent, entity.title);
                break;
            case "maint":
            case "inspection":
            case "insurance":
            case "license":
                // These categories need normal data; without it a toast shows and nothing opens.
                if (normal == null) {
                    ToastUtils.show(mActivity, getString(R.string.detection_no_data));
                    return;
                }
                intent.setClass(mActivity, DetectNormalMaintainActivity.class);
                IntentExtra.setLicenseNormal(intent, GetCarConditionTask.LicenseNormal.parse(normal));
                break;
            case "security":
            case "safedriving":
            case "caredriving":
                if (normal == null) {
                    ToastUtils.show(mActivity, getString(R.string.detection_no_data));
                    return;
                }
                intent.setClass(mActivity, CarConditionSecurityNormalActivity.class);
                IntentExtra.setNormalCarsafe(intent, GetCarConditionTask.CarNormal.parse(normal));
                break;
            default:
                // Any other category opens with only the common extras below.
                intent.setClass(mActivity, DetailInCarConditionActivity.class);
        }
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setDetectionParentType(intent, entity.pType);
        // Always NORMAL, since only rows of the normal section lead here.
        IntentExtra.setPageInfo(intent, pageInfo(PageInfo.ColorStatus.NORMAL));
        startActivity(intent);
    }

    /** Category rows: icon, name and the state found (checking while not yet ticked off). */
    private class CategoryAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<CarDetectionEntity> mList;

        CategoryAdapter(Context context, List<CarDetectionEntity> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.car_detection_item, parent, false);
            }
            CarDetectionEntity entity = mList.get(position);
            ((ImageView) ViewHolder.get(convertView, R.id.detection_item_icon)).setImageResource(entity.drawable);
            ((TextView) ViewHolder.get(convertView, R.id.detection_item_title)).setText(entity.title);
            String state;
            // The identity check limits "checking" to the detection list, which wraps mAll. With
            // mChecked at 3, rows 0 to 2 show their state and rows from 3 on show checking.
            if (mList == mAll && position >= mChecked) {
                state = getString(R.string.detection_checking);
            } else if (entity.getStatus() == PageInfo.ColorStatus.ERROR) {
                // The count shown is the number of deals for ERROR, or of notices for WARN.
                state = getString(R.string.detection_state_deal, entity.item.deals.size());
            } else if (entity.getStatus() == PageInfo.ColorStatus.WARN) {
                state = getString(R.string.detection_state_notice, entity.item.notices.size());
            } else {
                state = getString(R.string.detection_state_normal);
            }
            ((TextView) ViewHolder.get(convertView, R.id.detection_item_des)).setText(state);
            return convertView;
        }
    }
}
