/*
 * Shows a grid of categories passed in by the launching intent, lets the user open one in a detail
 * screen, and on back stores the category order for the current profile and returns flags to the
 * caller. onCreate binds the views, then builds the grid, then attaches listeners; the grid code
 * needs the bound views, so this order matters. Two lists are parsed from the same intent data:
 * originalCategories is the starting order, and categoryList is the list given to the adapter and
 * later saved. On back, the saved id list is compared with originalCategories to set the refresh
 * and sequence-changed result flags. While this screen is up, both floating players are placed as
 * if there were no tab bar; on destroy they return to the main bottom bar height.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;

import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.gridview.DragItem;
import com.huawei.ott.gadget.gridview.DraggableAdapter;
import com.huawei.ott.gadget.gridview.DraggableGridView;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Activity of Category manage
 */
public class CategoryManageActivity extends GoogleCastActivity implements PageNavigateListener, AdapterView.OnItemClickListener
{
    /**
     * Used both as the log tag and as the source page name in the page-switch report.
     */
    private static final String logTag = CategoryManageActivity.class.getSimpleName();

    @BindView(R.id.dragablegridview_category_manage)
    DraggableGridView dragableGridView;

    @BindView(R.id.pagenavigate_category_manage)
    PageNavigate pageNavigate;

    @BindView(R.id.tip_drag)
    TextViewExt tip;

    @BindView(R.id.divideline_tip)
    ImageViewExt divideline;

    /**
     * Read from the "FROM_FILM1" extra in onCreate; it picks the grid background and is passed on
     * to the detail screen.
     */
    private boolean fromFilm;

    /**
     * Set when the categories are loaded; onItemClick reports the time elapsed since then as the
     * stay time.
     */
    private long startTime;

    /**
     * Static, so it keeps the size from the latest non-empty load and is 7 until then;
     * isSequenceChanged uses it as its loop bound.
     */
    private static int categoryCount = 7;

    private List<DragItem> originalCategories;

    private List<DragItem> categoryList;

    private DraggableAdapter categoryAdapter;

    /**
     * Never changed, so the grid is always made draggable.
     */
    private boolean draggable = true;

    private ImageView navigateLeftImage;

    private void initCategories()
    {
        startTime = System.currentTimeMillis();
        // The categories arrive as a list of JSON strings. If the list is empty, both lists and
        // the adapter stay null and the grid shows nothing.
        ArrayList<String> allCategories = IntentMining.getStringArrayListExtra(getIntent(), "All Category");
        if (!CollectionUtil.isEmpty(allCategories))
        {
            // The same strings are parsed twice into two lists, so the starting order is kept
            // apart from the list the adapter holds.
            originalCategories = JsonParse.toObjectList(allCategories, DragItem.class);
            categoryList = JsonParse.toObjectList(allCategories, DragItem.class);
            if (!CollectionUtil.isEmpty(originalCategories))
            {
                categoryCount = originalCategories.size();
            }

            categoryAdapter = new DraggableAdapter(this, categoryList);

            // Pads get 4 columns and a 25dp tip indent; phones get 3 columns and 15dp.
            if(DeviceInfo.isPad())
            {
                dragableGridView.setNumColumns(4);
                tip.setPadding(DensityUtil.dip2px(CategoryManageActivity.this,25f), 0, 0, 0);
            }
            else
            {
                dragableGridView.setNumColumns(3);
                tip.setPadding(DensityUtil.dip2px(CategoryManageActivity.this,15f), 0, 0, 0);
            }

            dragableGridView.setAdapter(categoryAdapter);
            dragableGridView.setDraggable(draggable);
        }
    }

