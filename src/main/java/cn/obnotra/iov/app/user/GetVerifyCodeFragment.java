/*
 * Provides a reusable phone-number field, SMS-code field and "get code" button that host screens
 * embed and read through getPhone and getCode. The host calls setReqType to choose what the code
 * is for, and may call setMobileNumber to fix the number. Pressing the button checks that a number
 * was entered, disables the button and asks VerifyCodeService to send a code. On success a
 * 60-second countdown keeps the button disabled and shows the seconds left; on failure or error
 * the button is enabled again at once. The timer is shared state that onDestroy cancels.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.cstonline.peldeno3.R;

/**
 * Mobile number and SMS code fields with a "get code" button, declared in its hosts' layouts.
 * The host sets the request type and may fix the number (then it cannot be edited).
 */
public class GetVerifyCodeFragment extends BaseFragment {
    /**
     * Wait before a code can be requested again: 60 * 1000 = 60000 ms, counted down in 1000 ms
     * ticks.
     */
    private static final long CODE_INTERVAL = 60 * 1000L;

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private Button mGetCodeBtn;
    /**
     * Sent with every code request; it stays 0 unless the host calls setReqType before the button
     * is pressed.
     */
    private int mReqType;
    /**
     * Null until the first successful request; each later success replaces it with a new timer.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_verify_code_fragment, container, false);
        mPhoneEdit = (EditText) view.findViewById(R.id.verify_phone_edit);
        mCodeEdit = (EditText) view.findViewById(R.id.verify_code_edit);
        mGetCodeBtn = (Button) view.findViewById(R.id.get_verify_code_btn);
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its onTick and onFinish no longer update the button after the
        // fragment is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void setReqType(int reqType) {
        mReqType = reqType;
    }

    /**
     * Needs onCreateView to have run first, because mPhoneEdit is only assigned there. The field
     * is then disabled so the number the code is sent to cannot be changed.
     */
    public void setMobileNumber(String mobile) {
        mPhoneEdit.setText(mobile);
        mPhoneEdit.setEnabled(false);
    }

    public String getPhone() {
        return mPhoneEdit.getText().toString().trim();
    }

    public String getCode() {
        return mCodeEdit.getText().toString().trim();
    }

    private void getVerifyCode() {
        String phone = getPhone();
        // An empty trimmed number only shows a prompt; the button stays enabled and no request is
        // made.
        if (MyTextUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes; each callback
        // path below decides when it comes back.
        mGetCodeBtn.setEnabled(false);
        VerifyCodeService.getInstance().getVerifyCode(phone, mReqType,
                new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.verify_code_sent));
                        // The button stays disabled for the whole countdown. Each tick shows the
                        // whole seconds left by integer division: for example, 59400 ms left shows
                        // 59.
                        mCountDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mGetCodeBtn.setText(getString(R.string.verify_code_resend_in, millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                // Only the end of the countdown enables the button again and
                                // restores its original label.
                                mGetCodeBtn.setEnabled(true);
                                mGetCodeBtn.setText(R.string.get_verify_code);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        // A failed request enables the button at once so the user can retry
                        // without waiting for a countdown.
                        mGetCodeBtn.setEnabled(true);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mGetCodeBtn.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // False once the fragment is destroyed, so a late response does not touch
                        // the released views.
                        return !isDestroyedCompat();
                    }
                });
    }
}
