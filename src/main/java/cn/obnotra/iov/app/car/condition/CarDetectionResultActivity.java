/*
 * Shows the outcome of one vehicle-condition check, sorting the result item passed in the
 * launching intent into separate list sections and colouring the page header by the worst section
 * present. onCreate reads the car id, result item and parent type from the intent, then builds the
 * views, attaches click handlers and fills the lists, in that order. initData turns each entry of
 * the result into a row entity that carries an icon and title chosen by the parent type. It then
 * records the resulting severity in status, which onStart applies again each time the page becomes
 * visible. Rows in the two abnormal sections open a detail flow through
 * CarConditionAbnormalClickListener.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Result page for a single detection category; the header helpers, mActivity and the page-info
 * calls come from BaseDetectActivity and BaseActivity.
 */
public class CarDetectionResultActivity extends BaseDetectActivity {

    /**
     * Each section's container and list are injected by ButterKnife.bind in initView, so they are
     * null until that call has run.
     */
    @BindView(R.id.error_layout)
    ViewGroup errorLayout;
    @BindView(R.id.warn_layout)
    ViewGroup warnLayout;
    @BindView(R.id.normal_layout)
    ViewGroup normalLayout;
    @BindView(R.id.error_list)
    ListView errorList;
    @BindView(R.id.warn_list)
    ListView warnList;
    @BindView(R.id.normal_list)
    ListView normalList;

    /**
     * Car identifier from the intent, passed unchanged to the click handler for every abnormal
     * row.
     */
    private String carId;
    /**
     * Detection result from the intent; its deals become rows in the error section and its notices
     * become rows in the warn section.
     */
    private GetCarConditionTask.CommonItem resultItem;
    /**
     * Parent category key from the intent; it picks both the header title and the switch branch in
     * initData.
     */
    private String pType;
    /**
     * Severity shown in the header. It starts as NONE and is raised by initData to NORMAL, WARN or
     * ERROR, and onStart re-applies its colour. If every section is empty, it stays NONE.
     */
    private PageInfo.ColorStatus status = PageInfo.ColorStatus.NONE;

    /**
     * The adapters are created only when their section has rows, so each stays null while its
     * section is hidden.
     */
    private CarDetectionAbnormalAdapter errorAdapter;
    private CarDetectionAbnormalAdapter warnAdapter;
    private CarDetectionNormalAdapter normalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras are read before any view work, because initData and setHeaderTitle
        // depend on them.
        carId = IntentExtra.getCarId(getIntent());
        resultItem = IntentExtra.getDetectionResultItem(getIntent());
        pType = IntentExtra.getDetectionParentType(getIntent());

