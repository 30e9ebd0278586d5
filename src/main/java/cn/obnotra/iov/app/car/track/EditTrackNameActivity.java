/*
 * Lets the user rename one track. The current name, id and track type come from the launching
 * intent, and the name is prefilled into the edit field. A text watcher keeps the clear button and
 * the header action in step with whether the field is empty. Submitting an unchanged name just
 * closes the screen, while a changed one is sent through CarWebService, and only on success are
 * the new name and id returned with RESULT_OK.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.cstonline.peldeno3.R;

public class EditTrackNameActivity extends BaseActivity {

    @BindView(R.id.edt_track_name)
    EditText mEditView;
    @BindView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @BindView(R.id.header_right_title)
    TextView mRightView;

    private String mTrackId;
    private String mTrackName;
    /**
     * Passed to the rename request and used to choose the statistics page code. The comment in
     * getStatsPageInfo lists the values 0, 1 and 2.
     */
    private int mTrackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_track_name);
        bindHeaderView();
        // Binding needs the content view set above, because the annotated fields are looked up in
        // it.
        ButterKnife.bind(this);
        initIntentData();

        setLeftTitle();
        setRightTitle(getResources().getString(R.string.complete));

        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the raw text, so a name made only of spaces still enables the action.
                // complete() trims that name and rejects it with a toast.
                if (s == null || s.length() == 0) {
                    ViewUtils.gone(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
                    mRightView.setClickable(false);
                } else {
                    ViewUtils.visible(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text));
                    mRightView.setClickable(true);
                }
            }
        });
        // Set after the watcher is registered, so the initial text runs afterTextChanged and sets
        // the clear button and action state. An empty or null name leaves the action disabled.
        mEditView.setText(mTrackName);
    }

    private void initIntentData() {
        Intent data = getIntent();
        mTrackType = IntentExtra.getTrackType(data);
        mTrackId = IntentExtra.getTrackId(data);
        mTrackName = IntentExtra.getTrackName(data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String trackName = mEditView.getText().toString().trim();
        // Only the colour changes here; clickability stays as afterTextChanged set it. For
        // example, with three spaces the action turns grey but still responds.
        if (trackName.length() == 0) {
            mRightView.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void onCilcik() {
        mEditView.setText("");
    }

    @OnClick(R.id.header_right_title)
    void complete() {
        final String trackName = mEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trackName)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.tips_please_input_track_name));
            return;
        }
        // The comparison happens after trimming, so " Trip " against a stored "Trip" counts as
        // unchanged and no request is sent.
        if (trackName.equals(mTrackName)) {
            finish();
        } else {
            CarWebService.getInstance().editTrackName(true, mTrackId, trackName, mTrackType,
                    new MyAppServerTaskCallback<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(EditTrackNameTask.QueryParams queryParams, EditTrackNameTask.BodyJO bodyJO, AppServerResJO resJO) {
                    // The caller receives the trimmed name, and the track id stored under the
                    // trace id key, through onActivityResult.
                    ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));
                    Intent intent = new Intent();
                    IntentExtra.setTrackName(intent, trackName);
                    IntentExtra.setTraceId(intent, mTrackId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(EditTrackNameTask.QueryParams queryParams, EditTrackNameTask.BodyJO bodyJO, AppServerResJO resJO) {
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Reports false once the activity is destroyed, telling the callback not to
                    // accept the response.
                    return !isDestroyedCompat();
                }
            });
        }

    }

    @Override
    public String[] getStatsPageInfo() {
        // 0 (0x00: 里程；0x01：时间；0x02： 久停)
        if (mTrackType == 0) {
            return new String[]{"1330011"};
        } else if (mTrackType == 1) {
            return new String[]{"1330012"};
        } else if (mTrackType == 2) {
            return new String[]{"1330013"};
        } else {
            // Any track type other than 0, 1 or 2 falls back to the base activity's page info.
            return super.getStatsPageInfo();
        }
    }
}
