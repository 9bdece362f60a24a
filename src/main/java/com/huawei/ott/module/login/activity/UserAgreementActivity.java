/*
 * Shows either the login agreement or the registration agreement, chosen by the agreement_type
 * extra, under a title bar whose left or right image closes the screen. On tablets the title bar
 * separator is shown, and a tap on the root layout also closes the screen. titleBar and
 * messageTextView are filled by UserAgreementActivity_ViewBinding and must be bound before
 * onCreate uses them.
 */
package com.huawei.ott.module.login.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class UserAgreementActivity extends BaseActivity implements PageNavigateListener, View.OnClickListener
{
    @BindView(R.id.titlebar)
    PageNavigate titleBar;

    @BindView(R.id.textview_message)
    TextViewExt messageTextView;

    private RelativeLayoutExt rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        titleBar.setNavigationViewOnClickListener(this);

        if(DeviceInfo.isPad()){
            titleBar.setSeparateLineVisibility(View.VISIBLE);
            rootLayout = (RelativeLayoutExt)findViewById(R.id.dialog_agreement_root_layout);
            rootLayout.setOnClickListener(this);
           
        }

        // Any value other than login_agreement_type, including a missing extra, shows the
        // registration agreement.
        String agreementType = IntentMining.getStringExtra(getIntent(), "agreement_type");
        if ("login_agreement_type".equals(agreementType))
        {
            messageTextView.setText(StringResolver.getInstance().getString(getResources(), R.string.login_agreement));
        }
        else
        {
            messageTextView.setText(StringResolver.getInstance().getString(getResources(), R.string.register_agreement));            
        }
    }

    @Override
    public void onClickNavigationView(View view)
    {
        // Clicks on any other navigation view are ignored.
        if(view.getId() == PageNavigateIds.leftImageRes){
            finish();
        }else  if(view.getId() == PageNavigateIds.rightImageRes){
            finish();
        }
    }

    @Override
    public void onFastDoubleClick()
    {

    }

    @Override
    public void onClick(View v)
    {
        // Only the tablet root layout is given this listener, so this path is reached only on
        // tablets.
        if (v.getId() == R.id.dialog_agreement_root_layout)
        {
            finish();
        }
    }
}
