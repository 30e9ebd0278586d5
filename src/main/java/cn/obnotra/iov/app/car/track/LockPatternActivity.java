/*
 * Feeds every finished drawing from the LockPatternView into onPattern. onPattern clears the view,
 * rejects patterns with fewer than MIN_CELLS cells and encrypts the rest into a string. While
 * mVerify is true, that string is checked by the server. Otherwise the first drawing is held in
 * mFirstPattern and a matching second one is saved. A passed check, a saved pattern or a cleared
 * pattern either opens the track list, when a car id was given, or moves on to making a new
 * pattern. Each server call shows the blocking dialog and dismisses it in every outcome.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.util.AES;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ModifyGesturePassTask;
import cn.obnotra.iov.app.webapi.task.VerifyGesturePassTask;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * The track password (a drawn pattern). With a car it guards that car's track list: the pattern
 * set is asked for (the server checks it) before the list opens, or, when none is set, one is
 * made (drawn twice) and then the list opens. Without a car (privacy settings, viewStatus 1 when
 * a pattern is set) it checks the old pattern and then takes a new one. The nine small dots show
 * the pattern being drawn.
 */
public class LockPatternActivity extends BaseActivity {
    /**
     * With this at 4, a drawing of 3 cells only shows the too-short tip; mVerify and mFirstPattern
     * stay as they were.
     */
    private static final int MIN_CELLS = 4;
    /**
     * Request code for ClearPatternActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CLEAR = 1;

    /**
     * Not assigned in this class; they are read only after ButterKnife.bind(this) in onCreate.
     */
    TextView mTipText;
    TextView mForgetPwdText;
    ImageButton mLockPatternDot1;
    ImageButton mLockPatternDot2;
    ImageButton mLockPatternDot3;
    ImageButton mLockPatternDot4;
    ImageButton mLockPatternDot5;
    ImageButton mLockPatternDot6;
    ImageButton mLockPatternDot7;
    ImageButton mLockPatternDot8;
    ImageButton mLockPatternDot9;

