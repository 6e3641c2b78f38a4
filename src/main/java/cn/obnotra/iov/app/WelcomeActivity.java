/*
 * Shows a full-screen set of swipeable welcome images, with an enter button that appears on the
 * last page. The adapter builds one page per image id supplied by InitManager. The indicator's
 * page-change callback decides whether the button or the dot indicator is visible. When the
 * activity was started with ACTION_FIRST_LAUNCH, enter opens home if an account is logged in or
 * login otherwise, and then the activity finishes. Resume and pause report page and session timing
 * to StatisticsUtils; resume also clears unread counts and notifications.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends Activity {

	private ImageButton mEnterBtn;
	private CirclePageIndicator mIndicator;

	public static final String ACTION_FIRST_LAUNCH = "ACTION_FIRST_LAUNCH";

	Activity mActivity;
	/**
	 * True only when the starting intent's action is ACTION_FIRST_LAUNCH; otherwise enter just
	 * closes this screen.
	 */
	boolean mIsFirstLaunch;
	private PageInfo mPageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		if (i != null && ACTION_FIRST_LAUNCH.equals(i.getAction())) {
			mIsFirstLaunch = true;
		}

		// The content view must be set before findViewById and initViewPager, which assume these
		// views exist.
		setContentView(R.layout.welcome_activity);
		mEnterBtn = (ImageButton) findViewById(R.id.enter);
		mEnterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsFirstLaunch) {
					if (AppHelper.getInstance().existLoggedInAccount()) {
						ActivityNavHome.getInstance().startHomeActivity(mActivity);
					} else {
						// Forwards the page info carried in this activity's starting intent to the
						// login screen.
						ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
					}
				}
				// Runs in both branches and also when this is not a first launch, so pressing
				// enter always closes this screen.
				finish();
			}
		});

		initViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.pageStart(getClass().getSimpleName());
		StatisticsUtils.sessionStart(this);
		NotifyManager.clearUnreadMsgNumber();
		AppHelper.getInstance().getNotificationController().cancelAllNotifications();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.pageEnd(getClass().getSimpleName());
		StatisticsUtils.sessionEnd(this);
	}

	private void initViewPager() {
		PagerAdapter adapter = new LauncherPagerAdapter(mActivity);

		// Captured once as final so the listener below can use it; the adapter's page count is
		// fixed by its final array.
		final int itemCount = adapter.getCount();

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
		mIndicator.setViewPager(viewPager);
		// Only onPageSelected acts; the other two callbacks are left empty.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				changeIndicatorEnterStatus(position, itemCount);
			}
		});

		final int currentItem = viewPager.getCurrentItem();
		// Page selection only fires on a change, so the starting page's state is set here; with a
		// single page this shows enter at once.
		changeIndicatorEnterStatus(currentItem, itemCount);
	}

	/**
	 * Shows enter and hides the dots on the last page, or whenever there is at most one page;
	 * otherwise it does the reverse. Example: with 3 pages, position 2 shows enter, and positions
	 * 0 and 1 show the indicator.
	 */
	void changeIndicatorEnterStatus(int currentItem, int itemCount) {
		if (itemCount > 1) {
			if (currentItem == (itemCount - 1)) {
				ViewUtils.visible(mEnterBtn);
				ViewUtils.invisible(mIndicator);
			} else {
				ViewUtils.invisible(mEnterBtn);
				ViewUtils.visible(mIndicator);
			}
		} else {
			ViewUtils.visible(mEnterBtn);
			ViewUtils.invisible(mIndicator);
		}
	}

	private static final class LauncherPagerAdapter extends PagerAdapter {


		/**
		 * Read once when each adapter is created; its length fixes the page count.
		 */
		int[] IMAGE_RES_IDS = InitManager.getInstance().getWelcomlResIds();
		private final View[] mViews;

		public LauncherPagerAdapter(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);

			final int length = IMAGE_RES_IDS.length;
			mViews = new View[length];
			for (int i = 0; i < length; i++) {
				// Inflated without a parent so instantiateItem can add it to the pager's container
				// later.
				View v = inflater.inflate(R.layout.pager_item_welcome, null);
				ImageView img = (ImageView) v.findViewById(R.id.image);
				img.setImageResource(IMAGE_RES_IDS[i]);

				img.setScaleType(ImageView.ScaleType.CENTER_CROP);

				mViews[i] = v;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built up front and reused: instantiateItem re-adds the same view and
			// destroyItem removes it, so a view sits in at most one container at a time.
			View view = mViews[position];
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		@Override
		public int getCount() {
			return mViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity comparison is
			// enough.
			return view == object;
		}
	}
}
