/*
 * Shows a service page in a WebView whose start address depends on where the device was last seen.
 * After the view is bound, loadStartPage reads the last saved location and asks PeldenoSearch to
 * turn it into a city name. Only then, from the geocode callback or directly when the request is
 * not accepted, does loadStartPageStep2 build the URL and load it through a WebViewController.
 * Page start, resume and destroy are reported to PeldenoStatsCommonAgent with the controller or
 * URL.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeOption;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class ServiceMenuFragment extends BaseFragment {
  @BindView(R.id.load_web_wv) WebView mWebView;
  @BindView(R.id.webview_layout) RelativeLayout mMainLayout;
  @BindView(R.id.loading) ProgressBar mProgressBar;

  private PeldenoSearch mPeldenoSearch;
  private String mDeviceCityName;
  private WebViewController mWebViewController;
  /**
   * Stay 0 when no location has been saved, and those zeros are then used both for the geocode
   * request and the page URL.
   */
  protected double mDeviceLat = 0;
  protected double mDeviceLng = 0;

  public ServiceMenuFragment() {
    mDeviceCityName = "";   //添加默认值
  }


  @Override
  public boolean isStatsPage() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, before onActivityCreated uses it, and destroyed in onDestroy.
    mPeldenoSearch = new PeldenoSearch();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_menu_service, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadStartPage();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mPeldenoSearch != null) {
      mPeldenoSearch.destroy();
    }
    PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990011", mWebViewController);
  }

  public void loadStartPage() {
    PeldenoMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);
    if (devicePoint != null) {
      mDeviceLat = devicePoint.lat;
      mDeviceLng = devicePoint.lng;
    }
    // Both branches continue to step 2; a null result keeps the previous city name, which is the
    // empty default on a first load.
    mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {
      @Override
      public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
          mDeviceCityName = result.getCity();
          loadStartPageStep2();
        } else {
          loadStartPageStep2();
        }
      }
    });
    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
    option.setLatLng(new PeldenoMapLatLng(mDeviceLat, mDeviceLng));
    // When the request is not accepted, step 2 runs at once instead of waiting for the listener.
    if (!mPeldenoSearch.requestReverseGeocode(option)) {
      loadStartPageStep2();
    }
  }

  /**
   * The controller is made only once, so repeated calls just rebuild the URL from the current city
   * and location and load it again.
   */
  private void loadStartPageStep2() {
    if (mWebViewController == null) {
      mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView,
          mProgressBar, "", new WebViewController.WebViewCallback() {
            @Override
            public void onPageStarted(String url) {

            }

            @Override
            public void onTitleUpdate(String title) {
              setHeaderTitle(title);
            }

            @Override
            public void onStatsPage(String url) {
                // Pages reached inside the WebView are reported with the same event code as the
                // start page but with "2" in place of "1".
                PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", url, "2");
            }
          });
    }
    String mStartUrl = WebViewUrl.getServicePlazaUrl
        (mDeviceCityName, mActivity.getPackageName(), mDeviceLat, mDeviceLng, mActivity);
    mWebViewController.setStartUrl(mStartUrl);
    mWebViewController.loadStartPage();
    PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990010", mStartUrl, "1");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mWebViewController.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onResume() {
    // No resume event is sent while isFirstTimeEnterResume is set; super.onResume runs afterward,
    // so the flag is read before the base class handles this resume.
    if (!isFirstTimeEnterResume) {
      PeldenoStatsCommonAgent.onH5PageEvnet(mActivity, "19990009", mWebViewController);
    }
    super.onResume();
  }
}
