/*
 * Shows a list of authorization items parsed from a JSON result, and can save the list as an image
 * file. onCreate keeps the activity, and onCreateView binds the views and attaches the adapter.
 * setAuthList parses the result and passes it, together with the shared mCarInfo, authItems and
 * authMap, to PublicUtils.getDataMap. It then hands authItems to the adapter, whose getView styles
 * each row through adapterItemViewProcess. shot renders the ListView to a bitmap, saves it to a
 * temporary file and reports the path, or null, to the ShotListener. setAuthList and shot depend
 * on onCreateView having run, because the adapter and the list view are only set there.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationListDetailFragment extends Fragment{

    private static final String TAG = AuthorizationListDetailFragment.class.getSimpleName();
    /**
     * Set in onCreate, so it is null before then. It is the context for the adapter, toasts, image
     * saving and row click handling.
     */
    Activity mActivity;

    /**
     * Both bound fields stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.detail_list_layout)
    ListView mDetailListLayout;

    /**
     * May be null. shot checks it before every callback.
     */
    ShotListener mShotListener;
    /**
     * One shared instance, filled through PublicUtils.getDataMap, read for the plate number in car
     * rows and passed to PublicUtils.eventPross on clicks.
     */
    private CarInfo mCarInfo = new CarInfo();

    /**
     * Created lazily in setAdapter, wrapping authItems as its backing list.
     */
    MineAdapter<AuthItem> mAuthItemQuickAdapter;
    ArrayList<AuthItem> authItems = new ArrayList<>();
    /**
     * Only passed to PublicUtils.getDataMap; nothing else in this class reads it.
     */
    Map<String, AuthItem> authMap = new HashMap<>();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.authorization_detail_fr, container, false);
        // Binding must come before setAdapter, which calls setAdapter on mDetailListLayout.
        ButterKnife.bind(this, view);

        setAdapter();
        return view;
    }

    //--------------------------------------请求成功获取公开信息数据---------------------------------------------//
    public void setAuthList(String resultStr){
        try {
            // Any exception, such as malformed JSON, is caught below and only printed, leaving the
            // list as it was.
            GetPublicEmpowerTask.ResJO.Result result = MyJsonUtils.jsonToBean(resultStr, GetPublicEmpowerTask.ResJO.Result.class);
            PublicUtils.getDataMap(result, mCarInfo, authItems, authMap, false);

            mAuthItemQuickAdapter.addAll(authItems);
            // Redraws the visible rows from the adapter's current contents.
            mAuthItemQuickAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------截取屏幕-------------------------------------------//
    public void shot() {
        // Posting defers the capture until the ListView has a layout pass. Called before layout,
        // height or width reads 0 and the else branch reports null.
        mDetailListLayout.post(new Runnable() {
            @Override
            public void run() {
                ListView listView = mDetailListLayout;
                //获取ListView的总高和总宽
                int h = listView.getHeight();
                int w = listView.getWidth();
                if (h > 0 && w > 0) {
                    Bitmap scorllBm = ViewUtils.getBitmapFromView(listView, h, w);
                    // If saving fails, a client error toast is shown and the listener is not
                    // called at all.
                    boolean saved = ImageUtils.saveShareImageToTempFile(mActivity, scorllBm);
                    if (!saved) {
                        ToastUtils.showClientError(mActivity);
                    } else {
                        // The path comes from ImageUtils by the activity, not from the save call's
                        // result.
                        String imgPath = ImageUtils.getShareImageTempFilePath(mActivity);
                        if (mShotListener != null) {
                            mShotListener.getShotImagePath(imgPath);
                        }
                    }
                } else {
                    Log.e(TAG,":他妹的，居然报错了");
                    // A zero size still gives the listener a callback, with a null path.
                    if (mShotListener != null) {
                        mShotListener.getShotImagePath(null);
                    }
                }
            }
        });
    }


    public void setShotListener(ShotListener shotListener) {
        mShotListener = shotListener;
    }

    //------------------------------------初始化adapter----------------------------------------//
    void setAdapter(){
        // An existing adapter is reused when the view is recreated, so its items persist, but it
        // is re-attached to each newly bound ListView.
        if (mAuthItemQuickAdapter == null){
            mAuthItemQuickAdapter = new MineAdapter<>(mActivity, R.layout.authorization_detail_list_item, authItems);
        }
        mDetailListLayout.setAdapter(mAuthItemQuickAdapter);
    }

    //------------------------------------图片截取接口----------------------------------------//
    interface ShotListener {
        void getShotImagePath(String imagePath);
    }

    /**
     * Declared as an inner class so getView can call the fragment's adapterItemViewProcess and
     * read mCarInfo.
     */
    public class MineAdapter<T> extends CommonAdapter<AuthItem> {
        public MineAdapter(Context context, int layoutId, List<AuthItem> adapterList) {
            super(context, layoutId, adapterList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter supplies the row view, possibly recycled, and this override then
            // adjusts it for the item.
            View view = super.getView(position, convertView, parent);
            AuthItem authItem = getItem(position);
            if (authItem != null) {
                adapterItemViewProcess(view, authItem);
            }
            return view;
        }
    }

    /**
     * Rows are recycled, so each branch sets the visibility of every section it depends on. A
     * dataType outside 1 to 4 changes nothing, and the row keeps whatever state its recycled view
     * had.
     */
    void adapterItemViewProcess(View convertView, AuthItem authItem){
        LinearLayout linPerson = ViewHolder. get(convertView, R.id.authorization_list_personal_header_layout);
        LinearLayout linCar = ViewHolder. get(convertView, R.id.authorization_list_car_header_layout);
        LinearLayout linDataItem = ViewHolder. get(convertView, R.id.authorization_list_data_item_layout);

        View linCarArrow = ViewHolder. get(convertView, R.id.authorization_list_car_arrow_v);
        TextView textCarInfo = ViewHolder. get(convertView, R.id.authorization_list_car_info_tv);
        TextView textDataName = ViewHolder. get(convertView, R.id.authorization_list_data_item_name_text);
        TextView textDataVal = ViewHolder. get(convertView, R.id.authorization_list_data_item_val_text);
        View textDataArrow = ViewHolder. get(convertView, R.id.authorization_list_data_item_arrow_view);

        View checkView = ViewHolder. get(convertView, R.id.authorization_list_data_item_check);

        //根据数据类型进行显示
        if (authItem.dataType == 1){//--------------person User-----------------//
            ViewUtils.visible(linPerson);
            ViewUtils.gone(linCar, linDataItem);

        }else if (authItem.dataType == 2){//--------------Car----------------//
            // Car rows hide the arrow and always show the plate number from mCarInfo, not from the
            // item.
            ViewUtils.visible(linCar);
            ViewUtils.gone(linPerson, linDataItem, linCarArrow);
            textCarInfo.setText(mCarInfo.plateNum);

        }else if (authItem.dataType == 3 || authItem.dataType == 4){//--------------数据项目----------------//
            ViewUtils.visible(linDataItem);
            ViewUtils.gone(linPerson, checkView, linCar);
            textDataName.setText(authItem.data.name);
            textDataVal.setText(authItem.data.getShowDesc());
            // The arrow is shown only for editable values. For example, a mileage or plate-number
            // StringVal is not editable.
            ViewUtils.setVisible(textDataArrow, authItem.data.isEnableEdit());

            // A new listener replaces the old one on every bind, so a recycled row never acts on
            // its previous item. A click does nothing unless isEnableShow is true.
            linDataItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (authItem.data.isEnableShow()){
                        PublicUtils.eventPross(mActivity, mCarInfo, authItem, false);
                    }
                }
            });
        }
    }
}
