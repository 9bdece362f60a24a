/*
 * Fragment that shows the fragment_switch_channel_remote layout and sets up the NumericLayout
 * inside it. Once the view exists, the layout is initialized with the host activity and with this
 * fragment as its completion callback. onComplete is empty, so a completion report changes nothing
 * here.
 */
package com.huawei.ott.module.dlna.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.dlna.callback.CompletionCallback;
import com.huawei.ott.module.dlna.view.NumericLayout;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class SwitchChannelRemoteFragment extends BaseFragment implements CompletionCallback {

    private static final String TAG = SwitchChannelRemoteFragment.class.getSimpleName();

    @BindView(R.id.layout_numericLayout)
    NumericLayout numericLayout;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getActivity is non-null here, since a fragment is attached while its view is being
        // created.
        numericLayout.initialize(getActivity(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_switch_channel_remote;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    @Override
    public void onComplete() {
    }
}