    /**
     * Is true only if the stored first id equals the original first id and some later position
     * differs. For example, stored [a,c,b] against original [a,b,c] matches at index 0 and differs
     * at index 1, giving true. If the first ids differ, the result is false; isNeedRefresh covers
     * that case.
     */
    private boolean isSequenceChanged()
    {
        boolean sequenceChanged = false;
        String profileId = SessionService.getInstance().getSession().getProfileId();
        String categoryIdStr = PreferenceStore.getInstance().getProfileValue(profileId, "CATEGORY_ID_LIST");
        List<String> categoryIds = JsonParse.toObject(ArrayList.class, categoryIdStr);
        if (!CollectionUtil.isEmpty(categoryIds) && !CollectionUtil.isEmpty(originalCategories))
        {
            String firstCategoryIdCache = categoryIds.get(0);
            DragItem bean = originalCategories.get(0);
            if (bean != null && TextUtils.equals(firstCategoryIdCache, bean.getCategoryId()))
            {
                for (int i = 0; i < categoryCount; i++)
                {
                    // The size check stops the loop at the shorter list when fewer ids are stored
                    // than categoryCount.
                    if (i < categoryIds.size() && !TextUtils.equals(categoryIds.get(i), originalCategories.get(i).getCategoryId()))
                    {
                        sequenceChanged = true;
                        break;
                    }
                }
            }
        }

        return sequenceChanged;
    }

