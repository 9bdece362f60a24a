package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.SelectProfileAvatarActivity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * The activity which is about user preference,including selecting vods
 * 
 */
public class UserPreferenceActivity extends BaseActivity implements
        View.OnClickListener,UserPreferenceFragment.SelectionListener
{
    /**
     * Steps run 0, 1 and 2, one for each of the three point views; step 2 is the last.
     */
    private static final int NEXT_STEP = 1;

    /**
     * Ranges from 0 to 2. At step 2, confirm stores the preference flags and exits instead of
     * advancing.
     */
    private int currentStep = 0;
    
    private int previousStep = 0;
    
    private String intentFrom;

    /**
     * Replaced by the fragment's maps in onSelectionChanged. Only the key sets are sent on to the
     * next page.
     */
    private Map<String, VOD> selectedVodsB;
    
    /**
     * Drives the confirm button: at least two entries enable it, and onClick advances only when it
     * is non-empty.
     */
    private Map<String, VOD> selectedVodsA;

    private ButtonExt confirmButton;

    private TextViewExt skipTextView;

    private RelativeLayout pointLayout;

    private LinearLayoutExt pointContainer;

    private List<View> pointViews;


    private UserPreferenceFragment preferenceFragment;

    /**
     * Key lists handed to the current page, kept so the page can be rebuilt after recreation.
     */
    private ArrayList<String> shownListB;

    private ArrayList<String> shownListA;
    



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference_setting);

        Intent intent = getIntent();
        intentFrom = IntentMining.getStringExtra(intent, "intent_from");
        if (savedInstanceState != null)
        {
            currentStep = savedInstanceState.getInt("current_step", 0);
            shownListB = savedInstanceState.getStringArrayList("shown_list_b");
            shownListA = savedInstanceState.getStringArrayList("shown_list_a");
        }

        initView();
        initPreferenceFragment();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("current_step", currentStep);
        outState.putStringArrayList("shown_list_b", shownListB);
        outState.putStringArrayList("shown_list_a", shownListA);
    }

    /**
     * Initialize listener in this page,including click listener
     */
    private void initListener()
    {
        confirmButton.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    /**
     * Initialize view in this page,including find view,and hide some views in some cases
     */
    private void initView()
    {
        confirmButton = (ButtonExt) findViewById(R.id.btn_confirm);
        pointLayout = (RelativeLayout) findViewById(R.id.point_layout);
        skipTextView = (TextViewExt) findViewById(R.id.text_view_skip);
        
        // When opened from login, skip is hidden and back is consumed in onKeyDown, so the user
        // must finish all three steps. INVISIBLE keeps the layout space.
        if ("intent_from_login".equals(intentFrom))
        {
            skipTextView.setVisibility(View.INVISIBLE);
            findViewById(R.id.image_view_skip_arrow).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Show the next selection level
     */
    private void showNextStep()
    {
        // Keys are copied into new lists because both maps are cleared at the end of this method.
        Collection<String> families = selectedVodsA.keySet();
        ArrayList<String> familyList = new ArrayList<String>(families);
        
        Collection<String> vods = selectedVodsB.keySet();
        ArrayList<String> vodList = new ArrayList<String>(vods);
        
        preferenceFragment = new UserPreferenceFragment();
        // The B keys are passed before the A keys.
        preferenceFragment.setPreferences(currentStep, vodList, familyList, this);
        shownListB = vodList;
        shownListA = familyList;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(
                R.id.user_preference_content, preferenceFragment);
        fragmentTransaction.commit();
        
        confirmButton.setText(StringResolver.getInstance().getString(getResources(), R.string.vod_preference_select_count));
        // Confirm stays disabled until the new page reports at least two selections.
        confirmButton.setEnabled(false);
        selectedVodsA.clear();
        selectedVodsB.clear();
    }
    /**
     * update current selected page index
     * 
     * @param type the index to be updated
     */
    private void updatePointState(int type)
    {
        // Only 0 and 1 pass with three points, since step 2 is never a previous step. Moving from
        // step 0 to 1 disables point 0 and enables point 1.
        if (type >= 0 && type <= pointViews.size() - 2)
        {
            if (currentStep != type)// If the page index is changed,refresh the page selected state
            {
               
                pointViews.get(type).setEnabled(false);
                pointViews.get(this.currentStep).setEnabled(true);
            }
        }
    }

    /**
     * Initialize the page points and show the first preference page
     */
    public void initPreferenceFragment( )
    {
        // Start empty so onClick and showNextStep do not meet null before the first selection
        // callback.
        selectedVodsB = new HashMap<String, VOD>();
        selectedVodsA = new HashMap<String, VOD>();
        // All points start disabled; only the current step's point is enabled below.
        boolean symbol = false;
        pointViews = new ArrayList<View>();
        
        confirmButton.setText(StringResolver.getInstance().getString(getResources(), R.string.vod_preference_select_count));
        confirmButton.setEnabled(false);
        // Init the point for every page by dynamic layout
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.user_preference_point_height),
                getResources().getDimensionPixelOffset(R.dimen.user_preference_point_height));
        //init the container which will contains all the point views
        RelativeLayout.LayoutParams pointContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pointContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pointContainer = new LinearLayoutExt(this);
        pointContainer.setLayoutParams(pointContainerParams);
        pointContainer.setOrientation(LinearLayoutExt.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER);

        // Create point views, and add them to container
        for (int i = 0; i < 3; i++)
        {
            ImageView imageView = new ImageView(this);
            // One LayoutParams instance is shared by all three points, so they all get the same
            // size and right margin.
            layoutParams.setMargins(0, 0, getResources()
                    .getDimensionPixelOffset(R.dimen.user_preference_point_padding), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.user_preference_selector);
            imageView.setEnabled(symbol);
            pointViews.add(imageView);
            pointContainer.addView(imageView);
        }
        // Stays hidden until setPointVisibility is called.
        pointContainer.setVisibility(View.GONE);
        pointLayout.addView(pointContainer);
        
        preferenceFragment = new UserPreferenceFragment();
        // The first page gets null lists because nothing has been selected yet; a recreated page
        // gets the lists it was shown with.
        preferenceFragment.setPreferences(currentStep, shownListB, shownListA, this);
        pointViews.get(currentStep).setEnabled(true);
        
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(
                R.id.user_preference_content, preferenceFragment);
        fragmentTransaction.commit();
    }
    


    @Override
    public void onSelectionChanged(Map<String, VOD> selectedVodsA, Map<String, VOD> selectedVodsB)
    {
        this.selectedVodsA = selectedVodsA;
        this.selectedVodsB = selectedVodsB;
        // Fewer than two selections, or a null map, resets the button to the disabled prompt.
        boolean preferenceCountIsOver = selectedVodsA != null && selectedVodsA.size() >= 2;//to limit the select count. at least 2 items should be selected
        if (preferenceCountIsOver)// the selected count reaches to minimum
        {
            // The last step labels the button with the welcome text instead of the next-step text.
            if (currentStep == 2)//to judge that it is the last step
            {
                confirmButton.setText(StringResolver.getInstance().getString(getResources(), R.string.welcome_iptv));
                confirmButton.setEnabled(true);
            }
            else
            {
                confirmButton.setText(StringResolver.getInstance().getString(getResources(), R.string.next_step));
                confirmButton.setEnabled(true);
            }
        }
        else
        {
            confirmButton.setText(StringResolver.getInstance().getString(getResources(), R.string.vod_preference_select_count));
            confirmButton.setEnabled(false);
        }
    }

    public void setPointVisibility(int visibility){
        if (pointContainer != null)
        {
            pointContainer.setVisibility(visibility);//set pointContainer invisible or visible by visibility
        }
        
    }
    
    /**
     * To jump out the preference page.Open the main page, or just finish current activity by
     * different cases
     */
    private void exitPreference()
    {
        if ("intent_from_login".equals(intentFrom))
        {

            // The first-login flag is compared as the string "1".
            if ("1".equals(SessionService.getInstance().getSession().getIsFirstLogin()))
            {
                //When previous activity is login,if it is the first login,then jump to the SelectProfileAvatarActivity
                Intent intent = new Intent(UserPreferenceActivity.this,
                        SelectProfileAvatarActivity.class);
                // Request code 11100 is matched in onActivityResult to open the main page
                // afterwards.
                startActivityForResult(intent, 11100);
                
            }
            else
            {
                // This activity is not finished on either login branch.
                AccountNavigator.startMainPage(this, "UserPreferenceActivity",
                                null, false, System.currentTimeMillis());
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_confirm:// the next step button is clicked

                // Both flags are stored only on this path; skip and back exit without setting
                // them.
                if (currentStep == 2)// the last step finishes the selection
                {

                    PreferenceStore.setPreferenceSelected(true);
                    PreferenceStore.setPreferenceGuideFinished(true);
                    exitPreference();
                }
                else 
                {
                    //if any page are selected, then enter the next step
                    if (selectedVodsA != null && !selectedVodsA.isEmpty())
                    {
                        //the next page will be shown in the following code
                        previousStep = currentStep;
                        currentStep = currentStep + NEXT_STEP;
                        // Called with the step just left; currentStep is already advanced, so the
                        // two always differ here.
                        updatePointState(previousStep);
                        showNextStep();
                    }

                }
                break;
            case R.id.text_view_skip:// if the skip button is clicked, then jump out
                // Skipping exits without recording any preference flags.
                exitPreference();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the user on this page.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 11100)// result of SelectProfileAvatarActivity
            {
                // after the select avatar page is closed, open the main page
                AccountNavigator.startMainPage(this, "UserPreferenceActivity", null, false, System.currentTimeMillis());
            }
        }

    }

    /** 
     * Handles the back key according to where this page was opened from
     * 
     * @param keyCode the code of the key about onKeyDown
     * @param event the KeyEvent object 
     * 
     * @return whether the event was handled
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)// the key is key back
        {
            if ("intent_from_login".equals(intentFrom))// If it is called from login,back is not permitted
            {
                // Returning true consumes back, so the activity stays open.
                return true;
            }
            else
            {
                // Not returned here: the event still reaches super after exitPreference.
                exitPreference();// if it is not from login, back is permitted
            }
           
        }
        return super.onKeyDown(keyCode, event);
    }

}
