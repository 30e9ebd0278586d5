/*
 * Reads the authorisation JSON string from the intent and hands it unchanged to the
 * AuthorizationListDetailFragment declared in the layout, which builds the list; the activity
 * itself only sets up the header.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

/**
 * Shows an authorisation that was sent to a public account (the JSON of the chat message): each
 * granted item, opening its details.
 */
public class AuthorizationListDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_list_detail_act);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.public_service_authorization));
        setPageInfoStatic();
        AuthorizationListDetailFragment fragment = (AuthorizationListDetailFragment) getFragmentManager()
                .findFragmentById(R.id.authorization_detail_fragment);
        // The fragment can be found only after setContentView, which creates it from the layout.
        fragment.setAuthList(IntentExtra.getPublicAuthorizationDetail(getIntent()));
    }
}
