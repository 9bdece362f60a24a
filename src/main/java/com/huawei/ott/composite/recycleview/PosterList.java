/*
 * A titled, horizontal poster row whose layout depends on the viewtype attribute: 0 inflates the
 * plain layout, 1 inflates the home layout with an extra gradient view, and any other value logs
 * an error and stops. Both layouts get a ScrollLinearLayoutManager that can't scroll on phones, a
 * SpaceItemDecoration and a fixed size. Each setData call takes a title, a raw list and an
 * adapter, and either gives the list to the adapter and attaches it or shows the no-data view.
 * getViewAll exposes the link so callers can add their own click handling.
 */
package com.huawei.ott.composite.recycleview;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.banner.ScrollLinearLayoutManager;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;

public class PosterList<P extends PosterListAdapter> extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = PosterList.class.getSimpleName();

    private P adapter;
    private TextView titleView;
    private Context context;
    private NoDataView noDataView;

    private LayoutInflater inflater;
    /**
     * A field initializer runs right after the RelativeLayout constructor returns, so getResources
     * is already available here, before applyAttributes.
     */
    private int spaceItem = getResources().getDimensionPixelOffset(R.dimen.space_item);
    private ImageViewExt arrowView;
    private View viewAllLayout;
    /**
     * Read from the viewtype attribute, with a default of 0; initView uses it to choose the
     * layout.
     */
    private int viewType;
    private RecyclerView recyclerView;
    private ImageViewExt gradientView;


    public PosterList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // applyAttributes has to run before initView, because initView branches on viewType.
        applyAttributes(attrs);
        initView();
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PosterList);
        viewType = typedArray.getInt(R.styleable.PosterList_viewtype, 0);
        typedArray.recycle();

    }


    public View getViewAll() {
        return viewAllLayout;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        // Only logs the view; nothing else happens on a click.
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * @param listTitle 列表标题
     * @param list      列表数据
     * @param adapter   适配器
     */
    public void setData(String listTitle, ArrayList list, P adapter) {
        // The adapter is replaced on every call. With an empty list it is stored but not attached,
        // so the RecyclerView keeps whatever adapter it had before.
        this.adapter = adapter;
        // An empty title keeps the previous text, and that text is then passed to the adapter in
        // place of the empty one.
        if (!TextUtils.isEmpty(listTitle)) {
            titleView.setText(listTitle);
        }

        // A null or empty list hides the link, arrow and list as INVISIBLE, so their layout space
        // is kept, and shows the no-data view.
        if (null == list || list.isEmpty()) {
            viewAllLayout.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            viewAllLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            this.adapter.setData(TextUtils.isEmpty(listTitle) ? titleView.getText().toString() : listTitle, list);
            // The adapter is attached only after its setData call, so it already has its title and
            // items when the list first binds.
            recyclerView.setAdapter(adapter);
        }
    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            View posterlistView = inflater.inflate(R.layout.posterlist_layout, this);

            // 列表
            recyclerView = (RecyclerView) posterlistView.findViewById(R.id.posterlist_vod_recyclerview);
            ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Scrolling is turned off on phones; on pads the manager keeps scrolling enabled.
            if(!DeviceInfo.isPad()){
                linearLayoutManager.setScrollEnabled(false);
            }

            recyclerView.setLayoutManager(linearLayoutManager);
            titleView = (TextViewExt) findViewById(R.id.posterlist_vod_name);
            viewAllLayout = findViewById(R.id.posterlist_vod_viewalllayout);
            arrowView = (ImageViewExt) findViewById(R.id.posterlist_vod_arrow);
            noDataView = (NoDataView) findViewById(R.id.item_no_result_layout);
            noDataView.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
            noDataView.setVisibility(View.INVISIBLE);
        } else if (viewType == 1) {
            View posterlistView = inflater.inflate(R.layout.posterlist_layout_home, this);

            // 列表
            recyclerView = (RecyclerView) posterlistView.findViewById(R.id.posterlist_vod_recyclerview);
            ScrollLinearLayoutManager linearLayoutManager = new ScrollLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if(!DeviceInfo.isPad()){
                linearLayoutManager.setScrollEnabled(false);
            }
            recyclerView.setLayoutManager(linearLayoutManager);
            titleView = (TextViewExt) findViewById(R.id.posterlist_vod_name);
            viewAllLayout = findViewById(R.id.posterlist_vod_viewalllayout);
            arrowView = (ImageViewExt) findViewById(R.id.posterlist_vod_arrow);
            noDataView = (NoDataView) findViewById(R.id.item_no_result_layout);
            noDataView.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
            noDataView.setVisibility(View.INVISIBLE);

            gradientView = (ImageViewExt) posterlistView.findViewById(R.id.shape_imagetxt);
            // The gradient runs from color C15 on the left to C20 on the right and becomes the
            // background of the home layout's gradient view.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ColorResolver.getInstance().getColor(getResources(),R.color.C15), ColorResolver.getInstance().getColor(getResources(),R.color.C20)});
            gradientView.setBackgroundDrawable(gradientDrawable);
        } else {
            DebugLog.error(TAG, "invalid viewLayoutType:" + viewType);
            return;
        }
        // Setup shared by both layouts; the error branch returns before it, so it runs only for
        // viewType 0 or 1. setHasFixedSize lets RecyclerView skip re-measuring itself when the
        // adapter's content changes.
        recyclerView.setFocusable(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceItem));
        recyclerView.setHasFixedSize(true);
    }
}
