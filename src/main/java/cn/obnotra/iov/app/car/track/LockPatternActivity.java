/*
 * Reads a nine-dot pattern from touches as the dot numbers 1 to 9 in drawing order, hashes it with
 * MD5 and sends it to the server, either to set it or to verify it. The path runs through
 * dispatchTouchEvent, addDotAt and onPatternDone into savePattern or verifyPattern, and a set or
 * matching pattern ends in passed. In check mode, onCreate first asks the server whether a
 * password exists. A server reply can change the mode from compare to create, or freeze the
 * screen. Each request shows mBlockDialog until its reply arrives.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.setting.GesturePasswordActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.VerifyIdentityActivity;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetGesturePassTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.cstonline.peldeno3.R;

import org.apache.android.commons.codec.digest.DigestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The nine-dot track password. TYPE_CREATE draws a new pattern twice and saves it; TYPE_COMPARE
 * checks the current one and then lets a new one be drawn; TYPE_CHECK guards the track list: with
 * no password set it shows the privacy declaration, otherwise the pattern opens the list. Opened
 * for a car (car id in the intent), a set or checked pattern goes on to its track list.
 */
public class LockPatternActivity extends BaseActivity {

    /**
     * Read from the intent; onCreate sends any value other than 1 or 2 down the check path, and
     * onPatternDone verifies for any type except TYPE_CREATE.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_COMPARE = 2;
    public static final int TYPE_CHECK = 3;

    /** Fewest dots a pattern may have. */
    private static final int MIN_DOTS = 4;

    @BindView(R.id.lock_pattern_tip_text)
    TextView mTipText;
    @BindView(R.id.lock_pattern_forget_pwd_text)
    TextView mForgetPwdText;
    @BindView(R.id.lock_pattern_dot_1)
    ImageButton mLockPatternDot1;
    @BindView(R.id.lock_pattern_dot_2)
    ImageButton mLockPatternDot2;
    @BindView(R.id.lock_pattern_dot_3)
    ImageButton mLockPatternDot3;
    @BindView(R.id.lock_pattern_dot_4)
    ImageButton mLockPatternDot4;
    @BindView(R.id.lock_pattern_dot_5)
    ImageButton mLockPatternDot5;
    @BindView(R.id.lock_pattern_dot_6)
    ImageButton mLockPatternDot6;
    @BindView(R.id.lock_pattern_dot_7)
    ImageButton mLockPatternDot7;
    @BindView(R.id.lock_pattern_dot_8)
    ImageButton mLockPatternDot8;
    @BindView(R.id.lock_pattern_dot_9)
    ImageButton mLockPatternDot9;

    /**
     * mDots[i] is dot number i + 1, so the array order fixes what each dot means.
     */
    private ImageButton[] mDots;
    /**
     * Dot numbers 1 to 9 in the order drawn, each at most once.
     */
    private final List<Integer> mPattern = new ArrayList<>();
    /**
     * True only while a gesture that began on a dot is still in progress.
     */
    private boolean mDrawing;
    /**
     * Starts as the intent's type; a matching compare switches it to TYPE_CREATE.
     */
    private int mType;
    /** Create mode: the first drawing, waiting to be confirmed. */
    private String mFirstPattern;
    /** No more tries: only "forgot" helps. */
    private boolean mFrozen;

