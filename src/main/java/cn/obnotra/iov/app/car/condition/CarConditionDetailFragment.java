/*
 * Shows a car's OBD item table in one list through a ConditionResultNormalAdapter that is filled
 * once, when the view is created. The hosting activity's intent is checked first for a stored
 * detail result. Only when it has none is the car id from the fragment arguments used to fetch
 * live data from CarWebService. The adapter is the state shared between onCreateView and the
 * asynchronous callback, which passes it nonaccitems, accitems and acc.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailsObdTask;
import cn.cstonline.peldeno3.R;

/**
 * The OBD data table of a car: the one stored with a snapshot when the hosting screen's intent
 * carries it, else the car's live data.
 */
public class CarConditionDetailFragment extends Fragment {
    private static final String ARG_CAR_ID = "carId";
    private ConditionResultNormalAdapter mAdapter;

    /**
     * The car id travels in the arguments Bundle, so it survives the framework recreating the
     * fragment.
     */
    public static CarConditionDetailFragment newInstance(String carId) {
        CarConditionDetailFragment fragment = new CarConditionDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAR_ID, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.car_condition_detail_fragment, container, false);
        ListView listView = (ListView) v.findViewById(R.id.condition_detail_list);
        // Created with no lists, so the list shows empty until setList is called.
        mAdapter = new ConditionResultNormalAdapter(getActivity(), null, null, -1, 1);
        listView.setAdapter(mAdapter);
        // Read from the host activity's intent, not the arguments; a host started with a stored
        // result shows it and makes no request.
        GetCarConditionDetailTask.ResJO.Result snapshot = IntentExtra.getConditionDetail(getActivity().getIntent());
        if (snapshot != null) {
            mAdapter.setList(snapshot.nonaccitems, snapshot.accitems, snapshot.acc);
        } else {
            // Relies on the arguments set by newInstance.
            load(getArguments().getString(ARG_CAR_ID));
        }
        return v;
    }

    private void load(String carId) {
        CarWebService.getInstance().getCarConditionDetailsObd(carId,
                new MyAppServerGetTaskCallback<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionDetailsObdTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailsObdTask.ResJO resJO) {
                        // A success without a result leaves the list empty and shows no message.
                        if (resJO != null && resJO.result != null) {
                            mAdapter.setList(resJO.result.nonaccitems, resJO.result.accitems, resJO.result.acc);
                        }
                    }

                    @Override
                    public void onFailure(GetCarConditionDetailsObdTask.QueryParams queryParams, Void aVoid, GetCarConditionDetailsObdTask.ResJO resJO) {
                        ToastUtils.showFailure(getActivity(), resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(getActivity());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Applies the response only while the fragment is attached and its
                        // BaseActivity host is not destroyed, since the handlers use getActivity
                        // and mAdapter.
                        return isAdded() && !((BaseActivity) getActivity()).isDestroyedCompat();
                    }
                });
    }
}
