/*
 * Activity that hosts either a category detail fragment or a VOD list fragment in one container,
 * under a PageNavigate bar. onCreate sets the layout and binds views with ButterKnife, registers
 * itself as the bar's listener, then reads the category name and the CATEGORY_DETAIL flag from the
 * intent to add the first fragment. Tapping the bar's right text swaps the two fragments with hide
 * and show, creating and adding the other one on first use. categoryDetailShown tracks which
 * fragment is visible, and fast double clicks and network errors are routed by it.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class CategoryDetailActivity extends GoogleCastActivity implements PageNavigateListener {

    private static final String TAG = CategoryDetailActivity.class.getSimpleName();

    @BindView(R.id.pagenavigate_category_detail)
    PageNavigate pageNavigate;

    /**
     * True while the detail fragment is visible. Whenever it is true after initContent,
     * categoryDetailFragment is non-null, which onFastDoubleClick and onNetworkException rely on.
     */
    private boolean categoryDetailShown;
    private String categoryName;
    private CategoryDetailFragment categoryDetailFragment;
    private VodListFragment vodListFragment;
    private FragmentManager fragmentManager;

    public CategoryDetailActivity() {
        // Overwritten from the intent in initContent.
        categoryDetailShown = true;
        fragmentManager = getSupportFragmentManager();
    }

    private void initContent() {
        categoryName = IntentMining.getStringExtra(getIntent(), "CATEGORY_NAME");
        // Defaults to false, so without the extra the list fragment is shown first.
        categoryDetailShown = IntentMining.getBooleanExtra(getIntent(), "CATEGORY_DETAIL", false);
        // The name is upper-cased with the device's default locale and shown in slot 2 of the bar.
        pageNavigate.setText(2, categoryName.toUpperCase(Locale.getDefault()));
        pageNavigate.setSupportFastDoubleClick(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the fragment chosen here is created now; the other is created lazily in
        // onClickNavigationView.
        if (categoryDetailShown) {
            DebugLog.info(TAG, "Enter into categoryDetailFragment");
            categoryDetailFragment = new CategoryDetailFragment();
            transaction.add(R.id.fragment_container, categoryDetailFragment);
            transaction.commit();
        } else {
            DebugLog.info(TAG, "Enter into vodListFragment");
            vodListFragment = new VodListFragment();
            Bundle data = new Bundle();
            // FROM_FILM1 reaches the fragment only through this branch. A list fragment created
            // later by the navigation click gets no arguments.
            data.putBoolean("FROM_FILM1", IntentMining.getBooleanExtra(getIntent(), "FROM_FILM1", false));
            vodListFragment.setArguments(data);
            transaction.add(R.id.fragment_container, vodListFragment);
            transaction.commit();
            pageNavigate.setText(3, "");
        }
    }

    private void initListener() {
        // Must run after ButterKnife.bind in initView, since pageNavigate is set only by binding.
        pageNavigate.setNavigationViewOnClickListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);
        // With FROM_FILM1, the container gets a gradient whose two stops are both wl_C1, which
        // gives a flat colour.
        if (IntentMining.getBooleanExtra(getIntent(), "FROM_FILM1", false)) {
            int[] colors = {getResources().getColor(R.color.wl_C1), getResources().getColor(R.color.wl_C1)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            findViewById(R.id.fragment_container).setBackground(gradientDrawable);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == R.id.page_navigate_left_img) {
            DebugLog.info(TAG, "Back button  is clicked");
            onBackPressed();
        } else if (view.getId() == R.id.page_navigate_right_txt) {
            // Switches from detail to list when the detail fragment is showing, otherwise from
            // list back to detail.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (categoryDetailShown) {
                if (null == vodListFragment) {
                    DebugLog.info(TAG, "null == vodListFragment");
                    vodListFragment = new VodListFragment();
                }
                // The first switch adds the list fragment unanimated and commits allowing state
                // loss. Later switches show the existing fragment with a slide.
                if (!vodListFragment.isAdded()) {
                    DebugLog.info(TAG, "vodListFragment is not added");
                    transaction.hide(categoryDetailFragment);
                    transaction.add(R.id.fragment_container, vodListFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    DebugLog.info(TAG, "vodListFragment is added");
                    transaction.setCustomAnimations(R.anim.slide_fragment_horizontal_right_in, R.anim.slide_fragment_horizontal_left_out);
                    transaction.hide(categoryDetailFragment);
                    transaction.show(vodListFragment);
                    transaction.commit();
                }
                // After a switch the slot 3 label names the other view: the category label while
                // the list is visible, the filter label while the detail is visible.
                pageNavigate.setText(3, StringResolver.getInstance().getString(getResources(), R.string.category));
                categoryDetailShown = false;
            } else {
                if (null == categoryDetailFragment) {
                    categoryDetailFragment = new CategoryDetailFragment();
                }
                if (!categoryDetailFragment.isAdded()) {
                    transaction.add(R.id.fragment_container, categoryDetailFragment);
                }
                // Custom animations apply only to operations queued after this call, so an add
                // from the line above is not animated, while the hide and show are.
                transaction.setCustomAnimations(R.anim.slide_fragment_horizontal_left_in, R.anim.slide_fragment_horizontal_right_out);
                // vodListFragment is non-null here, because categoryDetailShown is false only
                // after initContent or the branch above has created it.
                transaction.hide(vodListFragment);
                transaction.show(categoryDetailFragment);
                transaction.commit();
                categoryDetailShown = true;
                pageNavigate.setText(3, StringResolver.getInstance().getString(getResources(), R.string.filter));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "[APP_CONTEXT]", "onCreate");
        // initView, initListener and initContent must run in this order: content setup uses the
        // bound pageNavigate and the fragment container from the layout.
        adaptiveOrientation(true);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initContent();
    }

    @Override
    public void onFastDoubleClick() {
        // Scrolls only the detail fragment. A fast double click while the list is showing does
        // nothing.
        if (categoryDetailShown) {
            categoryDetailFragment.scrollToTop();
        }
    }

    @Override
    public void onNetworkException(Intent intent) {
        DebugLog.debug(TAG, "onNetworkException");
        // With the detail showing, the base handling runs only if that fragment reports a failed
        // request. With the list showing, it always runs.
        if (categoryDetailShown) {
            if (categoryDetailFragment.hasRequestFailed()) {
                super.onNetworkException(intent);
            }
        } else {
            super.onNetworkException(intent);
        }
    }

    @Override
    protected void playNextVod(final CastInfo castInfo) {

    }
}