    /**
     * Is true only when the stored first id differs from the first original category. A missing or
     * empty stored value gives false.
     */
    private boolean isNeedRefresh()
    {
        String profileId = SessionService.getInstance().getSession().getProfileId();
        String categoryIdStr = PreferenceStore.getInstance().getProfileValue(profileId, "CATEGORY_ID_LIST");
        if (TextUtils.isEmpty(categoryIdStr)) return false;
        List<String> categoryIds = JsonParse.toObject(ArrayList.class, categoryIdStr);
        if (!CollectionUtil.isEmpty(categoryIds) && !CollectionUtil.isEmpty(originalCategories))
        {
            String firstCategoryIdCache = categoryIds.get(0);
            DragItem bean = originalCategories.get(0);
            if (bean != null && !TextUtils.equals(firstCategoryIdCache, bean.getCategoryId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids and names are written as two parallel JSON arrays under the current profile, with the
     * same index for the same item. An empty or null list writes nothing, so the values stored
     * before are kept.
     */
    private void saveCategoryLists(List<DragItem> categoryBeans)
    {
        List<String> categoryIdList = new ArrayList<>();
        List<String> categoryNameList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(categoryBeans))
        {
            for (DragItem item : categoryBeans)
            {
                categoryIdList.add(item.getCategoryId());
                categoryNameList.add(item.getCategoryName());
            }

            String profileId = SessionService.getInstance().getSession().getProfileId();
            PreferenceStore.getInstance().putString(profileId, "CATEGORY_ID_LIST", JsonParse.toJsonString(categoryIdList));
            PreferenceStore.getInstance().putString(profileId, "CATEGORY_NAME_LIST", JsonParse.toJsonString(categoryNameList));
        }
    }

    private void initListener()
    {
        pageNavigate.setNavigationViewOnClickListener(this);
        dragableGridView.setOnItemClickListener(this);
    }

    /**
     * Must run first in onCreate, because ButterKnife.bind fills the view fields that every later
     * step uses.
     */
    private void initView()
    {
        setContentView(R.layout.activity_category_manage);
        ButterKnife.bind(this);

        navigateLeftImage = (ImageView) pageNavigate.findViewById(R.id.page_navigate_left_img);

        dragableGridView.setBackgroundColor(ColorResolver.getInstance().getColor(getResources(), R.color.wl_C1));
        dragableGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        dragableGridView.setCacheColorHint(0);

        navigateLeftImage.setVisibility(View.VISIBLE);
        // The tip and divider start hidden.
        tip.setVisibility(View.GONE);
        divideline.setVisibility(View.GONE);

    }

    /**
     * The list is saved before the checks run, so both flags compare originalCategories against
     * the order that was just written. The refresh flag is also stored as a global preference
     * outside any profile.
     */
    @Override
    public void onBackPressed()
    {
        saveCategoryLists(categoryList);

        Intent intent = new Intent();
        intent.putExtra("IS_NEED_REFRESH", isNeedRefresh());
        intent.putExtra("IS_SEQUENCE_CHANGED", isSequenceChanged());
        PreferenceStore.getInstance().putBoolean("IS_NEED_REFRESH", isNeedRefresh());

        // Result code 2, together with the two boolean extras, is what the calling screen
        // receives.
        this.setResult(2, intent);
        finish();
    }

    @Override
    public void onFastDoubleClick()
    {

    }

    @Override
    public void onClickNavigationView(View view)
    {
        // Only the left navigation image leads back; other navigation views are ignored.
        if (view.getId() == R.id.page_navigate_left_img)
        {
            DebugLog.info(logTag, "Back button  is clicked");
            onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initView();

        fromFilm = IntentMining.getBooleanExtra(getIntent(), "FROM_FILM1", false);
        if (!DeviceInfo.isPad() && !fromFilm)
        {
            // On phones not opened from film, the background is set again from resources,
            // replacing the value set through ColorResolver in initView.
            dragableGridView.setBackgroundColor(getResources().getColor(R.color.wl_C1));
        }

        if(fromFilm)
        {
            // Both gradient stops use the same color, so the fill is uniform.
            int[] colors = {getResources().getColor(R.color.wl_C1),getResources().getColor(R.color.wl_C1)};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            dragableGridView.setBackground(drawable);

        }
        initCategories();
        initListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps that come too soon after the previous one are dropped.
        if (DealSecondClickUtil.isFastDoubleClick()) return;

        if (!CollectionUtil.isEmpty(categoryList))
        {
            // The position indexes categoryList, the same list the adapter shows.
            DragItem dragableBean = categoryList.get(position);
            if (dragableBean == null)
            {
                DebugLog.info(logTag, "dragableBean is null");
                return;
            }
            String categoryId = dragableBean.getCategoryId();
            String categoryName = dragableBean.getCategoryName();
            String code = dragableBean.getCode();


            Intent intent = new Intent(CategoryManageActivity.this, CategoryDetailActivity.class);

            intent.putExtra("FROM_FILM1", fromFilm);

            // Type 1 sets CATEGORY_DETAIL true, and types 0 and -1 set it false. Any other type
            // leaves the extra out.
            if (dragableBean.getType() == OTTFormat.convertInt("1"))
            {
                intent.putExtra("CATEGORY_DETAIL", true);
            }
            else if (dragableBean.getType() == OTTFormat.convertInt("0") ||
                    dragableBean.getType() == OTTFormat.convertInt("-1"))
            {
                intent.putExtra("CATEGORY_DETAIL", false);
            }

            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CATEGORY_NAME", categoryName);
            intent.putExtra("CODE", code);
            startActivity(intent);

            //Common page action report - page switch
            String pageTo = CategoryDetailActivity.class.getSimpleName();
            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(logTag);
            switchPage.setPageTo(pageTo);
            // Whole seconds by integer division, sent as a string; for example 12,500 ms gives
            // "12".
            switchPage.setStayTime((System.currentTimeMillis() - startTime) / 1000 + "");
            MsaUBD.getInstance().recordBehavior(switchPage);
            DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, pageTo);
        }
        else
        {
            DebugLog.info(logTag, "categoryList is null");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //float view
        FloatView.getInstance().setTabBarHeight(0);
        // With the tab bar height at zero, the floating players sit at the very bottom while this
        // screen is shown.
        FloatView.getInstance().updatePositionToBottom();
        CastFloatView.getInStance().setTabBarHeight(0);
        CastFloatView.getInStance().updatePositionToBottom();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // This restores the main bottom bar height and the floating players' earlier positions for
        // the screens behind.
        FloatView.getInstance().setTabBarHeight(getResources().getDimensionPixelSize(R.dimen.main_bottom_height));
        FloatView.getInstance().resumePosition();
        CastFloatView.getInStance().setTabBarHeight(getResources().getDimensionPixelSize(R.dimen.main_bottom_height));
        CastFloatView.getInStance().resumePosition();
    }

    @Override
    protected void playNextVod(CastInfo info)
    {

    }
}
