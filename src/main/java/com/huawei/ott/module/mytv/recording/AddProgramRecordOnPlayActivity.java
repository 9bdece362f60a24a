package com.huawei.ott.module.mytv.recording;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.helpers.StringResolver;

import nl.tmobiletv.vinson.R;

/**
 * The record page opened from the player: it stays in the player's landscape orientation, shows
 * the record choices beside the video, and the blank area over the video closes it.
 */
public class AddProgramRecordOnPlayActivity extends BaseAddProgramRecordActivity {

    ImageView blankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_add_program_record);
        initViews();
        addButton.setText(StringResolver.getInstance().getString(getResources(), R.string.record));
        blankView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.image_view_blank_image) {
            finish();
        }
    }
}
