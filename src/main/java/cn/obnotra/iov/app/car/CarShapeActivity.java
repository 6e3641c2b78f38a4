/*
 * Lets the user pick a car appearance: a color from one grid, then an outline image from a second
 * grid filled with that color's outlines. A starting outline url is read from the launching
 * intent, the colors and their outlines are fetched through CarWebService, and the color and
 * outline matching that url (or the first ones) are preselected. Selection lives in the isChecked
 * flags of the adapter items, plus mCurrentShapeUrl and DEFAULT_SHAPE_INDEX. init must build both
 * adapters before the request is sent, because the response handler fills them. Saving hands the
 * current url back to the caller with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CarShapeBean;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarShapeTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class CarShapeActivity extends BaseActivity {

    @BindView(R.id.car_shape_color_grid)
    GridView mCarShapeColorGrid;
    @BindView(R.id.car_shape_grid)
    GridView mCarShapeGrid;
    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;

    /**
     * Outline url of the current choice. It starts as the intent value, changes on every grid
     * click and is what doSave returns.
     */
    String mCurrentShapeUrl;

    CommonAdapter<GetCarShapeTask.ResJO.Result.Color> carColorAdapter;
    CommonAdapter<CarShapeBean> carShapeAdapter;
    String colorHoloUrl;
    /**
     * Colors from the last successful response. checkedColorAndShapeByIndex indexes this list with
     * a carColorAdapter index, so both must keep the same order.
     */
    List<GetCarShapeTask.ResJO.Result.Color> mColors;
    ViewTipModule mViewTipModule;

    /**
     * Position of the checked outline in the shape grid; it changes on clicks. On a color click
     * the same position is checked in the new color's list: with outline 2 chosen, picking another
     * color checks that color's outline 2.
     */
    private int DEFAULT_SHAPE_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_shape_act);
        bindHeaderView();
        // Binding must precede init, which uses the grids and layouts straight away.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.save));
        // Read the intent first so mCurrentShapeUrl is set before the response reaches notifyData.
        getParameter();
        init();
    }


    @Override
    public String[] getStatsPageInfo() {
        // Page identifier returned to the statistics code of the base activity.
        return new String[]{
                "1020003"
        };
    }

    void getParameter() {
        Intent intent = getIntent();
        mCurrentShapeUrl = IntentExtra.getCarShapeUrl(intent);
    }

    void init() {
        carColorAdapter = new CommonAdapter<GetCarShapeTask.ResJO.Result.Color>(mActivity, R.layout.car_color_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                GetCarShapeTask.ResJO.Result.Color colorInfo = getItem(position);
                if (colorInfo != null) {
                    ImageView colorImage = ViewHolder.get(view, R.id.car_color_image);
                    ImageView colorHoloImage = ViewHolder.get(view, R.id.car_color_holo_image);
                    // An empty url clears the image explicitly, so a reused row never shows the
                    // previous item's picture; the holo image is cleared the same way.
                    if (MyTextUtils.isNotEmpty(colorInfo.color)) {
                        ImageLoaderHelper.displayCarAppearanceImage(colorInfo.color, colorImage);
                    } else {
                        colorImage.setImageResource(R.drawable.transparent);
                    }
                    if (colorInfo.isChecked) {
                        ImageLoaderHelper.displayFromDrawable(R.drawable.choose_circle, colorHoloImage);
                    } else {
                        colorHoloImage.setImageResource(R.color.transparent);
                    }
                }
                return view;
            }
        };
        // A transparent selector hides the default press highlight; the checked state is drawn by
        // the holo image instead.
        mCarShapeColorGrid.setSelector(new ColorDrawable(0));
        mCarShapeColorGrid.setAdapter(carColorAdapter);
        mCarShapeColorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GetCarShapeTask.ResJO.Result.Color color = carColorAdapter.getItem(position);
                // Loads the tapped color's outlines, checks the color, keeps the previous outline
                // position, and takes that outline's url as the current choice.
                notifyShapeData(color.outline);
                checkedColorByIndex(position);
                checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
                mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
            }
        });

        carShapeAdapter = new CommonAdapter<CarShapeBean>(mActivity, R.layout.car_shape_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                CarShapeBean item = getItem(position);
                if (item != null) {
                    ImageView shapeImage = ViewHolder.get(view, R.id.car_shape_image);
                    ImageView shapeHoloImage = ViewHolder.get(view, R.id.car_shape_holo_image);
                    if (MyTextUtils.isNotEmpty(item.caroutline)) {
                        ImageLoaderHelper.displayCarAppearanceImage(item.caroutline, shapeImage);
                    } else {
                        shapeImage.setImageResource(R.drawable.transparent);
                    }
                    if (item.isChecked) {
                        ImageLoaderHelper.displayFromDrawable(R.drawable.choose_car, shapeHoloImage);
                    } else {
                        shapeHoloImage.setImageResource(R.color.transparent);
                    }
                }
                return view;
            }
        };
        mCarShapeGrid.setSelector(new ColorDrawable(0));
        mCarShapeGrid.setAdapter(carShapeAdapter);
        mCarShapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered so a later color change checks the outline at this same position.
                DEFAULT_SHAPE_INDEX = position;
                mCurrentShapeUrl = carShapeAdapter.getItem(DEFAULT_SHAPE_INDEX).caroutline;
                checkedShapeByIndex(position);
            }
        });
        // The tip module's retry calls back into requestShapeData; it toggles between mMainLayout
        // and mDataLayout according to the success or fail state.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestShapeData();
            }
        });
        requestShapeData();
    }

    void requestShapeData() {
        CarWebService.getInstance().getShapeData(true, new MyAppServerGetTaskCallback<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                // Responses are accepted only while the activity is not destroyed.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetCarShapeTask.QueryParams requestData, Void info, GetCarShapeTask.ResJO resJO) {
                // Both fields are stored before notifyData, because checkedColorAndShapeByIndex
                // reads mColors.
                colorHoloUrl = resJO.result.colorhalo;
                mColors = resJO.result.colors;
                notifyData(mColors);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetCarShapeTask.QueryParams requestData, Void info, GetCarShapeTask.ResJO resJO) {
                // A server-side failure and a thrown error show the fail state with different
                // codes, so the two cases can be told apart.
                mViewTipModule.showFailState("error_1");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("error_2");
            }
        });
    }

    void notifyData(List<GetCarShapeTask.ResJO.Result.Color> colorList) {
        // A null or empty list leaves both grids empty, but onSuccess still shows the success
        // state.
        if (colorList != null && colorList.size() > 0) {
            carColorAdapter.addAll(colorList);
            // With a url from the intent the matching pair is searched for; otherwise the first
            // color and its first outline are chosen.
            if (MyTextUtils.isNotEmpty(mCurrentShapeUrl)) {
                checkedColorAndShapeByIndex(mCurrentShapeUrl);
            } else {
                defaultSelect(colorList.get(0).outline);
            }
        }
    }

    /**
     * Selects color 0 and outline 0 and takes outline 0's url. This assumes the first color has at
     * least one outline.
     */
    void defaultSelect(List<CarShapeBean> outline) {
        notifyShapeData(outline);
        checkedColorByIndex(0);
        checkedShapeByIndex(0);
        mCurrentShapeUrl = carShapeAdapter.getItem(0).caroutline ;
    }

    void notifyShapeData(List<CarShapeBean> outline) {
        carShapeAdapter.addAll(outline);
    }

    /**
     * Leaves exactly one item checked; a position outside the list clears every check. Nothing
     * happens before init has created the adapter.
     */
    void checkedColorByIndex(int position) {
        if (carColorAdapter != null) {
            int len = carColorAdapter.getCount();
            for (int j = 0; j < len; j++) {
                if (j == position) {
                    carColorAdapter.getItem(j).isChecked = true;
                } else {
                    carColorAdapter.getItem(j).isChecked = false;
                }
            }
            carColorAdapter.notifyDataSetChanged();
        }
    }

    void checkedShapeByIndex(int position) {
        if (carShapeAdapter != null) {
            int len = carShapeAdapter.getCount();
            for (int j = 0; j < len; j++) {
                if (j == position) {
                    carShapeAdapter.getItem(j).isChecked = true;
                } else {
                    carShapeAdapter.getItem(j).isChecked = false;
                }
            }
            carShapeAdapter.notifyDataSetChanged();
        }
    }

    // Selects the color and shape whose outline matches the given url, falling back to the first ones
    void checkedColorAndShapeByIndex(String url) {
        // Searches colors in order and, within each, its outlines, stopping at the first outline
        // whose caroutline equals url. For example, a match in color 1 at outline 2 gives
        // colorIndex 1 and shapeIndex 2.
        int i, j;
        int colorIndex = -1, shapeIndex = -1;
        int colorLen = carColorAdapter.getCount();
        for (i = 0; i < colorLen; i++) {
            // The inner break only leaves the outline loop, so this check ends the color loop
            // after a match.
            if (shapeIndex > -1) break;
            GetCarShapeTask.ResJO.Result.Color color = carColorAdapter.getItem(i);
            if (color.outline != null) {
                int jLen = color.outline.size();
                for (j = 0; j < jLen; j++) {
                    CarShapeBean carShapeBean = color.outline.get(j);
                    if (url.equals(carShapeBean.caroutline)) {
                        colorIndex = i;
                        shapeIndex = j;
                        break;
                    }
                }
            }
        }
        // With no match, both indexes fall back to 0, and mCurrentShapeUrl keeps the intent value.
        if (colorLen > 0) {
            if (colorIndex < 0) {
                colorIndex = 0;
            }
            checkedColorByIndex(colorIndex);
            notifyShapeData(mColors.get(colorIndex).outline);
        }
        DEFAULT_SHAPE_INDEX =  shapeIndex >= 0 ? shapeIndex : 0;
        checkedShapeByIndex(DEFAULT_SHAPE_INDEX);
    }

    /**
     * Bound to the header's right title, which onCreate labels with the save string.
     */
    @OnClick(R.id.header_right_title)
    protected void doSave() {
        // The launching intent is reused as the result, so its other extras go back to the caller
        // along with the url.
        Intent resuIntent = getIntent();
        IntentExtra.setCarShapeUrl(resuIntent, mCurrentShapeUrl);
        setResult(RESULT_OK, resuIntent);
        finish();
    }

}
