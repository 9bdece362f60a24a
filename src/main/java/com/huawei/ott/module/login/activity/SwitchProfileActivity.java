/*
 * Lets the user pick one of the session's profiles in a grid and optionally mark it as the
 * default, then passes the choice to InputProfilePwdActivity for a result. onCreate reads the
 * caller's request code and main-profile flag, and wires the navigation bar, the default toggle,
 * the switch button and the grid. When the request code is 1999, it also preselects the session's
 * current profile. The default toggle's state is kept as the icon's tag (non-null means default),
 * which the switch button turns into a "0" or "1" extra. onActivityResult sends a session timeout
 * on to the login page, and for codes 1998 and 1997 passes RESULT_OK back to its own caller.
 */
package com.huawei.ott.module.login.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.standardview.B5Button;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileAdapter;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class SwitchProfileActivity extends BaseActivity
{
    private static final String logTag = SwitchProfileActivity.class.getName();

    private ProfileAdapter profileAdapter;

    private B5Button switchButton;

    private Profile selectedProfile;

    private boolean isMainProfile;

    private ImageViewExt defaultProfileIcon;

    private boolean isFirstSelection;

    /**
     * The request code comes from the caller's FROM_REQUEST_CODE extra, or -1 if absent. It is
     * reused as this activity's own request code and forwarded, so results come back under the
     * same value.
     */
    private int fromRequestCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they are OK and match the code this activity used; any
        // other result is ignored and the screen stays open.
        if (resultCode == RESULT_OK && requestCode == fromRequestCode)
        {
            // For 1999, a result without the timeout flag does nothing here; only a timeout leaves
            // the screen.
            if (fromRequestCode == 1999)
            {
                if (data != null)
                {
                    boolean isSessionTimeOut = data.getBooleanExtra("isSessionTimeOut", false);
                    if (isSessionTimeOut)
                    {
                        DebugLog.debug(logTag, ">>>>>>>切换Profile页面,sessionTimeOut=>gotoLoginActivity");

                        // A timeout reported by the password screen opens the login page and
                        // closes this screen without setting a result.
                        AccountNavigator.startLoginPage(this, true, System.currentTimeMillis(), false);

                        finish();
                        return;
                    }
                }
            }
            else if (fromRequestCode == 1998 || fromRequestCode == 1997)
            {
                if (data != null)
                {
                    boolean isSessionTimeOut = data.getBooleanExtra("isSessionTimeOut", false);
                    if (isSessionTimeOut)
                    {
                        DebugLog.debug(logTag, ">>>>>>>切换Profile页面,sessionTimeOut=>gotoLoginActivity");

                        AccountNavigator.startLoginPage(this, true, System.currentTimeMillis(), false);

                        finish();
                        return;
                    }
                }
                // For 1998 and 1997, a successful result ends this screen with RESULT_OK, so its
                // own caller receives it too.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Makes sure a non-null intent goes back with result code 12, whether the user leaves by
        // the back key or by the navigation bar.
        if (getIntent() == null)
        {
            setIntent(new Intent());
        }
        setResult(12, getIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_profile);
        Intent intent = getIntent();
        isMainProfile = IntentMining.getBooleanExtra(intent, "IS_MAIN_PROFILE", false);
        if (DeviceInfo.isPad())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        isFirstSelection = true;
        PageNavigate mPageNavigate = (PageNavigate)findViewById(R.id.select_profile_top);
        switchButton = (B5Button)findViewById(R.id.switch_profile_btn);
        fromRequestCode = IntentMining.getIntExtra(getIntent(), "FROM_REQUEST_CODE", -1);

        mPageNavigate.setNavigationViewOnClickListener(new PageNavigateListener()
        {
            @Override
            public void onClickNavigationView(View currentView)
            {
                // A tap on the navigation bar takes the same path as the back key and returns
                // result 12.
                onBackPressed();
            }

            @Override
            public void onFastDoubleClick()
            {
            }
        });

        GridView profileListView = (GridView)findViewById(R.id.profile_gridview);
        if (DeviceInfo.isPad())
        {
            // On tablets the grid gets a fixed width and a top margin; the cast requires a
            // RelativeLayout parent.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)profileListView.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_pull_logo_width);
            profileListView.getLayoutParams().width = getResources()
                    .getDimensionPixelSize(R.dimen.dialog_switch_profile_width);
        }

        defaultProfileIcon = (ImageViewExt)findViewById(R.id.iv_select_profile);

        mPageNavigate.setText(2, getString(R.string.select_your_profile));

        profileAdapter = new ProfileAdapter(this, SessionService.getInstance().getSession().getProfileList());
        final FrameLayoutExt defaultSelect = (FrameLayoutExt)findViewById(R.id.fm_select_default);
        defaultSelect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon's tag also serves as the default flag: any non-null tag (logTag here)
                // means set as default, and null means not. The backgrounds of the icon and the
                // frame are switched to match.
                if (null == defaultProfileIcon.getTag())
                {
                    defaultProfileIcon.setTag(logTag);
                    defaultProfileIcon.setBackgroundResource(R.drawable.bg_wl_switch_profile_selected);
                    defaultSelect.setBackgroundResource(R.drawable.ic_wl_switch_profile_circle_white);
                }
                else
                {
                    defaultProfileIcon.setTag(null);
                    defaultProfileIcon.setBackgroundResource(R.drawable.bg_wl_switch_profile_normal);
                    defaultSelect.setBackgroundResource(R.drawable.ic_wl_switch_profile_circle);
                }
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // For 1999, choosing the profile already in use just closes the screen, since
                // there is nothing to switch.
                if ((fromRequestCode == 1999)
                        && !TextUtils.isEmpty(selectedProfile.getId())
                        && selectedProfile.getId().equals(SessionService.getInstance().getSession().getProfileId()))
                {
                    finish();
                    return;
                }

                Intent intent = new Intent(SwitchProfileActivity.this, InputProfilePwdActivity.class);
                intent.putExtra("INTENT_PROFILE", JsonParse.toJsonString(selectedProfile));
                // Sends "1" when the default toggle is on (tag set) and "0" otherwise.
                intent.putExtra("IS_DEFAULT_PROFILE", defaultProfileIcon.getTag() == null ? "0" : "1");
                // Only a main-profile caller that selects a non-admin profile skips the password
                // input; every other combination shows it.
                boolean noNeedShowInputUI = isMainProfile && !selectedProfile.isAdmin();
                // 主账户切换到非管理员profile时，无需弹出输入密码界面
                intent.putExtra("NO_NEED_SHOW_INPUT_UI", noNeedShowInputUI);
                intent.putExtra("FROM_REQUEST_CODE", fromRequestCode);
                startActivityForResult(intent, fromRequestCode);
            }
        });

        // The button stays disabled until a profile is chosen, so selectedProfile is set whenever
        // its click handler runs.
        switchButton.setEnabled(false);
        switchButton.setClickable(false);

        profileListView.setAdapter(profileAdapter);

        profileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Null items are ignored.
                if (parent.getItemAtPosition(position) != null)
                {
                    selectedProfile = (Profile)parent.getItemAtPosition(position);
                    if ((fromRequestCode == 1999)
                            && !TextUtils.isEmpty(selectedProfile.getId())
                            && selectedProfile.getId().equals(
                                    SessionService.getInstance().getSession().getProfileId()))
                    {
                        finish();
                        return;
                    }

                    // Tapping the item that is already selected changes nothing. The first change
                    // of selection also clears the default toggle, and later changes leave the
                    // toggle as the user set it.
                    if (profileAdapter.getSelectedPosition() != position)
                    {
                        if (isFirstSelection)
                        {
                            isFirstSelection = false;
                            defaultProfileIcon.setTag(null);
                            defaultProfileIcon.setBackgroundResource(R.drawable.bg_wl_switch_profile_normal);
                            defaultSelect.setBackgroundResource(R.drawable.ic_wl_switch_profile_circle);

                        }
                        switchButton.setEnabled(true);
                        switchButton.setClickable(true);

                        profileAdapter.setSelectedPosition(position);
                        profileAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        // For 1999, the current session profile is highlighted and the button enabled; when it is
        // the default profile, the toggle also starts switched on. isFirstSelection stays true, so
        // the first tap on a different profile still clears this preset toggle. Each loop stops at
        // the first matching id; if no id matches, nothing is preselected and the button stays
        // disabled.
        if (fromRequestCode == 1999)
        {
            Profile currentProfile = SessionService.getInstance().getSession().getProfile();
            // 判断是否默认显示是否需高亮
            if (currentProfile.getIsDefaultProfile().equals("1"))
            {
                defaultProfileIcon.setTag(logTag);
                defaultProfileIcon.setBackgroundResource(R.drawable.bg_wl_switch_profile_selected);
                defaultSelect.setBackgroundResource(R.drawable.ic_wl_switch_profile_circle_white);

                List<Profile> profileList = SessionService.getInstance().getSession().getProfileList();
                for (int i = 0; i < profileList.size(); i++)
                {
                    Profile profile = profileList.get(i);
                    if (profile.getId().equals(currentProfile.getId()))
                    {
                        selectedProfile = profile;
                        profileAdapter.setSelectedPosition(i);
                        profileAdapter.notifyDataSetChanged();
                        switchButton.setEnabled(true);
                        switchButton.setClickable(true);
                        return;
                    }
                }
            }
            else
            {
                // 判断当前是否需要高亮
                List<Profile> profileList = SessionService.getInstance().getSession().getProfileList();
                for (int i = 0; i < profileList.size(); i++)
                {
                    Profile profile = profileList.get(i);
                    if (profile.getId().equals(currentProfile.getId()))
                    {
                        selectedProfile = profile;
                        profileAdapter.setSelectedPosition(i);
                        profileAdapter.notifyDataSetChanged();
                        switchButton.setEnabled(true);
                        switchButton.setClickable(true);
                        return;
                    }
                }
            }
        }
    }
}
