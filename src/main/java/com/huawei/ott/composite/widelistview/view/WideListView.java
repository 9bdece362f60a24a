/*
 * Builds a horizontal wide list row with a colored title, an optional view-all area and a
 * no-result message, and binds a WideListGroup to it. initView inflates the layout once and wires
 * the adapter and an item decoration; setData fills them for each group. The decoration needs the
 * item count to drop the last gap, and the title color depends on groupId, so setGroupId must be
 * called before setData.
 */
package com.huawei.ott.composite.widelistview.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.res2.DimenRes;
import com.huawei.ott.res2.IdRes;
import com.huawei.ott.res2.ResourceIds;
import com.huawei.ott.res2.StringRes;
import com.huawei.ott.widelist.WideListAdapter;
import com.huawei.ott.res2.widelist.data.WideListGroup;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

/**
 * WideListView
 */
public class WideListView extends RelativeLayout
{
    private static final String TAG = WideListView.class.getSimpleName();

    private RecyclerView recyclerView;

    private WideListAdapter adapter;

    private TextViewExt titleView;

    private ImageViewExt arrowImage;

    private View viewAllLayout;

    /**
     * Kept as a field so setData can pass it the current item count.
     */
    private WideListItemDecoration itemDecoration;

    private Context context;

    private LayoutInflater inflater;

    private View noResultLayout;

    private TextViewExt noResultView;

    /**
     * A value from "801" to "805" selects a title color; any other value falls back to wl_C2.
     */
    private String groupId;

    public WideListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;

        initView();
    }

    public WideListView(Context context)
    {
        super(context);

        this.context = context;

        initView();
    }

    public WideListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView()
    {
        inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.widelist_view, this);
        recyclerView = (RecyclerView) rootView.findViewById(IdRes.listview_widelist);

        // This is a standard LinearLayoutManager, so the row scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelOffset(DimenRes.widelist_dividerwidth);
        itemDecoration = new WideListItemDecoration(spacing);
        recyclerView.addItemDecoration(itemDecoration);

        titleView = (TextViewExt) findViewById(IdRes.textview_widelist_title);
        viewAllLayout = findViewById(IdRes.layout_widelist_viewalllayout);
        arrowImage = (ImageViewExt) findViewById(IdRes.imageview_widelist_arrow);

        noResultLayout = findViewById(IdRes.item_no_result_layout);
        noResultView = (NoDataView) findViewById(IdRes.textview_item_no_result);
        noResultView.setText(StringResolver.getInstance().getString(getResources(), StringRes.message_try_again));
        // Stays hidden until setData finds no items.
        noResultLayout.setVisibility(GONE);

        adapter = new WideListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 填充WideList 数据
     *
     * @param wideListViewGroup wideListViewGroup
     * @param listener listener
     */
    public void setData(final WideListGroup wideListViewGroup, final WideListListener listener)
    {
        // A null group leaves the view unchanged and is logged as an error.
        if (null == wideListViewGroup)
        {
            DebugLog.error(TAG, "wideListViewGroup is null");
            return;
        }

        String title = wideListViewGroup.getName();

        DebugLog.debug(TAG, "wideListViewGroup title is " + title);

        titleView.setText(highlightTitle(title));

        if (wideListViewGroup.isShowMore())
        {
            viewAllLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);

            viewAllLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onViewAllClick();
                }
            });
        }
        else
        {
            // INVISIBLE hides the view-all area and arrow but keeps their space, so the title
            // layout does not shift.
            viewAllLayout.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.INVISIBLE);
        }

        // When the list is empty, the adapter and decoration keep their earlier data; only the
        // list is hidden.
        if (CollectionUtil.isEmpty(wideListViewGroup.getItems()))
        {
            DebugLog.error(TAG, "wideListViewGroup getWideListViewItemDataList is empty");

            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // The count is updated before the adapter gets the items, so the decoration uses the
            // new count when the row next lays out.
            itemDecoration.setItemCount(wideListViewGroup.getItems().size());

            adapter.setData(wideListViewGroup.getItems());
            adapter.setItemClickListener(listener);

            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Call this before setData, because highlightTitle switches on this value.
     */
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    /**
     * Splits the title at its first '-'. Text before it takes the group's color; the dash and the
     * rest take wl_C2. For "Movies-New", "Movies" is group colored. A title without a '-' is wl_C2
     * throughout.
     */
    private SpannableString highlightTitle(String title)
    {
        SpannableString spannableString = new SpannableString(title);

        int color = ResourceIds.wl_C2;
        // A switch on a String needs a non-null groupId.
        switch (groupId)
        {
            case "801":
                color = ResourceIds.wl_C11;
                break;
            case "802":
                color = ResourceIds.wl_C12;
                break;
            case "803":
                color = ResourceIds.wl_C13;
                break;
            case "804":
                color = ResourceIds.wl_C14;
                break;
            case "805":
                color = ResourceIds.wl_C15;
                break;
            default:
                break;
        }

        // With a leading dash, as in "-X", both ends of this span are 0, so the group color covers
        // nothing.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                0,
                Math.max(0, title.indexOf("-")),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // This span starts at the dash, or at 0 when there is no dash, and runs to the end of the
        // title.
        spannableString.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(ResourceIds.wl_C2)),
                Math.max(0, title.indexOf("-")),
                title.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
