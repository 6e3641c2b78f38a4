/*
 * Opens the kplay music page in drive mode with the header hidden. onCreate sets the window flags
 * before setContentView, installs the fragments and sends a points update to the user service. Of
 * the OnSwitchFragmentListener callbacks, only switchToMapFragment does anything here; it is how
 * the splash asks to be removed.
 */
package cn.obnotra.iov.app.drive;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.drive.drivekplay.KplayFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.cstonline.peldeno3.R;

/**
 * Hosts KplayFragment with the screen kept on and shown over the keyguard; the first time, the
 * drive-mode splash covers it until it has faded.
 */
public class KplayActivity extends BaseActivity implements OnSwitchFragmentListener {

    private KplayFragment mKplayFragment;
    private DriveModeSplashFragment mSplashFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Volume keys adjust the music stream even while nothing is playing.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_drive_mode);
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle("kplay");
        setTitleVisibility(View.GONE);
        setPageInfoStatic();
        initFragment();
        //添加成长值，积分
        UserWebService.getInstance().sendPointsGrowUp(1,"");
    }

    private void initFragment() {
        mKplayFragment = KplayFragment.newInstance();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace clears anything already in the container; the splash is then added on top so it
        // covers the player, and both changes commit together.
        fragmentTransaction.replace(R.id.drive_mode_content, mKplayFragment);
        // The splash is added only while preferences say it still needs showing.
        if (SharedPreferencesUtils.driveSplashNeedShow(this)) {
            mSplashFragment = DriveModeSplashFragment.newInstance();
            fragmentTransaction.add(R.id.drive_mode_content, mSplashFragment);
        }
        fragmentTransaction.commit();
    }

    /** 开场图淡出后移走，露出酷音页 */
    @Override
    public void switchToMapFragment() {
        // Skipped once the splash is removed or while the activity is finishing.
        // commitAllowingStateLoss lets the removal go through even if the fade ends after the
        // activity has saved its state.
        if (mSplashFragment != null && !isFinishing()) {
            getFragmentManager().beginTransaction().remove(mSplashFragment).commitAllowingStateLoss();
            mSplashFragment = null;
        }
    }

    @Override
    public void switchToKPlayFragment() {
    }

    @Override
    public void switchToNearFragment(String keywords) {
    }

    @Override
    public void switchToVoiceFragment() {
    }

    @Override
    public void showMapMask() {
    }

    @Override
    public void hideVoiceFragment() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwards the restart to the fragment; onCreate always sets mKplayFragment before any
        // restart.
        mKplayFragment.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, passing this activity to the player's network-change registration.
        KMusicPlayer.getInstance().registerKplayNetChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
