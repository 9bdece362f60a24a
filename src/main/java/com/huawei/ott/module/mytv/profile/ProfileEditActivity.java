package com.huawei.ott.module.mytv.profile;

import android.os.Bundle;

import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * Hosts a ProfileManageFragment in the shared profile container. On first creation it builds the
 * fragment with an argument taken from whether the session user is an admin, and it forwards
 * profile refreshes to that fragment.
 */
public class ProfileEditActivity extends GoogleCastActivity
{
    /**
     * TAG
     */
    private static final String TAG = ProfileEditActivity.class.getSimpleName();
    
    ProfileManageFragment profileFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_profile_layout);
        // On recreation the restored fragment is reused together with the arguments it was given.
        profileFragment = (ProfileManageFragment) getSupportFragmentManager()
            .findFragmentById(R.id.profile_container_layout);
        if (profileFragment != null)
        {
            return;
        }
        profileFragment = new ProfileManageFragment();
        Bundle profileManageArgs = new Bundle();
        // Admin sessions pass true under "hidePwdLayout".
        profileManageArgs.putBoolean("hidePwdLayout", SessionService.getInstance().getSession().isAdmin());
        profileFragment.setArguments(profileManageArgs);
        androidx.fragment.app.FragmentTransaction ft =
            getSupportFragmentManager().beginTransaction();
        ft.add(R.id.profile_container_layout, profileFragment);
        ft.commit();
        
    }
    
    @Override
    public void refreshProfileData()
    {
        super.refreshProfileData();
        // Forwards the refresh only after the base class has run its own.
        if (profileFragment != null)
        {
            profileFragment.refreshProfile();
        }
    }
    
    @Override
    protected void playNextVod(CastInfo castInfo)
    {
        // no next video to play
    }
}