    /**
     * A non-empty car id means the screen guards a car's track list; group id and type, or else
     * mTime, pick which track list call passed makes.
     */
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    private long mTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        // mBlockDialog is shown while each server request is in flight and dismissed in every
        // callback.
        mBlockDialog = new BlockDialog(mActivity);
        mDots = new ImageButton[]{mLockPatternDot1, mLockPatternDot2, mLockPatternDot3, mLockPatternDot4,
                mLockPatternDot5, mLockPatternDot6, mLockPatternDot7, mLockPatternDot8, mLockPatternDot9};
        Intent intent = getIntent();
        mType = IntentExtra.getLockPatternType(intent);
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mTime = IntentExtra.getTraceStartTime(intent);
        setHeaderTitle(getString(R.string.lock_pattern_title));
        if (mType == TYPE_CREATE) {
            ViewUtils.gone(mForgetPwdText);
            mTipText.setText(R.string.lock_pattern_draw_new);
        } else if (mType == TYPE_COMPARE) {
            // In compare mode the password status comes from the intent, not from the server.
            showStatus(IntentExtra.getLockPatternStatus(intent));
        } else {
            // Check mode, and any unknown type, asks the server for the status.
            queryStatus();
        }
    }

    private boolean isForTrack() {
        return !TextUtils.isEmpty(mCid);
    }

    private void showStatus(int status) {
        // Only the freeze status freezes the screen; any other status asks for the old pattern.
        mFrozen = status == GesturePasswordActivity.VALUE_STATUS_TYPE_FREEZE;
        mTipText.setText(mFrozen ? R.string.lock_pattern_frozen : R.string.lock_pattern_draw_old);
    }

    /**
     * Check mode: without a password the declaration screen takes over.
     */
    private void queryStatus() {
        // Each callback's acceptResp tells whether the activity is still alive to take the reply.
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true,
                new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams, QueryGesturePassTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(QueryGesturePassTask.QueryParams queryParams, Void aVoid, QueryGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A missing result counts as no password set.
                        int status = resJO.result == null ? GesturePasswordActivity.VALUE_STATUS_TYPE_NOT_SET : resJO.result.status;
                        if (status == GesturePasswordActivity.VALUE_STATUS_TYPE_NOT_SET) {
                            // A copy of this screen's intent, so the declaration screen gets the
                            // same car, group and start extras.
                            Intent intent = new Intent(getIntent());
                            intent.setClass(mActivity, TrackPrivateDeclareActivity.class);
                            if (mStartType == TrackListActivity.StartType.QUOTATION) {
                                // For a quotation start, this screen stays open to pass on the
                                // result of request 2035 in onActivityResult.
                                startActivityForResult(intent, 2035);
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            showStatus(status);
                        }
                    }

                    @Override
                    public void onFailure(QueryGesturePassTask.QueryParams queryParams, Void aVoid, QueryGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A failed status query closes the screen, since no pattern can be checked
                        // without the status.
                        ToastUtils.showFailure(mActivity, resJO);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                        finish();
                    }
                });
    }

    /**
     * Drawing: a finger passing over dots adds them in order; lifting it ends the pattern.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates, to match the getLocationOnScreen rectangles in addDotAt.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts a fresh pattern; drawing begins only when the touch lands
                // on a dot, so touches elsewhere reach the normal views.
                clearPattern();
                mDrawing = addDotAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrawing) {
                    addDotAt(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDrawing) {
                    mDrawing = false;
                    // The point where the finger lifts is checked too, so a dot under it still
                    // counts.
                    addDotAt(x, y);
                    onPatternDone();
                    // The up event is consumed, so the views below do not see the end of a drawing
                    // gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                clearPattern();
                break;
        }
        // While drawing, events stop here and are not dispatched to the children; for example, a
        // down on dot 5 sets mDrawing and super is never called.
        return mDrawing || super.dispatchTouchEvent(ev);
    }

    private boolean addDotAt(int x, int y) {
        Rect rect = new Rect();
        int[] location = new int[2];
        for (int i = 0; i < mDots.length; i++) {
            mDots[i].getLocationOnScreen(location);
            // Each dot's rectangle in screen coordinates, built from its on-screen position and
            // size.
            rect.set(location[0], location[1], location[0] + mDots[i].getWidth(), location[1] + mDots[i].getHeight());
            if (rect.contains(x, y)) {
                // A dot passed again is not added a second time but still counts as a hit, so
                // drawing 1, 2, 1 gives [1, 2].
                if (!mPattern.contains(i + 1)) {
                    mPattern.add(i + 1);
                    mDots[i].setSelected(true);
                }
                // The scan stops at the first dot that contains the point.
                return true;
            }
        }
        return false;
    }

    private void clearPattern() {
        mPattern.clear();
        for (ImageButton dot : mDots) {
            dot.setSelected(false);
        }
    }

    private void onPatternDone() {
        // While frozen, every drawing is thrown away.
        if (mFrozen) {
            mTipText.setText(R.string.lock_pattern_frozen);
            clearPattern();
            return;
        }
        // For example, a three-dot pattern is rejected with a message that names 4.
        if (mPattern.size() < MIN_DOTS) {
            mTipText.setText(getString(R.string.lock_pattern_too_short, MIN_DOTS));
            clearPattern();
            return;
        }
        // The dots are joined as digits, so 1, 5, 9, 6 becomes "1596"; each dot is a single digit,
        // so the string is unambiguous.
        StringBuilder sb = new StringBuilder();
        for (Integer dot : mPattern) {
            sb.append(dot);
        }
        String pattern = sb.toString();
        // The dots are reset before any request, so the board is clear while the reply is awaited.
        clearPattern();
        if (mType == TYPE_CREATE) {
            // Create mode needs two equal drawings: the first is stored, an equal second one is
            // saved, and a different second one restarts the pair.
            if (mFirstPattern == null) {
                mFirstPattern = pattern;
                mTipText.setText(R.string.lock_pattern_draw_again);
            } else if (mFirstPattern.equals(pattern)) {
                savePattern(pattern);
            } else {
                mFirstPattern = null;
                mTipText.setText(R.string.lock_pattern_not_same);
            }
        } else {
            verifyPattern(pattern);
        }
    }

    private static String hash(String pattern) {
        // Only this MD5 hex digest of the digit string is sent, never the digits themselves.
        return DigestUtils.md5Hex(pattern);
    }

    private void savePattern(String pattern) {
        mBlockDialog.show();
        CarWebService.getInstance().setGesturePassword(true, hash(pattern),
                new MyAppServerTaskCallback<SetGesturePassTask.QueryParams, SetGesturePassTask.BodyJO, AppServerResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(SetGesturePassTask.QueryParams queryParams, SetGesturePassTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.lock_pattern_set_success));
                        passed();
                    }

                    @Override
                    public void onFailure(SetGesturePassTask.QueryParams queryParams, SetGesturePassTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // A refused save restarts the two-drawing sequence from the beginning.
                        mFirstPattern = null;
                        mTipText.setText(R.string.lock_pattern_draw_new);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        // After an error, mFirstPattern is kept, so drawing the same pattern again
                        // retries the save.
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void verifyPattern(String pattern) {
        mBlockDialog.show();
        CarWebService.getInstance().verifyGesturePassword(true, hash(pattern),
                new MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(VerifyGesturePassTask.QueryParams queryParams, VerifyGesturePassTask.BodyJO body, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A reply without a result is shown as a failure, and the pattern can be
                        // drawn again.
                        if (resJO.result == null) {
                            ToastUtils.showFailure(mActivity, resJO);
                        } else if (resJO.result.match) {
                            // In compare mode mFirstPattern was never set, so after the switch the
                            // next drawing is the first of the new pair.
                            if (mType == TYPE_COMPARE) {
                                // The old pattern is right: now the new one is drawn.
                                mType = TYPE_CREATE;
                                ViewUtils.gone(mForgetPwdText);
                                mTipText.setText(R.string.lock_pattern_draw_new);
                            } else {
                                passed();
                            }
                        } else if (resJO.result.status == GesturePasswordActivity.VALUE_STATUS_TYPE_FREEZE) {
                            // A freeze reply sets mFrozen, after which onPatternDone rejects every
                            // drawing.
                            showStatus(resJO.result.status);
                        } else {
                            // The remaining tries from the server go into the message, for example
                            // 2.
                            mTipText.setText(getString(R.string.lock_pattern_wrong, resJO.result.remain));
                        }
                    }

                    @Override
                    public void onFailure(VerifyGesturePassTask.QueryParams queryParams, VerifyGesturePassTask.BodyJO body, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * The pattern was set or matched: on to the car's track list, or back to the settings.
     */
    private void passed() {
        // Without a car, the caller, such as a settings screen, gets RESULT_OK.
        if (!isForTrack()) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (!TextUtils.isEmpty(mGroupId) && !TextUtils.isEmpty(mGroupType)) {
            // Both group id and group type must be non-empty to open the group's track list.
            ActivityNav.car().startTrackListActivity(mActivity, mCid, mGroupId, mGroupType, mStartType, IntentExtra.getPageInfo(getIntent()));
            finish();
        } else {
            // Otherwise the car's track list opens at mTime.
            ActivityNav.car().startTrackListActivity(mActivity, mCid, mTime, mStartType, IntentExtra.getPageInfo(getIntent()));
            // A quote comes back through this screen (request 2035).
            if (mStartType != TrackListActivity.StartType.QUOTATION) {
                finish();
            }
        }
    }

    /**
     * Forgot: the identity is checked by SMS, after which a new pattern is drawn.
     */
    @OnClick(R.id.lock_pattern_forget_pwd_text)
    void toForgetPwd() {
        // A copy of this screen's intent, so the car and group extras reach the verification
        // screen.
        Intent intent = new Intent(getIntent());
        intent.setClass(mActivity, VerifyIdentityActivity.class);
        // The request message tells the verification screen whether the new pattern is for a track
        // or for the settings.
        IntentExtra.setRequestMsg(intent, isForTrack() ? VerifyIdentityActivity.UPDATE_GESTURE_PAW_FOR_TRACK
                : VerifyIdentityActivity.UPDATE_GESTURE_PAW_FOR_SETTING);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2035 is the declaration screen that queryStatus starts for a quotation start.
        if (requestCode == 2035) {
            // Only the "data" extra is passed on; a cancel or missing data finishes without a
            // result, so the caller sees Android's default RESULT_CANCELED.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Intent intent = new Intent();
                intent.putExtra("data", data.getSerializableExtra("data"));
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }
}
