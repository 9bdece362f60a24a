/*
 * Shows a titled, horizontally scrolling row of VOD posters for one subject, with a view-all link
 * and a no-data placeholder. The constructor runs initView first, which inflates the layout, sizes
 * the list on phones, sets a horizontal layout manager and adds the poster spacing. It then
 * creates the adapter. setData fills the title, switches between the placeholder and the view-all
 * link, hands the data to the adapter and attaches the adapter to the list.
 */
package com.huawei.ott.module.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.adapter.SubjectVodAdapter;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class VODPosterList extends RelativeLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private Context context;

    private SubjectVodAdapter adapter;

    private RecyclerView recyclerView;

    private LinearLayout viewAllLayout;

    private TextView nameText;

    private LinearLayout noDataLayout ;

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    public RecyclerView.Adapter getRecyclerViewAdapter(){
        return adapter;
    }

    public LinearLayout getViewAll() {
        return viewAllLayout;
    }

    public VODPosterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAdapter();
    }

    private void initAdapter(){
        adapter = new SubjectVodAdapter(this.context);
    }

    private void initView(){
        View view = LayoutInflater.from(this.context).inflate(R.layout.posterlist_vod, this);
        recyclerView = (RecyclerView)view.findViewById(R.id.posterlist_vod_recyclerview);
        recyclerView.setHasFixedSize(true);
        if(!DeviceInfo.isPad()){
            // A third of the screen width after two item spaces are taken off, using integer
            // division. With a 1080px screen and 16px spaces this gives (1080-32)/3 = 349.
            int maxwidth = (DensityUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.poster_space_item)*2)/3;
            int paddingbottom = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.vod_home_horizontal_text_padding);
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            // Dividing by 0.716 turns the item width into a height, and adding 0.5 before the cast
            // rounds it. For 349: 349/0.716 ≈ 487.43, plus 0.5 is 487.93, which gives 487 plus the
            // bottom padding.
            lp.height = (int)(maxwidth/0.716 + 0.5)+paddingbottom;
            recyclerView.setLayoutParams(lp);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        nameText = (TextViewExt) findViewById(R.id.posterlist_vod_name);
        viewAllLayout = (LinearLayout) findViewById(R.id.posterlist_vod_viewalllayout);
        int hspacing = getResources().getDimensionPixelOffset(R.dimen.hotplaybill_horspacing);
        // "common" is not "trailer", so on phones every poster but the last gets a right gap of
        // hspacing, and on pads every poster gets one.
        recyclerView.addItemDecoration(new PosterItemDecoration(hspacing,"common"));
        this.noDataLayout = (LinearLayout)((view).findViewById(R.id.posterlist_nodata));
    }

    /**
     * Requires a non-null subject. An empty name keeps the title already shown. A null or empty
     * list shows the placeholder and hides view-all. The adapter is attached again on every call.
     */
    public void setData(SubjectVODList data){
        Subject subject = data.getSubject();
        List<VOD> vodList = data.getVODList();
        if (!TextUtils.isEmpty(subject.getName())) {
            nameText.setText(subject.getName());
        }
        if ((vodList == null) || (vodList.size() == 0)) {
            noDataLayout.setVisibility(View.VISIBLE);
            viewAllLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            viewAllLayout.setVisibility(View.VISIBLE);
        }
        adapter.setSubjectVodList(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        DebugLog.info("VODPosterList","[Behavior]", "view.getId()=");
    }

    /**
     * Consumes every touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN makes the rest of the gesture come to this view as well.
        return true;
    }
}
