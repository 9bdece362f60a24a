/*
 * Hosts ManualRecordingFragment in the pad_manual_recording container and forwards activity
 * results to whichever fragment occupies that container. Tapping the blank image closes the
 * activity.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.module.base.BaseActivity;

import nl.tmobiletv.vinson.R;

public class PadManualRecordingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Filled by PadManualRecordingActivity_ViewBinding; it must be bound before onCreate reaches
     * the click-listener line, or that line throws NullPointerException.
     */
    @BindView(R.id.image_view_blank_image)
    ImageViewExt blankImage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_manual_recording);
        initView();
        // Registered after setContentView and initView, and relies on blankImage being bound by
        // then.
        blankImage.setOnClickListener(this);
        
    }
    
    private void initView()
    {
        // 在此界面加载ManualRecordingFragment
        ManualRecordingFragment fragment = new ManualRecordingFragment();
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
        
        // Looked up by container id each time; if no fragment occupies the container, the result
        // is dropped.
        ManualRecordingFragment fragment =
            (ManualRecordingFragment)getSupportFragmentManager().findFragmentById(R.id.pad_manual_recording);
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Only the blank image finishes the activity; all other ids fall through to default.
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
