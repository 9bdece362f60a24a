/*
 * Abstract base for the My TV lists, such as history and favourites, that shows content in a
 * pull-to-refresh grid on a pad or a pinned-header list on a phone, with an edit mode for checking
 * and deleting entries. onViewCreated runs initView, which finds the list, edit bar, delete and
 * select-all buttons and the edit toggle in the fragment layout or in the host activity, then
 * setupViews, which picks listView and calls the subclass hooks to build, bind and load the
 * adapter. In edit mode, item taps and select-all change the list view's checked positions. The
 * delete button asks for confirmation, then turns those positions into selected and unselected
 * entry lists and passes one of them, or null when all are selected, to the subclass's
 * deleteItems. allSelected and deleteMode carry the select-all state between these steps and are
 * reset whenever the toggle changes.
 */
package com.huawei.ott.module.mytv.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.mytv.history.HistoryActivity;
import com.huawei.ott.module.mytv.history.HistoryContainerFragment;
import com.huawei.ott.module.mytv.history.HistoryListActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * <p>
 * Base fragment for the My TV content lists, with an edit mode for selecting and deleting items.
 * </p>
 */
public abstract class MyCommonFragment extends ReminderBaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, SwipeDeleteAdapter.ItemActionListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rebuilt by collectCheckedItems on each delete, from checked positions whose entries are not
     * already marked selected.
     */
    private List<CommonContent> selectedItems;
    /**
     * The unchecked counterpart of selectedItems, passed to deleteItems when deleteMode is "1".
     */
    private List<CommonContent> unselectedItems;

    protected PullToRefreshBase refreshLayout;
    protected TextViewExt deleteButton;
    protected TextViewExt clearButton;
    protected PinnedHeaderListView pinnedListView;
    protected StickyGridHeadersGridView gridView;
    protected SwipeDeleteAdapter adapter;
    /**
     * Not set or read in this class.
     */
    protected int pendingPosition;
    protected LinearLayoutExt editBarLayout;
    private RelativeLayoutExt bottomLayout;

    private final String tag = MyCommonFragment.class.getSimpleName();

    /**
     * Select all value
     */
    protected boolean allSelected = false;

    protected boolean initialized = false;

    /**
     * "1" makes processDelete hand over the unchecked entries instead of the checked ones.
     * selectAll sets it to match allSelected, and each toggle change resets it to "0".
     */
    protected String deleteMode = "0";

    /**
     * Fragment title,eg:History,FavouriteChannels,FavouriteVideos
     */
    protected String title;

    /**
     * The items shown in the list
     */
    protected final List<CommonContent> items = new ArrayList<CommonContent>();

    /**
     * Taken in onViewCreated and passed to recordPageSwitch when opening a detail page.
     */
    protected long startTime;

    /**
     * An empty list leaves nothing to edit, so the edit toggle is greyed out and not clickable.
     */
    protected void updateEmptyState(boolean isEmpty) {
        if (editButton != null) {
            updateEditBtnStyle(isEmpty);
        }
    }

    /**
     * Loading more is offered only while the server may hold further rows.
     */
    protected void updateLoadMoreState(boolean noMoreData) {
        // When the server reports no more rows, pull-to-load is turned off; otherwise it is turned
        // on.
        refreshLayout.setPullLoadEnabled(!noMoreData);
    }

    /**
     * Show Abs list view.
     */
    private void initListView() {
        DebugLog.info(tag, "showAbsListView, isPad = " + DeviceInfo.isPad());
        // PAD
        if (DeviceInfo.isPad()) {
            // Runs after initView, which sets gridView or pinnedListView. The unused one stays
            // null on that device type.
            listView = gridView;
        } else {
            // mobile
            listView = pinnedListView;
        }

    }

    private void initPadView(View view) {
        // Init PAD views
        refreshLayout = (PullToRefreshStickGridView) view.findViewById(R.id.mytv_refresh_abslistview);
        gridView = (StickyGridHeadersGridView) refreshLayout.getRefreshableView();
        gridView.setNumColumns(4);
        gridView.setChoiceMode(StickyGridHeadersGridView.CHOICE_MODE_MULTIPLE);
        View editToggleLayout = view.findViewById(R.id.mytv_edit_view);
        editToggleLayout.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));

        // for fill the PAD layout
        if (TextUtils.isEmpty(title)) {
            // Hide the TiltleText for PAD when from phone channel history
            editToggleLayout.setVisibility(View.GONE);
            // from PAD
            if (getActivity() instanceof HistoryListActivity) {
                gridView.setColumnWidth((int) getResources().getDimension(R.dimen.my_history_from_home_item_width));
                RelativeLayout padPageNavigate = ((HistoryListActivity) getActivity()).getPageNavigate();
                editButton = (ToggleButton) padPageNavigate.findViewById(R.id.mytv_text_edit);
                editBarLayout = (LinearLayoutExt) padPageNavigate.findViewById(R.id.mytv_layout_bottom_edit_bar);
                deleteButton = (TextViewExt) padPageNavigate.findViewById(R.id.mytv_text_delete);
                clearButton = (TextViewExt) padPageNavigate.findViewById(R.id.mytv_text_clear);
            } else if (getParentFragment() instanceof HistoryContainerFragment) {
                // Nested in the history container fragment
                gridView.setColumnWidth((int) getResources().getDimension(R.dimen.my_history_from_home_item_width));
                Fragment parentFragment = ((HistoryContainerFragment) getParentFragment());
                editButton = (ToggleButton) parentFragment.getActivity().findViewById(R.id.mytv_text_edit);
                editBarLayout = (LinearLayoutExt) parentFragment.getActivity().findViewById(R.id.mytv_layout_bottom_edit_bar);
                deleteButton = (TextViewExt) parentFragment.getActivity().findViewById(R.id.mytv_text_delete);
                clearButton = (TextViewExt) parentFragment.getActivity().findViewById(R.id.mytv_text_clear);
            }
        } else {
            editToggleLayout.setVisibility(View.VISIBLE);
            gridView.setColumnWidth((int) getResources().getDimension(R.dimen.my_favorite_video_item_width));
            TextView headerText = (TextViewExt) view.findViewById(R.id.header_left_txt);
            editButton = (ToggleButton) view.findViewById(R.id.mytv_text_edit);
            // For the favourite channels title the toggle's checked text reads save; for other
            // titles it reads cancel.
            if (TextUtils.equals(title, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.favorite_channels))) {
                editButton.setTextOn(StringResolver.getInstance().getString(this.getResources(), R.string.save));
            } else {
                editButton.setTextOn(StringResolver.getInstance().getString(this.getResources(), R.string.btn_cancel));
            }
            editBarLayout = (LinearLayoutExt) view.findViewById(R.id.mytv_layout_bottom_edit_bar);
            deleteButton = (TextViewExt) view.findViewById(R.id.mytv_text_delete);
            clearButton = (TextViewExt) view.findViewById(R.id.mytv_text_clear);
            headerText.setText(title);
        }
        // Default to be hidden when enter the page
        editBarLayout.setVisibility(View.GONE);
        editButton.setOnCheckedChangeListener(this);
        // AUTO_FIT with stretched columns replaces the earlier count of 4. The grid fits as many
        // columns of the width chosen above as the screen allows.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        ColorDrawable ce = new ColorDrawable(Color.TRANSPARENT);
        // A transparent selector stops the grid from drawing a press highlight over items.
        gridView.setSelector(ce);
        /**
         * The color of the GridView cache, android default set the color to cache,
         * when scroll, it is black border and it looks very ugly
         */
        gridView.setCacheColorHint(0x00000000);
    }

    private void initPhoneView(View view) {
        // Init phone views
        refreshLayout = (PullToRefreshPinnedListView) view.findViewById(R.id.mytv_refresh_abslistview);
        bottomLayout = (RelativeLayoutExt) view.findViewById(R.id.common_main_layout_bottom);
        pinnedListView = (PinnedHeaderListView) refreshLayout.getRefreshableView();
        // Multiple choice lets edit mode keep several checked positions, which processDelete reads
        // back.
        pinnedListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);  // 设置多选模式
        pinnedListView.setSlideEnable(true);  // PinnedListView可滑动
        pinnedListView.setDividerHeight(0);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof MyPhoneActivity) {
            // The toggle belongs to the host activity. Any other host leaves editButton as it was.
            editButton = ((MyPhoneActivity) activity).getEditToggle();
        } else if (activity instanceof HistoryActivity) {
            editButton = ((HistoryActivity) activity).getEditToggle();
        }
        editBarLayout = (LinearLayoutExt) view.findViewById(R.id.mytv_layout_bottom_edit_bar);
        deleteButton = (TextViewExt) view.findViewById(R.id.mytv_text_delete);
        clearButton = (TextViewExt) view.findViewById(R.id.mytv_text_clear);
        // Default to be hidden when enter the page
        editBarLayout.setVisibility(View.GONE);
    }

    /**
     * Choose to delete the button
     *
     * @param p Position Parameter Description
     */
    private void toggleItemChecked(int p) {
        // Flips the checked state of position p unless the entry reports isSelected, so such
        // entries never change state. Example: with position 2 unchecked and its entry not
        // selected, it becomes checked.
        DebugLog.debug(tag, "selectDeleteBtn");
        boolean tempFlag = listView.isItemChecked(p);
        if (!items.get(p).isSelected()) {
            listView.setItemChecked(p, !tempFlag);
        }
    }

    /**
     * Scrolls the list back to the top.
     */
    @Override
    public void loadReminderData() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * Delete the process
     */
    protected void processDelete() {
        // Checked positions belong to the list view, not to the entries, and are cleared whenever
        // the edit toggle turns on.
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        DebugLog.debug(tag, "processDeleteRequest" + checkedItemPositions.size());
        // All selections are deleted
        if (allSelected) {
            // null tells the subclass to delete everything instead of a list.
            deleteItems(null);
            return;
        }
        // With no checked entries nothing is deleted.
        if (checkedItemPositions.size() > 0) {
            collectCheckedItems(listView.getCount(), checkedItemPositions);
            if (TextUtils.equals(deleteMode, "1")) {
                deleteItems(unselectedItems);
            }
            else {
                deleteItems(selectedItems);
            }
        }
    }

    /**
     * For initialize listeners
     */
    protected void initListeners() {
        DebugLog.debug(tag, "initListener");
        // refreshLayout and the two buttons come from initView, so this must follow it.
        refreshLayout.setOnRefreshListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Setup Views
     */
    protected void setupViews() {
        // Order matters: listView must be chosen before the subclass builds and binds the adapter,
        // and resumeContent loads data only after the adapter and listeners exist.
        initListView();
        initAdapter();
        initListeners();
        bindAdapter();
        resumeContent();
        adapter.setSortKey(title);
        // Starts unchecked. If the toggle was left checked, this fires onCheckedChanged and leaves
        // edit mode.
        editButton.setChecked(false);
        refreshLayout.setPullRefreshEnabled(true);
        refreshLayout.setPullLoadEnabled(true);
        refreshLayout.setIsMainLayout(true);
        // Loading more starts when 8 items remain below the visible ones.
        refreshLayout.setPreLoadItemNum(8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_common;
    }

    protected abstract void resumeContent();

    protected abstract void initAdapter();

    protected abstract void bindAdapter();

    protected abstract void onItemSelected(int position);

    protected abstract void onItemLongClick(int position);

    protected abstract void refreshSelection();

    protected abstract void deleteItems(List<CommonContent> items);

    @Override
    protected void setupView(View view) {
        DebugLog.info(tag, "onSetupView()");
        if (getArguments() != null) {
            // The title chosen here decides which pad layout initPadView builds and which texts
            // the edit toggle and delete dialog use.
            title = getArguments().getString("fragment_title");
        }
    }

    /**
     * @param view the fragment's root view
     */
    protected void initView(View view) {
        DebugLog.debug(tag, "initView");
        if (DeviceInfo.isPad()) {
            initPadView(view);
        } else {
            initPhoneView(view);
        }
    }

    /**
     * For checked changes of the edit toggle
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        onToggleChanged(buttonView, checked);
    }

    /**
     * Select all logic, but not select all, save select items
     *
     * @param clearButtonId Resource Id
     * @param b             The default value
     */
    protected void selectAllItems(int clearButtonId, boolean b) {
        String tempText = clearButton.getText().toString();
        // allSelected is true when the clear button currently shows the label given by
        // clearButtonId. Example: if the button reads the select-all text, every eligible position
        // is checked.
        allSelected = TextUtils.equals(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), clearButtonId), tempText);
        // The default value is false
        if (allSelected || !b) {
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isSelected()) {
                    listView.setItemChecked(i, allSelected);
                }
            }
        }
    }

    /**
     * Take the initial parameters of the select items, and store them in selectedItems and unselectedItems
     *
     * @param totalCount       Parameter Description
     * @param checkedPositions Parameter Description
     */
    private void collectCheckedItems(int totalCount, SparseBooleanArray checkedPositions) {
        selectedItems = new ArrayList<CommonContent>();
        unselectedItems = new ArrayList<CommonContent>();
        // totalCount comes from the list view and may exceed items, so positions past the end of
        // items are skipped.
        for (int i = 0; i < totalCount; i++) {
            boolean isEmpty = CollectionUtil.isEmpty(items);
            if (isEmpty || items.size() <= i) {
                continue;
            }
            CommonContent item = items.get(i);
            // Null entries and entries already marked selected are left out of both lists.
            if (item == null || (!DeviceInfo.isPad() && item.isSelected() && i == 0)
                    || item.isSelected()) {
                continue;
            }
            // Example: items A, B, C with only position 1 checked give selected [B] and unselected
            // [A, C]. A repeated entry is added only once.
            if (checkedPositions.get(i) && !selectedItems.contains(item)) {
                selectedItems.add(item);
            } else if (!checkedPositions.get(i) && !unselectedItems.contains(item)) {
                unselectedItems.add(item);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(tag, "onViewCreated");
        startTime = System.currentTimeMillis();
        // initView must come before setupViews, which needs the views it finds.
        initView(view);
        this.setupViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.info(tag, "hidden: " + hidden);
        // Only the pad layout reacts to hiding. Hiding leaves edit mode; showing reloads the
        // content.
        if (DeviceInfo.isPad()) {
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
            if (hidden) {
                leaveEditMode();
            } else {
                resumeContent();
            }
        }

    }

    /**
     * Switches between the edit state and the normal state
     *
     * @param buttonView Parameter Description
     * @param isChecked  Parameter Description
     */
    @Override
    public void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        DebugLog.debug(tag, "onCheckedChanged: " + isChecked);
        if (listView == null) {
            DebugLog.debug(tag, "onCheckedChanged is null");
            return;
        }
        // Keeps editButton in step when the change came from another button. Setting the same
        // state does not notify again, so this does not recurse.
        editButton.setChecked(isChecked);
        // Reads the button that fired, which may be a toggle other than editButton.
        if (buttonView.isChecked()) {
            setEditing(true);
            editBarLayout.setVisibility(View.VISIBLE);
            // Each time edit mode opens, it starts with nothing checked.
            listView.clearChoices();
            refreshSelection();
        } else {
            if (isEditing()) {
                refreshReminderList();
            }
            editBarLayout.setVisibility(View.GONE);
            setEditing(false);
        }
        // Initialize the state of the selection
        if (DeviceInfo.isPad()) {
            gridView.setEditEnable(isChecked);
        } else {
            if (isChecked) {
                // INVISIBLE keeps the bottom area's space during edit mode, while GONE releases it
                // afterwards.
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // open slide
            pinnedListView.setSlideEnable(!isChecked);
            pinnedListView.setEditEnable(isChecked);
        }
        deleteMode = "0";
        // Pull-to-refresh is blocked while editing.
        refreshLayout.setPullRefreshEnabled(!isChecked);
        // Posted so the adapter changes state and redraws after the current event has finished.
        // allSelected is reset here as well.
        listView.post(new Runnable() {

            @Override
            public void run() {
                adapter.setEditState(isChecked);
                allSelected = false;
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View view) {
        DebugLog.info(tag, "[Behavior]", "view.getId()=" + view.toString());
        switch (view.getId()) {

            case R.id.mytv_text_delete:
                // Deletion goes through a confirmation dialog first.
                onDeleteClick();
                break;
            // The clear button serves as select all, and its label decides whether to check or
            // uncheck.
            case R.id.mytv_text_clear:
                selectAll();
                break;
            default:
                break;
        }

    }

    public void selectAll() {
        this.selectAllItems(R.string.btn_select_all, false);
        // A later delete uses the unchecked entries only when select-all left everything checked.
        deleteMode = allSelected ? "1" : "0";
        refreshSelection();
    }

    public void onDeleteClick() {
        DebugLog.debug(tag, "processDeleteBtn");
        // delete all items
        String deleteAllText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.pprompt_delete_all);
        String unlockAllText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.title_locked_channels);
        // For the locked channels title the same dialog asks to unlock all instead.
        if (TextUtils.equals(unlockAllText, title)) {
            deleteAllText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.pprompt_unlock_all);
        }
        CustomDialog customDialog = DialogFactory.showYesNoDialog(getActivity(), deleteAllText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info(tag, "[Behavior]", "which has been clicked:" + which);
                // The delete runs only from the dialog's confirm callback, then the dialog is
                // closed.
                processDelete();
                dialog.dismiss();
            }
        });
        customDialog.show();
        // pad
        if (DeviceInfo.isPad()) {
            // Padding is set after show.
            customDialog.setButtonPadding();
        }
    }

    @Override
    public void onItemAction(boolean recognized, int position) {
        DebugLog.info(tag, "onItemClick ,position = " + position);
        if (pinnedListView != null) {
            // Removal on the phone list is allowed only for a long press.
            pinnedListView.setRemoveEnable(recognized);
        }

        if (recognized) {
            onItemLongClick(position);
        } else {
            // In edit mode a tap toggles the position's checked state; otherwise it opens the
            // entry.
            if (isButtonChecked(editButton)) {
                toggleItemChecked(position);
                refreshSelection();
            } else {
                onItemSelected(position);
            }
        }
    }

    protected void handleError(String message) {
        ToastManager.showToast(message);
        // After an error the toast is shown and edit mode is left.
        leaveEditMode();
    }

    protected void navigateToChannelDetail(CommonContent item) {
        Intent intent = new Intent();
        // isFromFavorite is true only when this fragment's title is the favourite channels string.
        intent.putExtra("isFromFavorite", TextUtils.equals(this.title, StringResolver.getInstance().getString(getResources(), R.string.favorite_channels)));
        if (DeviceInfo.isPad()) {
            String classStr = "com.huawei.ott.module.tv.activity.PadChannelDetailActivity";
            intent.setClassName(getActivity(), classStr);
            DebugLog.info(tag, "[PAGE_SWITCH]", tag, classStr);
        } else {
            String classStr = "com.huawei.ott.module.tv.activity.ChannelDetailActivity";
            intent.setClassName(getActivity(), classStr);
            DebugLog.info(tag, "[PAGE_SWITCH]", tag, classStr);
        }
        // ChannelId is put only when the entry yields a non-empty id.
        if (!TextUtils.isEmpty(MyCommonTools.getContentChannelId(item))) {
            intent.putExtra("ChannelId", MyCommonTools.getContentChannelId(item));
        }
        startActivity(intent);
        VodDetailUtil.recordPageSwitch(tag, ChannelDetailActivity.class.getSimpleName(), startTime);
    }

    protected void navigateToVodDetail(CommonContent item) {
        Intent intent = new Intent();
        intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
        String vodId = ContentUtil.getVodId(item);
        // VODId and cpId are put only when they are non-null. A missing VODId also skips
        // recordViewDetail.
        if (vodId != null) {
            // 上报行为事件
            intent.putExtra("VODId", vodId);
            VodDetailUtil.recordViewDetail(vodId, "2", null, null);

        }
        String cpId = ContentUtil.getCpId(item);
        if (cpId != null) {
            intent.putExtra("cpId", cpId);
        }
        startActivity(intent);
        // Records the switch using the time taken in onViewCreated.
        VodDetailUtil.recordPageSwitch(tag, VodHelper.getDetailActivityName(), startTime);
        DebugLog.info(tag, "[PAGE_SWITCH]", tag, VodHelper.getDetailActivityName());
    }
}
