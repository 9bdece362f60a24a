/*
 * Shows a titled block of items as a grid that pages through its list a fixed number of items at a
 * time. setDataList takes a FixedListGroup, sets the title and which header controls show, and
 * sizes the container for two grid rows. It then shows the first page, or a no-result message when
 * the list is empty. Each tap on the refresh control advances to the next page and wraps back to
 * the start after the last one. Grid item taps are mapped from page position back to the full-list
 * index before they reach the FixedListClickListener; taps on the right-hand header control are
 * passed on unchanged.
 */
package com.huawei.ott.composite.fixedlist.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ott.ui.PosterOneLayout;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.dimens.Dimens;
import com.huawei.ott.dimens.StringIds;
import com.huawei.ott.dimens.ViewIds;
import com.huawei.ott.adapter.FixedListAdapter;
import com.huawei.ott.composite.fixedlist.data.FixedListGroup;
import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class FixedGridListView extends RelativeLayout implements FixedListAdapter.OnItemClickListener, View.OnClickListener {

    private static final String TAG = FixedGridListView.class.getSimpleName();

    private Context context;

    private NoScrollGridView gridView;

    private RelativeLayoutExt rightLayout;

    private TextViewExt leftTitleText;

    private FixedListAdapter adapter;

    private FixedListClickListener listener;

    private List<ListItemData> dataList;

    /**
     * Number of items shown per page; refreshDataList steps through the list in pages of this
     * size.
     */
    private int pageSize = 6;

    private int numColumns;

    /**
     * Start of the page the next refresh will show; reset to 0 after the last page so paging wraps
     * around.
     */
    private int currentIndex = 0;

    /**
     * List index of the item the grid currently shows first, used by onItemClick to turn a grid
     * position into a list index.
     */
    private int startIndex = 0;

    private RelativeLayoutExt refreshLayout;

    private RelativeLayoutExt parentLayout;

    private TextViewExt noResultText;

    /**
     * numColumns is stored before initViews because initViews applies it to the grid, and the
     * views must exist before listeners and the adapter are attached to them.
     */
    public FixedGridListView(Context context, int numColumns) {
        super(context);
        this.context = context;
        this.numColumns = numColumns;
        initViews();
        bindListeners();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new FixedListAdapter(context, this);
        gridView.setAdapter(adapter);
    }

    private void bindListeners() {
        rightLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.fixedgridlist, this);
        gridView = (NoScrollGridView) findViewById(ViewIds.fixed_gridview);
        gridView.setFocusable(false);
        leftTitleText = (TextViewExt) findViewById(ViewIds.left_title_text);
        rightLayout = (RelativeLayoutExt) findViewById(ViewIds.right_layout);
        refreshLayout = (RelativeLayoutExt) findViewById(ViewIds.refresh_layout);
        parentLayout = (RelativeLayoutExt) findViewById(ViewIds.parent_layout);
        noResultText = (TextViewExt) findViewById(ViewIds.item_no_result_layout);
        gridView.setNumColumns(numColumns);
        noResultText.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
        noResultText.setVisibility(INVISIBLE);
    }

    // Shows the next page; the last page is filled up from the end of the list.
    private void refreshDataList() {
        if (CollectionUtil.isEmpty(dataList)) {
            DebugLog.debug(TAG, "dataList is empty");
            return;
        }
        int size = dataList.size();
        DebugLog.info(TAG, "refreshDataList,currentIndex: " + currentIndex + " ,size: " + size);
        // More than a full page remains after currentIndex, so the next full page is shown and
        // currentIndex moves on. With pageSize 6 and 14 items, pages start at 0, then 6, and the
        // rest falls to the else branch.
        if (size - currentIndex > pageSize) {
            startIndex = currentIndex;
            List<ListItemData> childList = dataList.subList(startIndex, pageSize + startIndex);
            adapter.setItems(childList);
            currentIndex = currentIndex + pageSize;
        } else {
            // Last page: with 14 items it covers 8 to 13, overlapping the previous page so it
            // stays full. A list no longer than a page is shown whole from 0, and in both cases
            // the next refresh starts again at 0.
            if (pageSize < size) {
                startIndex = size - pageSize;
                List<ListItemData> childList = dataList.subList(startIndex, size);
                adapter.setItems(childList);
            } else {
                startIndex = 0;
                List<ListItemData> childList = dataList.subList(startIndex, size);
                adapter.setItems(childList);
            }
            currentIndex = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.right_layout) {
            listener.onRightLayoutClick(v);
        } else if (v.getId() == ViewIds.refresh_layout) {
            refreshDataList();
        }
    }

    public void setDataList(FixedListGroup group) {
        dataList = group.getDataList();
        currentIndex = 0;
        startIndex = 0;
        leftTitleText.setText(group.getTitle());
        int refreshHeight = 0;
        if (group.isRightLayoutVisible()) {
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightLayout.setVisibility(GONE);
        }

        if (group.isRefreshVisible()) {
            refreshLayout.setVisibility(VISIBLE);
            refreshHeight = getResources().getDimensionPixelOffset(Dimens.s72_height);
        } else {
            refreshLayout.setVisibility(GONE);
        }
        if (CollectionUtil.isEmpty(dataList)) {
            gridView.setVisibility(GONE);
            noResultText.setVisibility(VISIBLE);
        } else {
            // Height of one grid row: poster, name and bottom paddings.
            int max = PosterOneLayout.calculatePosterWidth(context) * 7 / 5 + getResources().getDimensionPixelOffset(Dimens.item_name_height)
                    + getResources().getDimensionPixelOffset(Dimens.poster_padding_bottom) * 2;

            // The container gets the title height, the refresh control's height when shown, two
            // grid rows, two top margins and the refresh button's bottom margin; the poster height
            // is width times 7 over 5 in integer math, so a width of 101 gives 141.
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(Dimens.title_height)
                    + refreshHeight + max * 2
                    + getResources().getDimensionPixelOffset(Dimens.poster_margin_top) * 2
                    + getResources().getDimensionPixelOffset(Dimens.refresh_button_margin_bottom);
            parentLayout.setLayoutParams(layoutParams);
            gridView.setVisibility(VISIBLE);
            noResultText.setVisibility(GONE);
            refreshDataList();
        }
    }

    public void setOnFixedListClickListener(FixedListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View v, int index, String id) {
        DebugLog.debug(TAG, "index:" + index + "id:" + id + "startIndex;" + startIndex);
        // On the page starting at 8, a tap on grid position 2 is reported as list index 10.
        int dataIndex = index + startIndex;
        DebugLog.debug(TAG, "dataIndex:" + dataIndex);
        listener.onItemClick(v, dataIndex, id);
    }
}