        // initView has to run first, since it binds the ListViews that initListener attaches
        // handlers to and the layouts whose visibility initData sets. Running initData after that
        // lets its header colour and subtitle override whatever the view setup put in place.
        initView();
        initListener();
        initData(savedInstanceState);
        // The title is looked up from the parent type alone, so it does not depend on which
        // sections hold rows.
        setHeaderTitle(CarDetectionEntity.getTitle(pType));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart always runs after onCreate, so status already holds the value initData computed.
        // Re-applying the colour here keeps the header colour in step with status whenever the
        // activity restarts.
        setHeaderBackground(status.getColor());
    }

    private void initView() {
        // The content view must be set before ButterKnife.bind, because the binding searches the
        // window's decor view and fails if a required id is absent.
        setContentView(R.layout.activity_car_detection_result);
        bindHeaderView();
        ButterKnife.bind(this);
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initListener() {
        // A row can only be clicked once errorAdapter has been set, because the list has no
        // adapter and no rows when the error section is empty.
        errorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh PageInfo copies the title, static title and status from this activity's
                // page info. The detail flow therefore receives a separate object instead of this
                // page's own instance.
                PageInfo mPageInfo = new PageInfo();
                mPageInfo.setTitle(((BaseActivity) mActivity).getPageInfo().getTitle());
                mPageInfo.setStaticTitle(((BaseActivity) mActivity).getPageInfo().getStaticTitle());
                mPageInfo.setStatus(((BaseActivity) mActivity).getPageInfo().getStatus());
                // The clicked position indexes straight into the adapter's list, which is the same
                // list initData built.
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity,
                        mPageInfo, carId, errorAdapter.getList().get(position));
            }
        });

        // This handler mirrors the error one but reads from warnAdapter. Clicks on normal rows are
        // not handled, because no listener is set on that list.
        warnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PageInfo mPageInfo = new PageInfo();
                mPageInfo.setTitle(((BaseActivity) mActivity).getPageInfo().getTitle());
                mPageInfo.setStaticTitle(((BaseActivity) mActivity).getPageInfo().getStaticTitle());
                mPageInfo.setStatus(((BaseActivity) mActivity).getPageInfo().getStatus());
                CarConditionAbnormalClickListener.onConditionItemClick(mActivity,
                        mPageInfo, carId, warnAdapter.getList().get(position));
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // These locals shadow the ListView fields of the same names, which is why initData uses
        // this.errorList and similar names whenever it means the views.
        ArrayList<CarDetectionAbnormalEntity> errorList = new ArrayList<>();
        ArrayList<CarDetectionAbnormalEntity> warnList = new ArrayList<>();
        ArrayList<CarDetectionNormalEntity> normalList = new ArrayList<>();

        // Switching on a null String throws NullPointerException, so pType must be set. A key that
        // matches no case leaves all three lists empty, so every section is hidden and status
        // stays NONE. In the matched cases resultItem must be non-null, since its fields are read
        // without a check.
        switch (pType) {
            case "fault":
                // A null or empty deals list is skipped, and the error section is then hidden.
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    // Each item becomes exactly one row, in the order the result lists it, and
                    // duplicates are kept.
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        // The icon depends only on the category, so every row on the page shares
                        // it.
                        entity.drawable = R.drawable.icon_detection_car_fault;
                        // The row keeps the category key so the click handler can tell which kind
                        // of item it received. Its title comes from the same lookup used for the
                        // page header.
                        entity.pType = "fault";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                // Notices are added to the warn list in the same way, with the same icon and
                // category.
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_fault;
                        entity.pType = "fault";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // For example, battery with two deals and one notice gives two error rows and one warn
            // row, each with the battery icon and the battery title.
            case "battery":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_battery;
                        entity.pType = "battery";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_battery;
                        entity.pType = "battery";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // Same mapping as the other categories, using the temperature icon.
            case "coolant":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_temperature;
                        entity.pType = "coolant";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_temperature;
                        entity.pType = "coolant";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // maint rows use the upkeep icon.
            case "maint":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_upkeep;
                        entity.pType = "maint";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_upkeep;
                        entity.pType = "maint";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // oil rows use the oil icon.
            case "oil":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_oil;
                        entity.pType = "oil";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_oil;
                        entity.pType = "oil";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // security rows use the protection icon.
            case "security":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_protection;
                        entity.pType = "security";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_protection;
                        entity.pType = "security";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // safedriving rows use the safety icon.
            case "safedriving":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_safety;
                        entity.pType = "safedriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_safety;
                        entity.pType = "safedriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // caredriving rows use the steer icon.
            case "caredriving":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_steer;
                        entity.pType = "caredriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_steer;
                        entity.pType = "caredriving";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // violation rows use the break icon.
            case "violation":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_break;
                        entity.pType = "violation";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_break;
                        entity.pType = "violation";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // license rows use the license icon.
            case "license":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_license;
                        entity.pType = "license";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_license;
                        entity.pType = "license";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // inspection rows use the examination icon.
            case "inspection":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_examination;
                        entity.pType = "inspection";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_examination;
                        entity.pType = "inspection";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
            // insurance rows use the insurance icon.
            case "insurance":
                if (resultItem.deals != null && resultItem.deals.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.deals) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_insurance;
                        entity.pType = "insurance";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        errorList.add(entity);
                    }
                }
                if (resultItem.notices != null && resultItem.notices.size() != 0) {
                    for (GetCarConditionTask.CommonItem.Item item : resultItem.notices) {
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.url = item.url;
                        entity.drawable = R.drawable.icon_detection_car_insurance;
                        entity.pType = "insurance";
                        entity.title = CarDetectionEntity.getTitle(entity.pType);
                        warnList.add(entity);
                    }
                }
                break;
        }

        // Sections are applied in rising severity, so the last non-empty one sets the header status.
        if (normalList.size() == 0) {
            // A hidden section keeps its adapter null, and status is left untouched.
            normalLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            // The adapter is created from this activity and then given the local list. The
            // this.normalList view then shows that list.
            normalAdapter = new CarDetectionNormalAdapter(this);
            normalAdapter.setList(normalList);
            this.normalList.setAdapter(normalAdapter);
            status = PageInfo.ColorStatus.NORMAL;
            setDetectTitle(getString(R.string.detect_normal_change_subtitle));
            setHeaderBackground(status.getColor());
        }

        // A later section sees the status set by an earlier one. Each non-empty section therefore
        // overwrites the status, subtitle and header colour set before it.
        if (warnList.size() == 0) {
            warnLayout.setVisibility(View.GONE);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnAdapter = new CarDetectionAbnormalAdapter(this);
            warnAdapter.setList(warnList);
            this.warnList.setAdapter(warnAdapter);
            // The warn section sets WARN together with the notice subtitle, and an error section
            // processed after it may still override both.
            status = PageInfo.ColorStatus.WARN;
            setDetectTitle(getString(R.string.detect_notice_change_subtitle));
            setHeaderBackground(status.getColor());
        }

        // The error section is handled last, so when it has rows it always decides the final
        // state.
        if (errorList.size() == 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorAdapter = new CarDetectionAbnormalAdapter(this);
            errorAdapter.setList(errorList);
            this.errorList.setAdapter(errorAdapter);
            // In the battery example, the warn branch first sets WARN and the notice subtitle.
            // This branch then replaces them with ERROR and the deal subtitle, and the header ends
            // in ERROR's colour.
            status = PageInfo.ColorStatus.ERROR;
            setDetectTitle(getString(R.string.detect_deal_change_subtitle));
            setHeaderBackground(status.getColor());
        }
    }

}
