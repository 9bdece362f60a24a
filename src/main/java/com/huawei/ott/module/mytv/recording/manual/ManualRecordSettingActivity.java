/*
 * Hosts ManualRecordSettingFragment in the pad_manual_recording container and passes activity
 * results on to it. On pads, tapping the blank image area closes the activity.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class ManualRecordSettingActivity extends BaseActivity implements View.OnClickListener
{
    private ImageViewExt blankImage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_container_layout);
        initView();
    }
    
    private void initView()
    {
        // The blank image is looked up and wired only on pads; on other devices blankImage stays
        // null and its click case is never reached.
        if (DeviceInfo.isPad())
        {
            blankImage = findViewById(R.id.image_view_blank_image);
            blankImage.setOnClickListener(this);
        }
        
        // 在此界面加载ManualRecordSettingFragment
        ManualRecordSettingFragment fragment = new ManualRecordSettingFragment();
        // 开启事务
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // 将fragment放入R.id.pad_manual_recording容器
        fm.replace(R.id.pad_manual_recording, fragment);
        // 提交事务
        fm.commit();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Looked up by container id each time, so whichever fragment currently occupies the
        // container receives the result; if none does, the result is dropped.
        ManualRecordSettingFragment fragment =
            (ManualRecordSettingFragment)getSupportFragmentManager().findFragmentById(R.id.pad_manual_recording);
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks from any other view are ignored.
        switch (v.getId())
        {
            case R.id.image_view_blank_image:
                finish();
                break;
            default:
                break;
        }
    }
}
