/*
 * Lets the user pick several music items, either from favourites (type 3) or from a list supplied
 * by KMDownloadUtil, and remove them in one action. onCreate binds the views, registers on the
 * event bus and fills mMusicInfos from the chosen source before handing that list to the adapter.
 * The select-all checkbox and each per-row CheckBoxStateChangeEvent both update mChoosedList,
 * which then drives the delete button's enabled look and the select-all state. Tapping delete
 * either asks KMSourceUtil to unfavourite the chosen ids or passes the items to KMDownloadUtil; on
 * the download path the screen closes only when a DeleteDownloadFailShowDialogEvent arrives.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayDeleteDownloadActivity extends BaseActivity {

    @BindView(R.id.delete_download_list)
    RecyclerView mDeleteList;
    @BindView(R.id.delete_all_selete)
    CheckBox mAllChecked;
    @BindView(R.id.right_delete_layout)
    LinearLayout mDeleteLayout;
    @BindView(R.id.right_delete_icon)
    ImageView mRightDeleteIcon;
    @BindView(R.id.right_delete_text)
    TextView mRightDeleteText;
    private KplayDeleteDownloadAdapter mDeleteDownloadAdapter;
    //type=3表示收藏
    private int type;
    /**
     * The adapter receives this same list instance, and the row positions in its checkbox map
     * index into it.
     */
    private ArrayList<MusicInfo> mMusicInfos = new ArrayList<>();
    //点击删除后，保存需要删除的数据源
    private ArrayList<MusicInfo> mChoosedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_delete_download_activity);
        bindHeaderView();
        // Runs after setContentView so that the bound views already exist in the inflated layout.
        ButterKnife.bind(this);

        // The guard keeps a recreated or re-entered onCreate from registering this activity a
        // second time.
        if (!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }

        initView();
    }

    private void initView(){
        setLeftTitle();
        type = IntentExtra.getBatchRemoveType(getIntent());
        if (type == 3){
            getFavouriteData();
        }else{
            // Any type other than 3 takes its rows from KMDownloadUtil, keyed by the same type
            // value.
            mMusicInfos.addAll(KMDownloadUtil.getInstance().getVolumeDeleteData(type));
        }

        mDeleteList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDeleteDownloadAdapter = new KplayDeleteDownloadAdapter(mActivity,mMusicInfos);
        mDeleteList.setAdapter(mDeleteDownloadAdapter);
    }

    @OnClick(R.id.delete_all_selete)
    void setAllChecked(){
        if (mAllChecked.isChecked()){
            for (int i = 0;i<mMusicInfos.size();i++){
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i,true);
            }
            mChoosedList.clear();
            mChoosedList.addAll(mMusicInfos);
        }else {
            for (int i = 0;i<mMusicInfos.size();i++){
                KplayDeleteDownloadAdapter.getCheckBoxStatus().put(i,false);
            }
            mChoosedList.clear();
        }
        // Rows read their checked state from the map, so they must be redrawn after it changes.
        mDeleteDownloadAdapter.notifyDataSetChanged();
        setRightTip();
    }

    /**
     * 接收Event
     */
    public void onEventMainThread(CheckBoxStateChangeEvent event){
        if (event != null){
            if (event.isChecked()){
                mChoosedList.add(event.getMusicInfo());
            }else {
                mChoosedList.remove(event.getMusicInfo());
            }
            setRightTip();
            setAllCheckedStatus();
        }
    }

    /**
     * 设置全选的状态
     */
    private void setAllCheckedStatus(){
        // Compared with the adapter count rather than mMusicInfos, which is the same list here.
        if (mDeleteDownloadAdapter.getItemCount() == mChoosedList.size()){
            mAllChecked.setChecked(true);
        }else{
            mAllChecked.setChecked(false);
        }
    }

    /**
     * 设置右侧提示
     */
    private void setRightTip(){
        // The delete layout accepts clicks only while at least one item is chosen, so deleteAll is
        // never reached through it with an empty selection.
        if (mChoosedList.size() != 0){
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_clickable);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_download_delete_text));
            mDeleteLayout.setClickable(true);
        }else{
            mRightDeleteIcon.setImageResource(R.drawable.kplay_delete_download_delete_unclick);
            mRightDeleteText.setTextColor(getResources().getColor(R.color.kplay_delete_text_unclick));
            mDeleteLayout.setClickable(false);
        }
    }

    /**
     * 处理删除下载失败事件
     */
    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event){
        if (event != null){
            if (!event.isShowDialog()){
                finish();
            }else{
                if (event.getActivityInfo() == 2){
                    // Playback-related failures get their own message; both dialogs close the
                    // screen when their button is pressed.
                    if (event.isPlayOrPauseFail()){
                        DialogUtils.showAlertDialog(mActivity,
                                getResources().getString(R.string.tip),
                                getResources().getString(R.string.kplay_delete_download_fail_play_or_pause),
                                getResources().getString(R.string.know),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }else {
                        DialogUtils.showAlertDialog(mActivity,
                                getResources().getString(R.string.tip),
                                getResources().getString(R.string.kplay_delete_download_fail_normal),
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                    }
                }
            }
        }
    }

    @OnClick(R.id.right_delete_layout)
    void deleteAll(){
        if (type == 3){
            ArrayList<String> idList = new ArrayList<>();
            for (MusicInfo info:mChoosedList){
                if (info != null)
                    idList.add(info.adid);
            }
            KMSourceUtil.getInstance().favouriteAddOrdel(false, idList, new KMSourceUtil.FavouriteCallBack() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFail() {
                    ToastUtils.showFailure(mActivity,getString(R.string.common_text_opera_fail));
                }

                @Override
                public void onError() {
                    ToastUtils.showError(mActivity);
                }
            });
        }else{
            // The download path does not finish here; closing is left to the failure or result
            // event handler above.
            KMDownloadUtil.getInstance().deleteMusics(mActivity, mChoosedList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBusManager.global().unregister(this);
    }

    private void getFavouriteData(){
        ArrayList<MusicInfo> fList = KMSourceUtil.getInstance().getFavoriteList();
        // A null or empty favourites list leaves mMusicInfos as it was, which is empty on first
        // load.
        if (fList != null && fList.size() > 0){
            mMusicInfos.clear();
            mMusicInfos.addAll(fList);
        }
    }
}
