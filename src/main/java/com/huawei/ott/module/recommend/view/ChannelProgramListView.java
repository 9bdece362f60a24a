/*
 * Shows a titled, sideways-scrolling list of program items with an optional view-all link, and a
 * placeholder when there are no items. Each constructor stores the context and calls init, which
 * inflates the layout, finds the child views and attaches a horizontal layout manager, a spacing
 * decoration and the adapter. setData then fills the title, the link and the list from a
 * WideListGroup. setGroupId has to be called before setData, because the title coloring switches
 * on groupId and a Java switch on a null String throws NullPointerException.
 */
package com.huawei.ott.module.recommend.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.res2.widelist.data.WideListGroup;
import com.huawei.ott.listadapter.ProgramListAdapter;
import com.huawei.ott.composite.widelistview.view.WideListItemDecoration;
import com.huawei.ott.composite.widelistview.view.WideListListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import nl.tmobiletv.vinson.R;

public class ChannelProgramListView extends RelativeLayout
{
    private static final String TAG = ChannelProgramListView.class.getSimpleName();
    
    private RecyclerView recyclerView;
    
    private Context context;
    
    private WideListItemDecoration itemDecoration;
    
    private LayoutInflater inflater;
    
    private TextViewExt titleView;
    
    private View viewAllLayout;
    
    private ImageViewExt arrowView;
    
    private View noResultLayout;
    
    private TextViewExt noDataView;
    
    private ProgramListAdapter adapter;
    
    /**
     * Read only by colorTitle to pick the title's leading color.
     */
    private String groupId;
    
    public ChannelProgramListView(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
        init();
    }
    
    private void init()
    {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widelist_view, this);
        
        recyclerView = (RecyclerView)findViewById(R.id.listview_widelist);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        
        recyclerView.setLayoutManager(layoutManager);
        
        // Spacing between items comes from widelist_dividerwidth; setData later tells the
        // decoration how many items there are.
        itemDecoration = new WideListItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.widelist_dividerwidth));
        recyclerView.addItemDecoration(itemDecoration);
        
        titleView = (TextViewExt)findViewById(R.id.textview_widelist_title);
        
        viewAllLayout = findViewById(R.id.layout_widelist_viewalllayout);
        
        arrowView = (ImageViewExt)findViewById(R.id.imageview_widelist_arrow);
        
        noResultLayout = findViewById(R.id.item_no_result_layout);
        
        noDataView = (NoDataView)findViewById(R.id.textview_item_no_result);
        // The placeholder text is set once here; setData only toggles its visibility.
        noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_try_again));
        // Starts hidden, so the list area shows until setData finds no items.
        noResultLayout.setVisibility(View.GONE);
        
        adapter = new ProgramListAdapter(context);
        recyclerView.setAdapter(adapter);
        
    }
    
    public void setData(final WideListGroup wideListViewGroup,
            final WideListListener listener)
    {
        // A null group leaves the view as the previous call left it.
        if (wideListViewGroup == null)
        {
            DebugLog.error(TAG, "wideListViewGroup is null");
            return;
        }
        
        String title = wideListViewGroup.getName();
        DebugLog.debug(TAG, "wideListViewGroup title is " + title);
        titleView.setText(colorTitle(title));
        
        if (wideListViewGroup.isShowMore())
        {
            viewAllLayout.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            // Each call with showMore set installs a new click handler. The handler captures the
            // listener passed in and forwards the click to onViewAllClick.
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
            // INVISIBLE rather than GONE keeps the link's space, so the header layout does not
            // shift between groups with and without it.
            viewAllLayout.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
        }

        // An empty or missing item list shows the placeholder and returns before the adapter is
        // touched. The adapter therefore keeps any earlier items while hidden.
        if (CollectionUtil.isEmpty(wideListViewGroup.getItems()))
        {
            DebugLog.error(TAG,
                    "wideListViewGroup getWideListViewItemDataList is empty");
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        
        // The decoration gets the count before the adapter gets the items; both come from the same
        // list.
        itemDecoration.setItemCount(wideListViewGroup.getItems().size());
        adapter.setData(wideListViewGroup.getItems());
        adapter.setCallback(listener);
        recyclerView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }
    
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public ChannelProgramListView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
    
    public ChannelProgramListView(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }
    
    /**
     * Colors the text before the first "-" by groupId: "801" to "805" map to wl_C11 to wl_C15, and
     * any other id uses wl_C2. The rest of the title always uses wl_C2, and a title without "-"
     * is wl_C2 throughout. For example, with
     * groupId "803" and "News - Today", indexOf gives 5, so "News " is wl_C13 and "- Today" is
     * wl_C2.
     */
    private SpannableString colorTitle(String title)
    {
        SpannableString spannableString = new SpannableString(title);
        int resId = 0;
        
        int index = -1;
        // Works in two steps: groupId picks an index from 0 to 4 or leaves it at -1, and the index
        // then picks the color, with -1 falling to the default.
        switch (groupId)
        {
        case "801":
            index = 0;
            break;
        
        case "802":
            index = 1;
            break;
        
        case "803":
            index = 2;
            break;
            
        case "804":
            index = 3;
            break;
            
        case "805":
            index = 4;
            break;
        
        default:
            break;
        }
        switch (index)
        {
        case 0:
            resId = R.color.wl_C11;
            break;

        case 1:
            resId = R.color.wl_C12;
            break;

        case 2:
            resId = R.color.wl_C13;
            break;

        case 3:
            resId = R.color.wl_C14;
            break;

        case 4:
            resId = R.color.wl_C15;
            break;

        default:
            resId = R.color.wl_C2;
            break;
        }
        
        // Math.max clamps indexOf's -1 to 0, which makes this first span empty when the title has
        // no dash.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(resId)),
                0,
                Math.max(0, title.indexOf("-")),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // This span starts at the dash itself, so the dash is always colored wl_C2.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.wl_C2)),
                Math.max(0, title.indexOf("-")),
                title.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
}
