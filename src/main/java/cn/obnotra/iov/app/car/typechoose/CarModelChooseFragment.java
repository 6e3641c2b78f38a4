/*
 * Shows the model years of one series, fetched from CarWebService, and passes a tapped year to
 * CarTypeChooseActivity.onCarModelChose. newInstance puts the series id and the model-only flag
 * into the arguments, onCreate reads them back, and onCreateView shows or hides the tip and wires
 * the list to a CommonAdapter. onActivityCreated builds the tip module before the first fetch,
 * because the response callbacks report through it and its retry fetches again. The host must be a
 * CarTypeChooseActivity.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.cstonline.peldeno3.R;

/**
 * Last step of the model choice: the model years of one series. A tapped year goes to the
 * hosting CarTypeChooseActivity. In model-only mode (the series was known before) a tip above the
 * list says so.
 */
public final class CarModelChooseFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Argument keys, written by newInstance and read back by onCreate.
     */
    public static final String FRAGMENT_ARG_KEY_TYPE_ID = "typeId";
    public static final String FRAGMENT_ARG_KEY_MODEL_ONLY = "modelOnly";

    private CarTypeChooseActivity mActivity;
    private FrameLayout mMainLayout;
    private ListView mModelLv;
    private TextView mTipTv;
    private ViewTipModule mTipModule;
    private CommonAdapter<CarModelBean> mAdapter;
    private String mTypeId;
    private boolean mModelOnly;

    /**
     * The values go through the arguments Bundle so that they are restored when the framework
     * re-creates the fragment.
     */
    public static CarModelChooseFragment newInstance(String typeId, boolean modelOnly) {
        CarModelChooseFragment instance = new CarModelChooseFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_ARG_KEY_TYPE_ID, typeId);
        args.putBoolean(FRAGMENT_ARG_KEY_MODEL_ONLY, modelOnly);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any other host fails at attach time, before a tap could call onCarModelChose.
            mActivity = (CarTypeChooseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity 必须是 " + CarTypeChooseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mTypeId stays null and mModelOnly stays false, so the tip is hidden.
        if (args != null) {
            mTypeId = args.getString(FRAGMENT_ARG_KEY_TYPE_ID);
            mModelOnly = args.getBoolean(FRAGMENT_ARG_KEY_MODEL_ONLY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.car_type_choose_model_fragment, container, false);
        mMainLayout = (FrameLayout) v.findViewById(R.id.car_model_choose_main_layout);
        mModelLv = (ListView) v.findViewById(R.id.car_model_choose_list_v);
        mTipTv = (TextView) v.findViewById(R.id.car_model_choose_tip);
        // Visibility is set once, when the view is created.
        if (mModelOnly) {
            ViewUtils.visible(mTipTv);
        } else {
            ViewUtils.gone(mTipTv);
        }
        // Starts with no data; the override sets only the year name on the row view returned by
        // super.getView.
        mAdapter = new CommonAdapter<CarModelBean>(mActivity, R.layout.car_type_choose_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(R.id.car_type_choose_item_name)).setText(getItem(position).yearName);
                return view;
            }
        };
        mModelLv.setAdapter(mAdapter);
        mModelLv.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mModelLv, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getModelData();
            }
        });
        getModelData();
    }

    void getModelData() {
        CarWebService.getInstance().getCarModelList(true, mTypeId, null,
                new MyAppServerGetTaskCallback<GetCarModelListTask.QueryParams, GetCarModelListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarModelListTask.QueryParams queryParams, Void noMeaning, GetCarModelListTask.ResJO resJO) {
                        // A null response, a null result or an empty list all show the no-data
                        // state.
                        if (resJO == null || resJO.result == null || resJO.result.isEmpty()) {
                            mTipModule.showNoDataState();
                        } else {
                            // The success state is shown before the rows are added, so the list is
                            // visible when the models arrive.
                            mTipModule.showSuccessState();
                            mAdapter.addAll(resJO.result);
                        }
                    }

                    @Override
                    public void onFailure(GetCarModelListTask.QueryParams queryParams, Void noMeaning, GetCarModelListTask.ResJO resJO) {
                        // "error_1" marks a failure reported by the server; "error_2" marks an
                        // error thrown during the request.
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the host activity is destroyed, marking the response
                        // as not to be taken.
                        return !mActivity.isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The model year is read from the adapter at the tapped position and passed on whole.
        mActivity.onCarModelChose(mAdapter.getItem(position));
    }
}
