/*
 * Hosts a single recording-list fragment under a custom title bar and relays title-bar actions to
 * it. onCreate reads the intent extras into fields, then showFragment copies them into the
 * fragment's arguments, and only after that does initView set up the title bar and screen
 * orientation. The fragment is held in recordingFragment, which the double-tap, edit-toggle and
 * back handlers all call into. When no status extra is supplied no fragment is created, so those
 * handlers check it for null.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.ToggleButtonExt;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * 管理界面加载部分声明 加载显示对应界面的标题
 */
public class RecordManagementActivity extends BaseActivity {
    private static final String LOG_TAG = RecordManagementActivity.class.getSimpleName();
    /**
     * Filled in by RecordManagementActivity_ViewBinding from the layout set in onCreate.
     */
    @BindView(R.id.my_sub_activity_titlebar)
    PageNavigate titleBar;
    private String title;
    private String status;
    /**
     * Stays null when the status extra is empty, because showFragment then adds no fragment.
     */
    private BaseRecordManagementFragment recordingFragment;
    /**
     * When non-empty, it is passed to the fragment, and onBackPressed tells the fragment about a
     * periodic change before the screen closes.
     */
    private String periodPvrId;
    private boolean addFlag = false;
    /**
     * Both filter positions fall back to 0 when the intent lacks them.
     */
    private int filterOrderPosition;
    private int filterThirdLinePosition;
    /**
     * Assigned in initTitleBar; onBackPressed reads it for the edit state, so it is null until
     * initView has run.
     */
    private ToggleButtonExt editToggle;
    private boolean stbRecordingFlag = false;
    private boolean mixPvrFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subpage);
        // Must run before showFragment, because the fragment arguments are built from the fields
        // set here.
        readIntentExtras();

        showFragment();
        initView();
    }

    /**
     * Builds the arguments from the fields read in readIntentExtras and puts the fragment into
     * R.id.my_sub_fragment, replacing any fragment already there.
     */
    private void showFragment() {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(periodPvrId)) {
            bundle.putString("com.huawei.ott.module.mytv.recording.BaseRecordManagementFragment.periodicpvrid",
                    periodPvrId);
        }
        bundle.putInt("record_filter_order_position", filterOrderPosition);
        bundle.putInt("record_filter_third_line_position", filterThirdLinePosition);
        bundle.putString("fragment_title", title);
        bundle.putBoolean("com.huawei.ott.module.mytv.MyTVConstant.form.add", addFlag);
        bundle.putBoolean("mix_pvr_flag", mixPvrFlag);
        // The STB key is written only when the flag is true, and then as the text "STB Recordings"
        // rather than a boolean, so a false flag leaves the key absent.
        if(stbRecordingFlag)
        {
            bundle.putString("stb_recording_flag", "STB Recordings");
        }
        
        if (!TextUtils.isEmpty(status)) {
            // Only the exact status "recorded" selects RecordedFragment; any other non-empty
            // status gets RecordListFragment.
            if ("recorded".equals(status)) {
                recordingFragment = new RecordedFragment();
            } else {
                recordingFragment = new RecordListFragment();
            }
            recordingFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.my_sub_fragment, recordingFragment);
            fragmentTransaction.commit();
        }
    }

    private void readIntentExtras() {
        title = IntentMining.getStringExtra(getIntent(),
                "com.huawei.ott.module.mytv.recording.RecordManagementActivity.name");
        status = IntentMining.getStringExtra(getIntent(),
                "com.huawei.ott.module.mytv.recording.RecordManagementActivity.status");
        periodPvrId =IntentMining.getStringExtra(getIntent(),
                "com.huawei.ott.module.mytv.recording.RecordManagementActivity.periodCPVRId");
        filterOrderPosition = IntentMining.getIntExtra(getIntent(),"record_filter_order_position",0);
        filterThirdLinePosition = IntentMining.getIntExtra(getIntent(),"record_filter_third_line_position",0);
        addFlag = IntentMining.getBooleanExtra(getIntent(),"com.huawei.ott.module.mytv.MyTVConstant.form.add",false);
        stbRecordingFlag = IntentMining.getBooleanExtra(getIntent(),"stb_recording_flag",false);
        mixPvrFlag = IntentMining.getBooleanExtra(getIntent(), "mix_pvr_flag", false);
    }

    /**
     * Pads are locked to landscape and all other devices to portrait, whatever the device is
     * currently showing.
     */
    private void applyOrientation() {
        if (DeviceInfo.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void initView() {
        initTitleBar();
        applyOrientation();
    }

    private void initTitleBar() {
        titleBar.addContentView(3, R.layout.view_my_editbutton,
                R.id.my_editbutton_layout);
        // The title comes from the intent and can be null if the extra was not supplied.
        titleBar.setText(2,title);
        titleBar.setSupportFastDoubleClick(true);
        titleBar.setNavigationViewOnClickListener(new PageNavigateListener() {
            @Override
            public void onClickNavigationView(View v) {
                
            }

            // A fast double tap on the title bar asks the fragment to scroll back to the top.
            @Override
            public void onFastDoubleClick() {
                if (recordingFragment != null) {
                    recordingFragment.backToTop();
                }
            }
            
        });
        
        // On pads the title bar content takes the wl_C1 background with no padding, and the bottom
        // edit bar is hidden.
        if (DeviceInfo.isPad()) {
            ViewGroup content = titleBar.getChildView();
            content.setBackgroundColor(ColorResolver.getInstance()
                    .getColor(this.getResources(), R.color.wl_C1));
            content.setPadding(0, 0, 0, 0);
            View bottomLayout = titleBar.findViewById(R.id.mytv_layout_bottom_edit_bar);
            bottomLayout.setVisibility(View.GONE);
        }
        editToggle = titleBar.findViewById(R.id.mytv_text_edit);
        // While off the toggle shows "edit", and while on it shows "cancel", so checking it puts
        // the fragment into edit mode.
        editToggle.setTextOff(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                R.string.edit));
        editToggle.setTextOn(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                R.string.cancel));
        editToggle.setChecked(false);
        editToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DebugLog.info(LOG_TAG, "[Behavior]", "Has this view been checked ? " + isChecked);
                if (recordingFragment != null) {
                    // Forwards every checked change, including the one that performClick in
                    // onBackPressed causes.
                    recordingFragment.onToggleChanged(compoundButton,isChecked);
                }
            }
        });

        ImageView backView = titleBar.findViewById(PageNavigateIds.leftImageRes);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(LOG_TAG, "[Behavior]", "view.getId()=" + v.toString());
                // The back icon goes through onBackPressed, so it leaves edit mode first, exactly
                // as the system back key does.
                onBackPressed();
            }
        });
    }

  
    public PageNavigate getTitleBar() {
        return titleBar;
    }

    @Override
    public void onBackPressed() {
    	// While edit mode is on, back only toggles it off; performClick fires the checked-change
    	// listener, so the fragment is told as well and the screen stays open.
    	if (editToggle != null && editToggle.isChecked()) {
            editToggle.performClick();
        } else {
        	// Runs only when a periodic id was supplied and a fragment exists, and it runs before
        	// super.onBackPressed closes the activity.
        	if (!TextUtils.isEmpty(periodPvrId) && recordingFragment != null) {
        		recordingFragment.onPeriodicChanged();
        	}
            super.onBackPressed();
        }
    }
}