    private LockPatternView mPatternView;
    private ImageButton[] mDots;
    private String mCid;
    /**
     * True while the next drawing is to be checked against the existing pattern; it becomes false
     * once that check passes or the pattern is cleared.
     */
    private boolean mVerify;
    /** The first drawing of a new pattern, waiting for its confirmation. */
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pattern);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.track_password));
        setPageInfoStatic();
        // The order matters: index i is paired with LockPatternView.Cell.of(i) in showDots, so dot
        // 1 shows cell 0.
        mDots = new ImageButton[]{mLockPatternDot1, mLockPatternDot2, mLockPatternDot3, mLockPatternDot4,
                mLockPatternDot5, mLockPatternDot6, mLockPatternDot7, mLockPatternDot8, mLockPatternDot9};
        mCid = IntentExtra.getCarId(getIntent());
        // With a car, verification depends on whether this user's stored track password is set.
        // Without a car, the caller's viewStatus decides, and 1 means verify first.
        mVerify = MyTextUtils.isNotEmpty(mCid)
                ? getAppHelper().getUserInfoData().getTracePassword(getUserId_2()).isPasswordSetted()
                : IntentExtra.getViewStatus(getIntent()) == 1;
        mPatternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
        mPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
                showDots(null);
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                showDots(pattern);
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPattern(pattern);
            }
        });
        // The forgot-password link is shown only while an old pattern must be checked.
        ViewUtils.setVisible(mForgetPwdText, mVerify);
        mTipText.setText(mVerify ? R.string.lock_pattern_draw_old : R.string.lock_pattern_draw_new);
    }

    private void showDots(List<LockPatternView.Cell> pattern) {
        for (int i = 0; i < mDots.length; i++) {
            // For example, a pattern holding Cell.of(0) and Cell.of(4) selects dots 1 and 5 and
            // unselects the other seven; null unselects all nine.
            mDots[i].setSelected(pattern != null && pattern.contains(LockPatternView.Cell.of(i)));
        }
    }

    private void onPattern(List<LockPatternView.Cell> pattern) {
        // The view and dots are cleared before any check, so even a rejected drawing leaves a
        // blank grid for the next try.
        mPatternView.clearPattern();
        showDots(null);
        if (pattern.size() < MIN_CELLS) {
            mTipText.setText(R.string.lock_pattern_too_short);
            return;
        }
        // Both the confirmation compare and the server check work on this encrypted string, not on
        // the cells.
        String pass = new String(new AES().encrypt(this, pattern));
        if (mVerify) {
            verify(pass);
        } else if (mFirstPattern == null) {
            mFirstPattern = pass;
            mTipText.setText(R.string.lock_pattern_confirm);
        } else if (!mFirstPattern.equals(pass)) {
            mFirstPattern = null;
            mTipText.setText(R.string.lock_pattern_differ);
        } else {
            save(pass);
        }
    }

    private void verify(String pass) {
        mBlockDialog.show();
        CarWebService.getInstance().verifyGesturePassword(true, pass,
                new MyAppServerTaskCallback<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, VerifyGesturePassTask.ResJO>() {
                    @Override
                    public void onSuccess(VerifyGesturePassTask.QueryParams p, VerifyGesturePassTask.BodyJO b, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // With a car, a passed check leads straight to the track list. Without
                        // one, the screen switches to drawing a new pattern, and mFirstPattern is
                        // still null at that point.
                        if (MyTextUtils.isNotEmpty(mCid)) {
                            openTrackList();
                        } else {
                            mVerify = false;
                            ViewUtils.gone(mForgetPwdText);
                            mTipText.setText(R.string.lock_pattern_draw_new);
                        }
                    }

                    @Override
                    public void onFailure(VerifyGesturePassTask.QueryParams p, VerifyGesturePassTask.BodyJO b, VerifyGesturePassTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // mVerify stays true, so the next drawing is checked again; the server's
                        // message replaces the tip.
                        mTipText.setText(resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        // A network error changes no state; the same check can simply be retried
                        // with a new drawing.
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void save(final String pass) {
        mBlockDialog.show();
        CarWebService.getInstance().modifyGesturePassword(true, pass,
                new MyAppServerTaskCallback<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ModifyGesturePassTask.QueryParams p, ModifyGesturePassTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // The encrypted string is stored locally as bytes, and the status is set
                        // to "1" only after the server accepted the pattern.
                        getAppHelper().getUserInfoData().saveTracePassword(getUserId_2(), pass.getBytes());
                        getAppHelper().getUserInfoData().setTracePasswordStatus(getUserId_2(), "1");
                        ToastUtils.showSuccess(mActivity, getString(R.string.lock_pattern_saved));
                        if (MyTextUtils.isNotEmpty(mCid)) {
                            openTrackList();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ModifyGesturePassTask.QueryParams p, ModifyGesturePassTask.BodyJO b, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // A rejected save forgets the first drawing, so the next drawing starts a
                        // new pair.
                        mFirstPattern = null;
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        mFirstPattern = null;
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The track list this screen stood in front of, with the extras it was given. */
    private void openTrackList() {
        // Copies this screen's intent, so the car id and other extras reach the track list
        // unchanged. finish() then removes this screen from the back stack.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, TrackListActivity.class);
        startActivity(intent);
        finish();
    }

    /** The pattern is cleared with the login password. */
    void toForgetPwd() {
        // The result comes back in onActivityResult under REQUEST_CLEAR.
        startActivityForResult(new Intent(this, ClearPatternActivity.class), REQUEST_CLEAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the clear screen counts; cancelling leaves the screen still asking
        // for the old pattern.
        if (requestCode == REQUEST_CLEAR && resultCode == Activity.RESULT_OK) {
            if (MyTextUtils.isNotEmpty(mCid)) {
                openTrackList();
            } else {
                // This follows the same path as a passed check without a car: from here on,
                // drawings make a new pattern.
                mVerify = false;
                ViewUtils.gone(mForgetPwdText);
                mTipText.setText(R.string.lock_pattern_draw_new);
            }
        }
    }
}
