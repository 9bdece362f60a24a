/*
 * Shows the user's favorite channels, fetched from the server 30 at a time, as a one-column list
 * on phones or a four-column grid on pads, each with its own adapter filled from the inherited
 * items list. initView builds the views and starts the first query, onResume requeries on later
 * returns, and the query callbacks keep asking for the next page until the reported total is
 * reached. An edit toggle turns on drag-to-reorder and selection; leaving edit mode sends the new
 * order if a drag happened. Deleting sends the selected ids, then removes them locally and
 * requeries. queryOffset, editMode, orderChanged, deleteClicked and backPressed are the state
 * these paths share.
 */
package com.huawei.ott.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.OnLineHeartbeatControl;
import com.huawei.ott.model.vsp.control.QueryFavoriteControl;
import com.huawei.ott.model.vsp.control.SortFavoriteControl;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.OnLineHeartbeatRequest;
import com.huawei.ott.model.vsp.request.QueryFavoriteRequest;
import com.huawei.ott.model.vsp.request.SortFavoriteRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.model.vsp.response.OnLineHeartbeatResponse;
import com.huawei.ott.model.vsp.response.QueryFavoriteResponse;
import com.huawei.ott.model.vsp.response.SortFavoriteResponse;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.common.ChannelAdapter;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.CommonListFragment;
import com.huawei.ott.module.mytv.common.MyCommonAdapter;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.toast.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class ChannelFavoriteFragment extends CommonListFragment
		implements
			QueryFavoriteControl.Callback,
			DeleteFavoriteControl.Callback,
			SortFavoriteControl.Callback,
			MyCommonAdapter.OnChannelActionListener,
			CompoundButton.OnCheckedChangeListener,
			ChannelAdapter.SelectionListener,
			OnLineHeartbeatControl.Callback {

	/**
	 * Also used as the page name on every favorite request built here.
	 */
	private final String TAG = ChannelFavoriteFragment.class.getSimpleName();
	private View rootView;
	private RecyclerView recyclerView;
	private TextViewExt selectAllText;
	private TextViewExt deleteText;
	/**
	 * initView starts the first query and sets this, so onResume skips one query right after it
	 * and requeries on every later resume.
	 */
	private boolean firstLoad = true;
	private PageNavigate pageNavigate;

	private boolean backPressed;
	private DeleteFavoriteControl deleteControl;
	private QueryFavoriteControl queryControl;
	private SortFavoriteControl sortControl;
	/**
	 * Offset of the next page to request. It goes up by 30 per non-empty page and is reset to 0
	 * after the last page and after any query failure, so a value of 0 at success time means the
	 * list must be rebuilt from scratch.
	 */
	private int queryOffset = 0;

	protected MyCommonAdapter phoneAdapter;
	private ChannelAdapter padAdapter;
	/**
	 * Channels named in the last delete request; on delete success they are removed from items at
	 * once, before the requery answers.
	 */
	private List<CommonContent> deletedItems = new ArrayList<>();

	private ItemTouchHelper itemTouchHelper;
	/**
	 * Written only by getMovementFlags each time the helper asks; they hold no state between
	 * calls.
	 */
	private int dragFlags;
	private int swipeFlags;

	private View bottomEditBar;
	private NoDataView noDataView;

	/**
	 * Front layout of the row being dragged, kept so its highlight can be undone when the drag
	 * ends.
	 */
	private View frontView;
	/**
	 * Set after a delete click and cleared by sendDeleteRequest; on the pad, leaving edit mode
	 * skips saving the order while it is set.
	 */
	private boolean deleteClicked;
	/**
	 * Guards the leave-edit path, so a toggle-off that arrives while not editing does not touch
	 * the null touch helper or send a sort.
	 */
	private boolean editMode;
	/** Set when a channel is dragged to a new place; leaving edit mode then saves the order. */
	private boolean orderChanged;

	/** Leaves edit mode; the My TV home calls this when it switches pages. */
	public void exitEditMode() {
		exitEdit();
	}

	/**
	 * This screen builds its own list, adapters and edit bar in initView, so the common list set-up
	 * of the base class is not run.
	 */
	@Override
	protected void setupViews() {
	}

	/**
	 * Shows the no-data view whenever items is empty, after every query result or failure.
	 */
	private void updateNoDataVisibility() {
		if (CollectionUtil.isEmpty(items)) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChannelClick(CommonContent channelId) {
		navigateToChannelDetail(channelId);
	}

	/**
	 * Pad selection callback from ChannelAdapter. With any selection active the delete label is
	 * clickable and the select-all label flips to its deselect form only when all are chosen;
	 * outside selection mode delete is disabled and greyed.
	 */
	@Override
	public void onSelectionChanged(boolean isEnterMode, boolean isSelectAll) {
		if (isEnterMode) {
			deleteText.setClickable(true);
			if (isSelectAll) {
				selectAllText.setText(getString(R.string.dis_select_all));
				deleteText.setTextColor(getResources().getColor(R.color.C21));

			} else {
				selectAllText.setText(getString(R.string.btn_select_all));
				deleteText.setTextColor(getResources().getColor(R.color.C21));
			}
		} else {
			selectAllText.setText(getString(R.string.btn_select_all));
			deleteText.setTextColor(getResources().getColor(R.color.C25));
			deleteText.setClickable(false);
		}
	}

	@Override
	public void onChannelsDeleted(List<CommonContent> deletedChannels) {
		sendDeleteRequest(deletedChannels);
	}

	/**
	 * Creates a fresh helper each time edit mode starts; both leave-edit paths detach it and set
	 * it to null, so it exists only while editing.
	 */
	private void initItemTouchHelper() {

		itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
					int actionState) {
				DebugLog.debug("adsf", "onSelectedChanged " + actionState);
				// A non-zero state means a drag has started (0 is idle), so the row's front layout
				// is highlighted; returning to idle restores its normal color.
				if (actionState != 0) {
					frontView = viewHolder.itemView
							.findViewById(R.id.front_layout);

					frontView.setBackgroundResource(R.color.wl_C17);
				} else {
					frontView.setBackgroundResource(R.color.wl_C1);
					frontView = null;
				}
				super.onSelectedChanged(viewHolder, actionState);
			}

			@Override
			public boolean isLongPressDragEnabled() {
				DebugLog.debug("adsf", "isLongPressDragEnabled");
				return true;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
				DebugLog.debug("adsf", "onSwiped");
			}

			@Override
			public void clearView(RecyclerView recyclerView,
					RecyclerView.ViewHolder viewHolder) {
				DebugLog.debug("adsf", "clearView");
				super.clearView(recyclerView, viewHolder);
				viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
			}

			@Override
			public boolean onMove(RecyclerView recyclerView,
					RecyclerView.ViewHolder source,
					RecyclerView.ViewHolder target) {
				DebugLog.debug("adsf", "onMove");
				int fromPosition = source.getAdapterPosition();
				int toPosition = target.getAdapterPosition();
				// Moves the dragged item by swapping it with each neighbour in turn, so the items
				// between shift by one and keep their order. Example: [A,B,C,D] from 1 to 3 swaps
				// 1-2 then 2-3, giving [A,C,D,B].
				if (fromPosition < toPosition) {
					for (int i = fromPosition; i < toPosition; i++) {
						Collections.swap(items, i, i + 1);
					}
				} else {
					for (int i = fromPosition; i > toPosition; i--) {
						Collections.swap(items, i, i - 1);
					}
				}

				// Marks the order as changed so leaving edit mode sends it to the server; the
				// adapter matching the device is told of the move.
				orderChanged = true;
				if (DeviceInfo.isPad()) {
					padAdapter.notifyItemMoved(fromPosition, toPosition);
				} else {
					phoneAdapter.notifyItemMoved(fromPosition, toPosition);
				}

				return true;
			}

			@Override
			public int getMovementFlags(RecyclerView recyclerView,
					RecyclerView.ViewHolder viewHolder) {
				DebugLog.debug("adsf", "getMovementFlags");
				// The pad grid allows dragging in four directions and the phone list only up and
				// down; swipe flags are 0, so swiping never fires.
				if (ChannelFavoriteFragment.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
							| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
					swipeFlags = 0;
					return makeMovementFlags(dragFlags, swipeFlags);
				} else {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
					swipeFlags = 0;
					return makeMovementFlags(dragFlags, swipeFlags);
				}
			}
		});
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	/**
	 * Sends the full current order of items, one channel favorite per row, as shown after the
	 * drags.
	 */
	private void sortFavorites() {
		if (!LoadingDialog.isLoadingShowing()) {
			LoadingDialog.showLoading(getContext());
		}

		List<Favorite> favoriteList = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {
			Favorite favorite = new Favorite();
			favorite.setContentId(items.get(i).getContent().getChannel()
					.getId());
			favorite.setContentType("CHANNEL");
			favoriteList.add(favorite);
		}

		SortFavoriteRequest sortFavoriteRequest = new SortFavoriteRequest();
		sortFavoriteRequest.setPageName(TAG);
		sortFavoriteRequest.setFavoriteList(favoriteList);

		sortControl.sortFavorite(sortFavoriteRequest);
		// Cleared as soon as the request is sent, not on its answer; a failed sort requeries
		// instead, which brings back the server's order.
		orderChanged = false;

	}

	/**
	 * Pad edit toggle. Turning on shows the delete and clear buttons, the bottom bar and drag
	 * support.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (padAdapter != null) {
			padAdapter.setEditMode(isChecked);
			padAdapter.notifyDataSetChanged();

		}
		if (isChecked) {
			if (DeviceInfo.isPad()) {
				deleteButton.setVisibility(View.VISIBLE);
				clearButton.setVisibility(View.VISIBLE);

			}
			deleteClicked = false;
			editMode = true;
			bottomEditBar.setVisibility(View.VISIBLE);

			initItemTouchHelper();

		} else {
			selectAllText.setText(getString(R.string.btn_select_all));
			if (editMode) {
				// The order is saved only when leaving normally: not after a delete click, not
				// while the fragment is hidden, and not after the back button.
				if (!deleteClicked && !isHidden() && !backPressed) {
					if (orderChanged) {
						sortFavorites();

					}

				}
				bottomEditBar.setVisibility(View.GONE);
				// Drag is switched off by detaching the helper before dropping it.
				itemTouchHelper.attachToRecyclerView(null);
				itemTouchHelper = null;
				editMode = false;
				if (padAdapter != null) {
					padAdapter.clearSelectedChannels();
					padAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * These base-class hooks do nothing here; loading goes through queryFavorites and the favorite
	 * control callbacks instead.
	 */
	@Override
	protected void onItemLongClick(int bottomCount) {

	}

	@Override
	protected void setupData() {

	}

	@Override
	protected void deleteItems(List<CommonContent> contents) {

	}

	@Override
	protected void refreshByIds(List<String> contentIds) {

	}

	@Override
	protected void resumeContent() {

	}

	@Override
	public void requestList() {

	}

	@Override
	public void refreshReminderList() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@androidx.annotation.Nullable ViewGroup container,
			@androidx.annotation.Nullable Bundle savedInstanceState) {
		// The controls are created before the layout is inflated, with this fragment as their
		// callback, so any request started from initView has a control ready.
		initControl();
		title = StringResolver.getInstance().getString(getResources(),
				R.string.favorite_channels);

		rootView = inflater.inflate(R.layout.fragment_my_favorite, container,
				false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	private void initControl() {
		DebugLog.debug(TAG, "initControl");
		System.currentTimeMillis();
		queryControl = new QueryFavoriteControl(this);
		deleteControl = new DeleteFavoriteControl(this);
		sortControl = new SortFavoriteControl(this);
		new OnLineHeartbeatControl(this);
	}

	@Override
	public void onDeleteFavoriteFail(ErrorMessage errorMessage,
			DeleteFavoriteResponse deleteFavoriteResponse,
			DeleteFavoriteRequest deleteFavoriteRequest, String tag) {
		DebugLog.debug(TAG, "onDeleteFavoriteFail");
		LoadingDialog.releaseLoading();

	}

	@Override
	public void onDeleteFavoriteSuccess(
			DeleteFavoriteResponse deleteFavoriteResponse,
			DeleteFavoriteRequest deleteFavoriteRequest, String tag) {
		DebugLog.debug(TAG, "onDeleteFavoriteSuccess");
		// Leaves edit mode, starts a requery from offset 0, and meanwhile removes the deleted
		// channels locally so the list updates without waiting for the query.
		exitEditMode();

		queryFavorites(0);
		if (!CollectionUtil.isEmpty(deletedItems)) {
			items.removeAll(deletedItems);
		}
		LoadingDialog.releaseLoading();

		if (phoneAdapter != null) {
			phoneAdapter.setItems(items);
			phoneAdapter.notifyDataSetChanged();
		}

		if (padAdapter != null) {
			// On the pad the delete button is disabled again, because the selection was removed
			// with the channels.
			deleteButton.setTextColor(getResources().getColor(R.color.wl_C5));
			deleteButton.setClickable(false);
			padAdapter.setChannels(items);
			padAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onException(String tag, Exception e,
			BaseRequest baseRequest, String serverId) {
		DebugLog.error("favoritetest", "isqueryfavoriteexception:"
						+ (baseRequest instanceof QueryFavoriteRequest));
		// Only a failed query resets the paging offset, so the next query starts at the first page
		// again; the loading dialog is closed for any failed request.
		if (baseRequest instanceof QueryFavoriteRequest) {
			queryOffset = 0;
		}
		LoadingDialog.releaseLoading();

		updateNoDataVisibility();
	}

	@Override
	public void onQueryFavoriteFail(ErrorMessage errorMessage,
			QueryFavoriteResponse queryFavoriteResponse,
			QueryFavoriteRequest queryFavoriteRequest, String taskId) {
		// The return code and message are read from the nested result when present, else from the
		// response itself.
		if (null != queryFavoriteResponse.getResult()) {
			DebugLog.error(
					"favoritetest",
					"onQueryFavoriteFail,return code:"
							+ queryFavoriteResponse.getResult().getReturnCode()
							+ ", return message:"
							+ queryFavoriteResponse.getResult()
									.getReturnMessage());
		} else {
			DebugLog.error(
					"favoritetest",
					"onQueryFavoriteFail,return code:"
							+ queryFavoriteResponse.getReturnCode()
							+ ", return message:"
							+ queryFavoriteResponse.getReturnMessage());
		}
		queryOffset = 0;
		LoadingDialog.releaseLoading();

		updateNoDataVisibility();
	}

	@Override
	public void onQueryFavoriteSuccess(
			QueryFavoriteResponse queryFavoriteResponse,
			QueryFavoriteRequest queryFavoriteRequest, String taskId) {
		// A non-empty page is appended. Example: a total of 65 gives requests at offsets 0, 30 and
		// 60; after the third page the offset is 90, which is not below 65, so paging stops.
		if (!CollectionUtil.isEmpty(queryFavoriteResponse.getFavoriteList())) {
			if (0 == queryOffset) {
				items.clear();

			}

			queryOffset += 30;

			List<CommonContent> data = MyCommonTools.wrapContents(queryFavoriteResponse.getFavoriteList());
			items.addAll(data);

			// getTotal is parsed as a decimal integer; while it is still above the next offset,
			// the next page is requested and the loading dialog stays up.
			if (Integer.parseInt(queryFavoriteResponse.getTotal()) > queryOffset) {
				queryFavorites(queryOffset);

			} else {
				queryOffset = 0;

				LoadingDialog.releaseLoading();
				DebugLog.debug(TAG, "onQueryFavoriteSuccess");

				updateNoDataVisibility();

				updateEmptyState(CollectionUtil.isEmpty(items));

				if (DeviceInfo.isPad()) {
					if (CollectionUtil.isEmpty(items)) {
						editButton.setTextColor(ColorResolver.getInstance().getColor(OTTApplication.getInstance().getResources(), R.color.C06));
						editButton.setClickable(false);
					} else {
						editButton.setTextColor(ColorResolver.getInstance().getColor(OTTApplication.getInstance().getResources(), R.color.C21));
						editButton.setClickable(true);
					}
				}
				padAdapter.notifyDataSetChanged();
				phoneAdapter.notifyDataSetChanged();
			}
		} else {
			// An empty first page clears the list, so removing the last favorite leaves an empty
			// screen rather than stale rows.
			if (0 == queryOffset) {
				items.clear();

			}
			queryOffset = 0;

			updateEmptyState(CollectionUtil.isEmpty(items));
			if (DeviceInfo.isPad()) {
				if (padAdapter != null) {
					padAdapter.notifyDataSetChanged();
				}
			} else {
				if (phoneAdapter != null) {
					phoneAdapter.notifyDataSetChanged();
				}
			}

			LoadingDialog.releaseLoading();
			updateNoDataVisibility();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstLoad) {
			queryFavorites(0);
		}

		firstLoad = false;
	}

	@Override
	protected void initView(View view) {
		noDataView = rootView.findViewById(R.id.no_data_view);
		noDataView.setText(R.string.no_favorite_to_livetv);

		bottomEditBar = rootView.findViewById(R.id.mytv_layout_bottom_edit_bar);
		recyclerView = rootView.findViewById(R.id.rcv_favorite);
		selectAllText = rootView.findViewById(R.id.mytv_text_clear);
		deleteText = rootView.findViewById(R.id.mytv_text_delete);
		editButton = rootView.findViewById(R.id.mytv_text_edit);
		deleteButton = rootView.findViewById(R.id.mytv_text_delete);
		clearButton = rootView.findViewById(R.id.mytv_text_clear);
		// On the pad, delete and clear stay hidden until the edit toggle is turned on.
		if (DeviceInfo.isPad()) {
			deleteButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
		phoneAdapter = new MyCommonAdapter(getActivity().getApplicationContext());
		padAdapter = new ChannelAdapter(getActivity().getApplicationContext());

		if (!DeviceInfo.isPad()) {
			pageNavigate = getActivity().findViewById(R.id.my_sub_activity_titlebar);
			ImageView backImage = pageNavigate.findViewById(PageNavigateIds.leftImageRes);
			backImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backPressed = true;
					// Back first leaves edit mode if it is on; backPressed makes that exit skip
					// saving a changed order. Otherwise it closes the activity.
					if (editButton != null && editButton.isChecked()) {
						exitEditMode();
					} else {
						getActivity().finish();
					}
				}
			});
			// editButton is read lazily in the click listener above, so assigning it after that
			// listener is enough.
			editButton = ((MyPhoneActivity) getActivity()).getEditToggle();
			// The phone's toggle drives the phone edit mode (drag to sort, select to delete).
			editButton.setOnCheckedChangeListener((button, checked) -> onToggleChanged(button, checked));
			DebugLog.debug(TAG, "initAdapter");

			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		} else {
			TextViewExt mainHeaderText = rootView.findViewById(R.id.header_left_txt);
			mainHeaderText.setText(getResources().getString(R.string.favorite_channels));

			editButton.setTextOff(StringResolver.getInstance().getString(getResources(), R.string.edit));
			editButton.setTextOn(StringResolver.getInstance().getString(getResources(), R.string.save));
			editButton.setOnCheckedChangeListener(this);
			// The pad uses a four-column grid with side and top margins taken from dimension
			// resources.
			recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
			params.leftMargin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_item_height);
			params.rightMargin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_item_height);
			params.topMargin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.remoter_content_name_margin_top);
			recyclerView.setLayoutParams(params);
		}
		DebugLog.error("tagtag", "===" + getActivity().toString());
		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label's text is the selection state: while it reads select-all, a click
				// selects all and enables delete; otherwise it clears the selection.
				if (selectAllText.getText().toString().equals(ChannelFavoriteFragment.this.getString(R.string.btn_select_all))) {
					selectAllText.setText(getString(R.string.dis_select_all));
					deleteText.setTextColor(getResources().getColor(R.color.C21));
					deleteText.setClickable(true);
					phoneAdapter.enterSelectionMode();
				} else {
					selectAllText.setText(getString(R.string.btn_select_all));
					deleteText.setTextColor(getResources().getColor(R.color.C25));
					deleteText.setClickable(false);
					phoneAdapter.exitSelectionMode();
				}
			}
		});

		// clearButton is looked up by the same id as selectAllText, so both are the same view and
		// this listener replaces the one set above; it chooses the adapter by device type.
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAllText.getText().toString().equals(ChannelFavoriteFragment.this.getString(R.string.btn_select_all))) {
					selectAllText.setText(getString(R.string.dis_select_all));
					deleteText.setTextColor(getResources().getColor(R.color.C21));
					deleteText.setClickable(true);
					if (DeviceInfo.isPad()) {
						padAdapter.selectAll();

					} else {
						phoneAdapter.enterSelectionMode();
					}

				} else {
					selectAllText.setText(getString(R.string.btn_select_all));
					deleteText.setTextColor(getResources().getColor(R.color.C25));
					deleteText.setClickable(false);
					if (DeviceInfo.isPad()) {
						padAdapter.clearSelection();
					} else {
						phoneAdapter.exitSelectionMode();
					}
				}
			}
		});

		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing selected, the click sends no request and only sets deleteClicked.
				if (phoneAdapter == null || CollectionUtil.isEmpty(phoneAdapter.getSelectedItems())) {

				} else {
					sendDeleteRequest(phoneAdapter.getSelectedItems());
				}
				deleteClicked = true;
			}
		});

		// deleteButton shares its id with deleteText, so this listener replaces the one set above
		// and asks for confirmation before deleting.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceInfo.isPad()) {
					if (padAdapter == null || CollectionUtil.isEmpty(padAdapter.getSelectedChannels())) {

					} else {
						// The selection is copied before the dialog opens, so the chosen channels
						// are known even if the selection changes before confirming.
						deletedItems.clear();
						deletedItems.addAll(padAdapter.getSelectedChannels());

						showDeleteDialog(padAdapter.getSelectedChannels());
					}
				} else {
					if (phoneAdapter == null || CollectionUtil.isEmpty(phoneAdapter.getSelectedItems())) {

					} else {
						deletedItems.clear();
						deletedItems.addAll(phoneAdapter.getSelectedItems());

						showDeleteDialog(phoneAdapter.getSelectedItems());
					}
				}
				deleteClicked = true;
			}
		});

		phoneAdapter.setListener(this);
		padAdapter.setSelectionListener(this);

		firstLoad = true;
		queryFavorites(0);
		phoneAdapter.setItems(items);
		padAdapter.setChannels(items);
		if (DeviceInfo.isPad()) {
			recyclerView.setAdapter(padAdapter);
		} else {
			recyclerView.setAdapter(phoneAdapter);
		}
	}

	private void showDeleteDialog(final List<CommonContent> contents) {
		DebugLog.debug(TAG, "processDeleteBtn");
		String promptDelete = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
						R.string.pprompt_delete_all);

		// title is set to the favorite-channels string in onCreateView, so the delete prompt is
		// used unless title equals the locked-channels title.
		if (TextUtils.equals(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.title_locked_channels), title)) {
			promptDelete = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
					R.string.pprompt_unlock_all);
		}


		final CustomDialog dialog = DialogFactory.showYesNoDialog(getActivity(),
				promptDelete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
				sendDeleteRequest(contents);
				dialog.dismiss();
			}
		});
		dialog.show();
		if (DeviceInfo.isPad()) {
			dialog.setButtonPadding();
		}
	}

	private void sendDeleteRequest(final List<CommonContent> contents) {
		deleteClicked = false;
		DebugLog.debug(TAG, "sendDeleteFavoriteRequest");
		List<String> contentIdList = new ArrayList<String>();
		List<String> contentTypeList = new ArrayList<String>();
		StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.favorite_videos);

		DeleteFavoriteRequest deleteFavoriteRequest = new DeleteFavoriteRequest();
		deleteFavoriteRequest.setPageName(TAG);

		// An empty or null list sends only the channel content type, with no ids.
		if (CollectionUtil.isEmpty(contents)) {
			contentTypeList.add("CHANNEL");
			deleteFavoriteRequest.setContentTypeList(contentTypeList);
			deleteFavoriteRequest.setDeleteType("0");
			deleteControl.deleteFavorite(deleteFavoriteRequest);

		} else {
			deletedItems.clear();
			deletedItems.addAll(contents);
			// The id and type lists are built in parallel, one CHANNEL entry per id, so both have
			// the same length and index i of each names the same channel.
			for (final CommonContent content : contents) {
				contentTypeList.add("CHANNEL");
				contentIdList.add(MyCommonTools.getContentChannelId(content));
			}
			deleteFavoriteRequest.setContentTypeList(contentTypeList);
			deleteFavoriteRequest.setContentIdList(contentIdList);
			deleteFavoriteRequest.setDeleteType("0");
			deleteControl.deleteFavorite(deleteFavoriteRequest);

		}

		int leftMargin = 0;
		// On the pad the loading dialog is offset by the side menu's width; on the phone the
		// margin is 0.
		if (DeviceInfo.isPad()) {
			leftMargin = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_home_menu_width);
		}
		if (!LoadingDialog.isLoadingShowing()) {
			LoadingDialog.showLoadingWithMargin(getActivity(), leftMargin);
		}
	}

	private void queryFavorites(int offset) {

		if (!LoadingDialog.isLoadingShowing()) {
			LoadingDialog.showLoading(getContext());
		}

		List<String> contentList = new ArrayList<>();
		contentList.add("CHANNEL");
		// Requests one page of up to 30 channel favorites at the given offset, ordered by
		// ascending sort number, which is the order sortFavorites saves.
		QueryFavoriteRequest request = new QueryFavoriteRequest(contentList, "30", String.valueOf(offset), "SORT_NO:ASC");
		request.setPageName(TAG);
		queryControl.queryFavorite(request);
	}

	@Override
	public void onSQMReport(
			MsaAccessRequest<? extends BaseRequest> msaAccessRequest,
			MsaAccessResponse<? extends BaseResponse> msaAccessResponse) {

	}

	public void onTabSelected() {

	}

	public void onTabUnselected() {

	}

	@Override
	public void onOnLineHeartbeatSuccess(
			OnLineHeartbeatResponse onLineHeartbeatResponse,
			OnLineHeartbeatRequest onLineHeartbeatRequest, String serverId) {

	}

	@Override
	public void onOnLineHeartbeatFail(ErrorMessage errorMessage,
			OnLineHeartbeatResponse onLineHeartbeatResponse,
			OnLineHeartbeatRequest onLineHeartbeatRequest, String serverId) {

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onLoadMore(PullToRefreshBase refreshView) {

	}

	protected void onShow() {

	}

	protected void onHide() {

	}

	@Override
	public void onSortFavoriteFail(ErrorMessage errorMessage,
			SortFavoriteResponse sortFavoriteResponse,
			SortFavoriteRequest sortFavoriteRequest, String serverId) {
		// The list is reloaded after a failed sort, so the dragged order on screen is replaced by
		// the order the server holds.
		LoadingDialog.releaseLoading();
		ToastManager.showToast(errorMessage.getMessage());
		queryFavorites(0);
	}

	@Override
	public void onSortFavoriteSuccess(
			SortFavoriteResponse sortFavoriteResponse,
			SortFavoriteRequest sortFavoriteRequest, String serverId) {
		// Tells other listeners in the app that favorites changed; the list is not requeried,
		// since it already shows the new order.
		LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(new Intent("com.huawei.ott.user.action.datachange..favorite"));
		LoadingDialog.releaseLoading();
	}

	@Override
	public void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
		// Phone edit toggle, also usable on the pad; only the adapter for the current device gets
		// the new edit mode.
		if (DeviceInfo.isPad()) {
			if (padAdapter != null) {
				padAdapter.setEditMode(isChecked);
				padAdapter.notifyDataSetChanged();

			}
		} else {
			if (phoneAdapter != null) {
				phoneAdapter.setEditMode(isChecked);
				phoneAdapter.notifyDataSetChanged();

			}
		}
		if (isChecked) {
			// Entering edit mode clears backPressed, so only a back press during this edit session
			// can skip the save.
			backPressed = false;
			editMode = true;
			bottomEditBar.setVisibility(View.VISIBLE);

			initItemTouchHelper();

		} else {
			if (editMode) {
				// Leaving by the back button keeps the dragged order on screen but does not send
				// it.
				if (!backPressed) {
					if (orderChanged) {
						sortFavorites();

					}

				}
				bottomEditBar.setVisibility(View.GONE);
				itemTouchHelper.attachToRecyclerView(null);
				itemTouchHelper = null;
				editMode = false;
				if (DeviceInfo.isPad()) {
					if (padAdapter != null) {
						padAdapter.clearSelectedChannels();
						padAdapter.notifyDataSetChanged();
					}
				} else {
					if (phoneAdapter != null) {
						// The phone adapter locks its selection when edit mode ends, while the pad
						// clears its selected channels.
						phoneAdapter.lockSelection();
						phoneAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}
}
