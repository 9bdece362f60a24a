/*
 * Hosts a WebFragment in layout_content with a visible title. The fragment is given the URL from
 * the "ACTION_URL" intent extra under the "action_url" key.
 */
package com.huawei.ott.module.mytv.vip;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.base.WebFragment;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class WebViewActivity extends BaseActivity {
    private String actionUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        actionUrl = IntentMining.getStringExtra(getIntent(), "ACTION_URL");
        // After recreation the fragment manager restores the fragment added earlier, so returning
        // here avoids adding a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new WebFragment();
        Bundle data = new Bundle();
        data.putString("action_url", actionUrl);
        data.putBoolean("show_title", true);
        fragment.setArguments(data);
        fts.add(R.id.layout_content,fragment, "webViewFragment");
        fts.commit();
    }
}
