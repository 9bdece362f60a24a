/*
 * Shows a three-column grid of VOD posters; the list arrives as JSON in the launching intent,
 * along with a title and the current VOD id. onCreate binds the views, records the start time and
 * builds the grid in initData. It then registers listeners, because initListener needs the adapter
 * that initData creates. Tapping a poster opens the detail screen for that VOD, logs the view and
 * the page switch, and closes this screen; the back arrow also closes it.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.composite.recycleview.PosterListAdapter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.view.PosterItemDecoration;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.listadapter.VodSeasonAdapter;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VODRecommendActivity extends BaseActivity implements PageNavigateListener,
    PosterListAdapter.PosterItemClickListener
{
    private static final String logTag = VODRecommendActivity.class.getSimpleName();
    
    @BindView(R.id.recycler_view_trailer)
    RecyclerView recyclerView;
    
    @BindView(R.id.titlebar_trailer)
    PageNavigate pageNavigate;
    
    /**
     * Set in onCreate and passed to recordPageSwitch when leaving for a detail screen.
     */
    private long startTime;
    
    private VodSeasonAdapter adapter;
    
    /**
     * Parsed from the RecommendList extra; click positions are used as indexes into it.
     */
    private List<VOD> vodList;
    
    private String vodId;
    
    private void initData()
    {
        // The title is dereferenced below, so the RecommendTitle extra is expected to be present.
        String recommendTitle = IntentMining.getStringExtra(getIntent(), "RecommendTitle");
        vodId = IntentMining.getStringExtra(getIntent(), "VODId");
        pageNavigate.getCenterText().setText(recommendTitle);
        
        // Three posters per row, with the gaps between them taken from poster_space_item.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        int space = getResources().getDimensionPixelOffset(R.dimen.poster_space_item);
        recyclerView.addItemDecoration(new PosterItemDecoration(space, "common"));
        
        String jsonVodList = IntentMining.getStringExtra(getIntent(), "RecommendList");
        vodList = JsonParse.jsonToList(jsonVodList, new TypeReference<List<VOD>>()
        {
        });
        adapter = new VodSeasonAdapter(this);
        // Only lists whose title differs from the recommend_movies string mark the current VOD as
        // selected.
        boolean isSelected =
            !recommendTitle.equals(StringResolver.getInstance().getString(getResources(), R.string.recommend_movies));
        adapter.setSelectedVod(vodId, isSelected);
        adapter.setSeasonMode(true);
        // Hands the whole parsed list, from index 0 up to its size, to the adapter.
        adapter.setData(recommendTitle, VodDetailUtil.getVodRange(vodList, 0, vodList.size()));
        recyclerView.setAdapter(adapter);
    }
    
    private void initListener()
    {
        pageNavigate.setNavigationViewOnClickListener(this);
        adapter.setOnItemClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_all_trailer);
        ButterKnife.bind(this);
        startTime = System.currentTimeMillis();
        initData();
        initListener();
    }
    
    @Override
    public void onClickNavigationView(View view)
    {
        if (view.getId() == R.id.page_navigate_left_img)
        {
            super.onBackPressed();
            finish();
        }
    }
    
    @Override
    public void onFastDoubleClick()
    {
    }
    
    private void openVodDetail(int position)
    {
        // If the list holds a null entry at this position, the id stays empty and cpId stays null,
        // so cpId is then left out of the intent.
        String mAsset = "";
        String cpId = null;
        VOD mVod = vodList.get(position);
        if(null != mVod)
        {
            mAsset = mVod.getId();
            cpId = mVod.getCpId();
        }
        Intent mintent = new Intent();
        mintent.setClassName(this, VodHelper.getDetailActivityName());
        
        mintent.putExtra("VODId", mAsset);
        if (!TextUtils.isEmpty(cpId))
        {
            mintent.putExtra("cpId", cpId);
        }
        mintent.putExtra("isSuspend", true);
        // Logs a detail view for the chosen id before leaving, then the elapsed time since
        // onCreate via startTime.
        VodDetailUtil.recordViewDetail(mAsset, "2", null, null);
        
        VodDetailUtil.recordPageSwitch(logTag, VodHelper.getDetailActivityName(), startTime);
        
        startActivity(mintent);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VodHelper.getDetailActivityName());
        // This screen closes once the detail screen starts, so going back from the detail screen
        // skips it.
        finish();
    }
    
    @Override
    public void onItemClick(View view, int position)
    {
        openVodDetail(position);
    }
}
