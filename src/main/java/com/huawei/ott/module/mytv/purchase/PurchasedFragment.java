/*
 * Shows the user's purchased subscriptions in a pull-to-refresh scroll view holding a grid, loaded
 * 20 at a time through QuerySubscriptionControl and narrowed by sort, type and month filters.
 * onViewCreated builds the views, control, filters and adapter, then queries from offset 0; the
 * success, failure and exception callbacks append to or reset the shared subscriptions list,
 * update the adapter and switch between the grid and the empty state. A filter change rewrites the
 * query fields (queryType, sortType, filterValue, fromDate, toDate) and starts a pull refresh,
 * which re-queries from offset 0. The PurchasedFilter view moves between the scroll content and a
 * sticky container, driven by scroll position and taps on the selected-filter summary. Tapping an
 * item opens VOD detail or a reminder dialog.
 */
package com.huawei.ott.module.mytv.purchase;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.model.vsp.control.QuerySubscriptionControl;
import com.huawei.ott.model.vsp.node.Subscription;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QuerySubscriptionRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QuerySubscriptionResponse;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.view.SelectedFilterView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.mining.SubscriptionMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class PurchasedFragment extends ReminderBaseFragment implements
		QuerySubscriptionControl.Callback,
		PullToRefreshBase.OnRefreshListener<MyScrollView>,
		PurchasedFilter.FilterCallback, AdapterView.OnItemClickListener,
		View.OnClickListener, MyScrollView.OnScrollListener, SelectedFilterView.FilterClickListener {
	
	/**
	 * Maps the first four characters of a non-Chinese month label (abbreviation plus comma) to a
	 * month number with a slash; convertMonthLabel uses it so a label such as "Mar, YYYY" becomes
	 * "3/YYYY", which parses with "MM/yyyy".
	 */
	private static Map<String, String> MONTH_NUMBERS = new HashMap<String, String>() {
        {
            put("Jan,", "1/");
            put("Feb,", "2/");
            put("Mar,", "3/");
            put("Apr,", "4/");
            put("May,", "5/");
            put("Jun,", "6/");
            put("Jul,", "7/");
            put("Aug,", "8/");
            put("Sep,", "9/");
            put("Oct,", "10/");
            put("Nov,", "11/");
            put("Dec,", "12/");
        }
    };

	
	private static final String TAG = PurchasedFragment.class.getSimpleName();

	private PullToRefreshScrollView refreshScrollView;

	private MyScrollView scrollView;

	private NoScrollGridView gridView;

	private PurchasedFilter purchaseFilter;

	private RelativeLayoutExt noDataLayout;

	private NoDataView noDataView;

	private PurchasedVideoAdapter adapter;

	/**
	 * The adapter is given this list in initAdapter; success callbacks append pages to it and
	 * every offset-0 query clears it first.
	 */
	private List<Subscription> subscriptions = new ArrayList<Subscription>();

	private QuerySubscriptionControl subscriptionControl;

	/**
	 * Set before an offset-0 query so the success callback calls resetParams before appending the
	 * new first page.
	 */
	private boolean isRefreshing = false;
	/**
	 * Written only by showEmptyState when the list is empty; onClick retries only while it is
	 * true.
	 */
	private boolean hasLoadError = false;

	/**
	 * Reset to "1" whenever the all-available month is chosen or the fragment is shown again.
	 */
	private String queryType = "1";
	/**
	 * Holds the value of the chosen sort item and is sent unchanged as the request's sort type.
	 */
	private String sortType = "ORDERTIME:DESC";
	/**
	 * Month range bounds as strings of parsed month starts, or of the NTP time for the current
	 * month; both are null after an all-available choice.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Value of the chosen type filter; "1" comes from the only type item and also changes how
	 * onItemClick handles items without a VOD id.
	 */
	private String filterValue;
	/**
	 * Total reported by the server; onLoadMore and the success callback compare it with the list
	 * size to decide whether more pages exist.
	 */
	private int totalCount;
	private SelectedFilterView selectedFilterView;
    private LinearLayoutExt filterHolder;
    /**
     * Last scrollY at or above 200; while the filter is sticky, onScroll compares against it to
     * detect a move of more than 20 px.
     */
    public int scrollPosition;
    private LinearLayoutExt stickyFilterContainer;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		bindViews(v);
		bindListeners();
		initControl();
		initFilters();
		initAdapter();
		reloadSubscriptions();
	}

	@Override
	protected int getLayoutId() {
		DebugLog.info(TAG, "getLayoutResId()");
		return R.layout.fragment_purchase;
	}

	@Override
	protected void setupView(View v) {
		DebugLog.info(TAG, "onSetupView()");
	}

	@Override
	public void onClick(View arg0) {

		// Only noDataView registers this listener, and it is clickable only in the error state, so
		// a tap there retries by starting a pull refresh.
		if (hasLoadError) {
			refreshScrollView.doPullRefreshing(true, 0L);
		}
	}

	/**
	 * The filter, empty-state layout and grid sit in a separately inflated content view that
	 * becomes the scroll view's only child, while the selected-filter summary and the sticky
	 * container come from the fragment layout itself.
	 */
	private void bindViews(View v) {
	    selectedFilterView = (SelectedFilterView) v.findViewById(R.id.view_filter_selected_purchased);
        stickyFilterContainer = (LinearLayoutExt)v.findViewById(R.id.purchased_filter_copy_container);
		refreshScrollView = (PullToRefreshScrollView) v
				.findViewById(R.id.refresh_scrollview_purchase);
		View scrollViewItem = LayoutInflater.from(getActivity()).inflate(
            R.layout.fragment_purchase_item, null);
        filterHolder = (LinearLayoutExt)scrollViewItem.findViewById(R.id.container_purchase_filter);
        purchaseFilter = (PurchasedFilter) scrollViewItem.findViewById(R.id.purchase_filter);
        noDataLayout = (RelativeLayoutExt) scrollViewItem.findViewById(R.id.purchase_no_data_layout);
        noDataView = (NoDataView) scrollViewItem.findViewById(R.id.purchase_no_data);
        gridView = (NoScrollGridView) scrollViewItem.findViewById(R.id.purchase_grid_view);
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.setBackgroundColor(ColorResolver.getInstance().getColor(
				OTTSDK.getApplicationContext().getResources(), R.color.C02));
		// Pads get padded auto-fit columns of a fixed width; phones show one column stretched
		// across the width.
		if (DeviceInfo.isPad()) {
			gridView.setPadding(
					getResources().getDimensionPixelSize(
							R.dimen.view_edit_layout_padding), 0, 0, 0);
			gridView.setColumnWidth(getResources().getDimensionPixelSize(
					R.dimen.my_favorite_video_item_width));
			gridView.setNumColumns(GridView.AUTO_FIT);
		} else {
			gridView.setNumColumns(1);
		}
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(false);
		// A transparent selector and cache hint keep item taps from drawing a highlight over the
		// grid.
		ColorDrawable dr = new ColorDrawable(0);
		gridView.setSelector(dr);
		gridView.setCacheColorHint(0x00000000);
		gridView.setFocusable(false);
		scrollView.setFillViewport(true);
		scrollView.smoothScrollTo(0, 0);
		scrollView.addView(scrollViewItem);
	}
	
	
	@Override
    public void onScroll(int scrollY) {
        
        
        // If the filter was pinned in the sticky container and the user has scrolled more than 20
        // px from the recorded position, it returns to the scroll content; for example, pinned at
        // 300 and scrolled to 325 gives a difference of 25, so it moves back.
        if ((this.purchaseFilter.getParent() == this.stickyFilterContainer)&&(Math.abs(scrollY-this.scrollPosition)>20)) {
            
            this.stickyFilterContainer.removeView(this.purchaseFilter);
            this.filterHolder.addView(this.purchaseFilter);
            selectedFilterView.setVisibility(View.VISIBLE);
        }
        
        
        // From 200 px down the compact summary replaces the scrolled-away filter and the position
        // is recorded; above that it is hidden.
        if (scrollY >= 200) {
            selectedFilterView.setVisibility(View.VISIBLE);
            this.scrollPosition=scrollY;
        } else {
            selectedFilterView.setVisibility(View.GONE);
        }
        
        
        
        
        // At the very top the filter always belongs in the scroll content, wherever it was.
        if (scrollY <=0  ) {
            
            if(this.purchaseFilter.getParent() != this.filterHolder) {
                this.stickyFilterContainer.removeView(this.purchaseFilter);
                this.filterHolder.addView(this.purchaseFilter);
            }
            
        }
    }

	/**
	 * Places the empty-state message 20% of the way down the height left after the status bar,
	 * action bar, filter and tab bar; for example 1920 - 72 - 168 - 150 - 150 = 1380 gives a top
	 * padding of 276. The status bar height is looked up by its system resource name and taken as
	 * 0 when that resource is absent.
	 */
	private void adjustTopPadding() {
		int actionBarHeight = OTTSDK.getApplicationContext().getResources()
				.getDimensionPixelOffset(R.dimen.page_navigate_height);
		int tabBarHeight = OTTSDK.getApplicationContext().getResources()
				.getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
		int purchaseFilterHeight = purchaseFilter.getMeasuredHeight();
		int resourceId = OTTSDK.getApplicationContext().getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = resourceId > 0 ? OTTSDK.getApplicationContext()
				.getResources().getDimensionPixelSize(resourceId) : 0;
		float screenHeight = DensityUtil
				.getScreenHeight(OTTSDK.getApplicationContext());

		double height = screenHeight - statusBarHeight - actionBarHeight
				- purchaseFilterHeight - tabBarHeight;

		int paddingTop = (int) (height * 0.2);

		DebugLog.info(TAG, "paddingTop: " + paddingTop);
		noDataLayout.setPadding(0, paddingTop, 0, 0);
	}

	private void initFilters() {
		purchaseFilter.setFilterList(buildSortFilters(), buildTypeFilters(),
				buildMonthFilters());
		// The summary starts with the latest-first sort title, matching the default sortType.
		selectedFilterView.setData(
                StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.manual_latest),
                "",
                "",
                "");
	}

	@Override
	public void onToggleChanged(CompoundButton compoundButton, boolean checked) {
	}

	/**
	 * The only type choice has value "1", which onFilterChange stores in filterValue and passes to
	 * the adapter.
	 */
	protected List<FilterItem> buildTypeFilters() {
		List<FilterItem> list = new ArrayList<FilterItem>();
		
		FilterItem oneAsset = new FilterItem();
        oneAsset.setKey("NotIncludeChild");
        String name = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(), R.string.manual_purchased_single);
        oneAsset.setTitle(name);
        oneAsset.setValue("1");
        list.add(oneAsset);
		
		
		
		return list;
	}

	/**
	 * The first item, all available, has no value; the rest are the current month and the five
	 * before it. Each month's value is the label of the next newer month, so onFilterChange takes
	 * the title as fromDate and the value as toDate, giving a one-month window. The current month
	 * has no value, so its window ends at the NTP time now.
	 */
	protected List<FilterItem> buildMonthFilters() {
	    String month_one = formatMonthLabel(0);
        String month_two = formatMonthLabel(-1);
        String month_three = formatMonthLabel(-2);
        String month_four = formatMonthLabel(-3);
        String month_five = formatMonthLabel(-4);
        String month_six = formatMonthLabel(-5);
	    List<FilterItem> list = new ArrayList<FilterItem>();
		FilterItem allAvailable = new FilterItem();
		allAvailable.setKey("month_zero");
		String name = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(), R.string.all_available);
		allAvailable.setTitle(name);
		list.add(allAvailable);

		FilterItem monthOne = new FilterItem();
		monthOne.setKey("month_one");
		monthOne.setTitle(month_one);
		list.add(monthOne);

		FilterItem monthTwo = new FilterItem();
		monthTwo.setKey("month_two");
		monthTwo.setTitle(month_two);
		monthTwo.setValue(month_one);
		list.add(monthTwo);

		FilterItem monthThree = new FilterItem();
		monthThree.setKey("month_three");
		monthThree.setTitle(month_three);
		monthThree.setValue(month_two);
		list.add(monthThree);

		FilterItem monthFour = new FilterItem();
		monthFour.setKey("month_four");
		monthFour.setTitle(month_four);
		monthFour.setValue(month_three);
		list.add(monthFour);

		FilterItem monthFive = new FilterItem();
		monthFive.setKey("month_five");
		monthFive.setTitle(month_five);
		monthFive.setValue(month_four);
		list.add(monthFive);

		FilterItem monthSix = new FilterItem();
		monthSix.setKey("month_six");
		monthSix.setTitle(month_six);
		monthSix.setValue(month_five);
		list.add(monthSix);

		return list;
	}
	
	/**
	 * Moves by the given number of months and then to day 1. Chinese labels are "year/month" and
	 * others are "month, separator, year"; onFilterChange parses the first with "yyyy/MM" and the
	 * second through convertMonthLabel with "MM/yyyy", so both formats must stay in step with
	 * those patterns.
	 */
	private String formatMonthLabel(int deviation) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, deviation);
        calendar.set(Calendar.DATE, 1);
        long longDate = calendar.getTime().getTime();
        DateFormatter formatter = DateFormatter.getInstance();
        String month = formatter.getMonthName(longDate, false);

        String year = DateCalendarUtils.formatDate(calendar.getTime().getTime(),
                "yyyy");
        String dateString =month +PlaybackUtils.getListSeparator() + year;
        String dateString2 = year + "/" + month;

        String currentLanguage = ResourceUtils.getCurrentLanguage();
        if (TextUtils.equals(currentLanguage, "zh"))     // if zh OTT
            
            return  dateString2;
        else
            return  dateString;
       

    }

	/**
	 * Requests one page of 20 purchases starting at offset, with product type "1" and whichever
	 * filters are set; results come back through this fragment's Callback methods.
	 */
	private void querySubscriptions(int offset) {
		QuerySubscriptionRequest querySubscriptionRequest = new QuerySubscriptionRequest();
		querySubscriptionRequest.setCount(String.valueOf(20));
		querySubscriptionRequest.setOffset(String.valueOf(offset));
		String all_available = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(), R.string.all_available);
		if (!TextUtils.isEmpty(queryType)) {
			querySubscriptionRequest.setQueryType(queryType);
		}
		querySubscriptionRequest.setProductType("1");

		// The range is copied unless fromDate equals the all-available title; after an
		// all-available choice both bounds are null.
		if (!TextUtils.equals(all_available, fromDate)) {
			querySubscriptionRequest.setFromDate(fromDate);
			querySubscriptionRequest.setToDate(toDate);
		}
		if (!TextUtils.isEmpty(sortType)) {
			querySubscriptionRequest.setSortType(sortType);
		}
		querySubscriptionRequest.setPageName(TAG);
		subscriptionControl.querySubscription(querySubscriptionRequest);
	}

	private void initControl() {
		subscriptionControl = new QuerySubscriptionControl(this);
	}

	private void initAdapter() {
		adapter = new PurchasedVideoAdapter(getActivity());
		adapter.setSubscriptions(subscriptions, filterValue);
		gridView.setAdapter(adapter);
	}

	/**
	 * Each sort item's value is the literal sort string placed on the request.
	 */
	private List<FilterItem> buildSortFilters() {
		List<FilterItem> list = new ArrayList<FilterItem>();

		FilterItem latestItem = new FilterItem();
		latestItem.setKey("ORDERTIME:DESC");
		String latest1 = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(), R.string.manual_latest);
		latestItem.setTitle(latest1);
		latestItem.setValue("ORDERTIME:DESC");
		list.add(latestItem);

		FilterItem oldestItem = new FilterItem();
		oldestItem.setKey("ORDERTIME:ASC");
		String oldest1 = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(), R.string.manual_oldest);
		oldestItem.setTitle(oldest1);
		oldestItem.setValue("ORDERTIME:ASC");
		list.add(oldestItem);

		FilterItem expireItem = new FilterItem();
		expireItem.setKey("ENDTIME:ASC");
		String invalidTime = StringResolver.getInstance().getString(
            OTTSDK.getApplicationContext().getResources(),
            R.string.purchase_validity_latest);
		expireItem.setTitle(invalidTime);
		expireItem.setValue("ENDTIME:ASC");
		list.add(expireItem);
		return list;
	}

	/**
	 * Drops loaded items and the adapter's shown positions, then queries from offset 0;
	 * isRefreshing makes the success callback reset paging state.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		isRefreshing = true;
		subscriptions.clear();
		if (null != adapter) {
			adapter.clearShownPositions();
		}
		querySubscriptions(0);
	}

	@Override
	public void onLoadMore(PullToRefreshBase<MyScrollView> refreshView) {
		DebugLog.info(TAG, "onPullUpToRefresh ");
		// The loaded count is the next offset: with 40 of 57 loaded the next request starts at 40,
		// and once size reaches totalCount nothing is requested.
		int size = subscriptions.size();
		DebugLog.debug(TAG, "processPullUpToRefresh ,size: " + size,
				" total: " + totalCount);
		if (size < totalCount) {
			querySubscriptions(size);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (CollectionUtil.isEmpty(subscriptions)) {
			return;
		}
		// position is used directly as an index into subscriptions.
		Subscription subscription = subscriptions.get(position);
		VOD vod = SubscriptionMining.getVOD(subscription);

		boolean isAdultVod = adapter
				.isAdultContent(vod);
		// A non-adult item with a VOD id opens the detail page for that id (plus cpId when
		// present) and records the view.
		if ((!isAdultVod && (null != vod) && !TextUtils.isEmpty(vod.getId()))) {

			Intent intent = new Intent();
			intent.setClassName(getActivity(),
					VodHelper.getDetailActivityName());
			intent.putExtra("VODId", vod.getId());
			if (!TextUtils.isEmpty(vod.getCpId())) {
				intent.putExtra("cpId", vod.getCpId());
			}
			VodDetailUtil.recordViewDetail(vod.getId(),
					"2",
					null,
					null);
			startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
					VodHelper.getDetailActivityName());
		} else {
			// Fast repeated taps are ignored only in this branch, which can open a page or a
			// dialog.
			if (DealSecondClickUtil.isFastDoubleClick()) {

				return;
			}

			// With the single-purchase filter on, a non-adult item without a usable VOD still
			// opens the detail page, carrying only a cpId when one exists.
			if (!isAdultVod && TextUtils.equals(filterValue, "1")) {
				Intent intent = new Intent();
				intent.setClassName(getActivity(),
						VodHelper.getDetailActivityName());
				if ((null != vod) && !TextUtils.isEmpty(vod.getCpId())) {
					intent.putExtra("cpId", vod.getCpId());
				}
				startActivity(intent);
				DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
						VodHelper.getDetailActivityName());
			} else {
				DebugLog.debug(TAG, ">>>>>>>>isAdultVOD:" + isAdultVod);
				// Adult items only get their product description cleared; other items show a
				// reminder dialog with the product name and description.
				if (isAdultVod) {
					subscription.setProductDescription(null);
				} else {
					showReminderDialog(subscription);
				}
			}
		}
	}

	@Override
	public void loadReminderData() {
		scrollView.smoothScrollTo(0, 0);
	}

	private void showReminderDialog(Subscription subscription) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_my_reminder_dialog, null);
		fillReminderDialog(view, subscription);
		showDialog(view);
	}

	@Override
	public void refreshReminderList() {
		// do nothing
	}

	/**
	 * The season and time rows are hidden, so the dialog shows only the product name and a
	 * scrollable description.
	 */
	private void fillReminderDialog(View view, Subscription s) {
		TextView nameTv = (TextViewExt) view
				.findViewById(R.id.textview_reminder_name);
		TextView seasonTv = (TextViewExt) view
				.findViewById(R.id.textview_reminder_season_info);
		TextView timeTv = (TextViewExt) view
				.findViewById(R.id.textview_reminder_time_info);

		ScrollView containerSv = (ScrollView) view
				.findViewById(R.id.reminder_scrollview);

		TextViewExt detailInfoTv = (TextViewExt) view
				.findViewById(R.id.textview_reminder_detail_info);

		seasonTv.setVisibility(View.GONE);
		timeTv.setVisibility(View.GONE);

		nameTv.setText(SubscriptionMining.getProductName(s));
		detailInfoTv.setText(SubscriptionMining.getProductDescription(s));

		alignReminderScroll(containerSv, detailInfoTv);
	}

	/**
	 * Sizing waits for the first global layout so the description has been measured; pads allow a
	 * taller area and 13 lines, phones 9.
	 */
	private void alignReminderScroll(final ScrollView scrollView,
			final TextViewExt detailInfoTv) {
		ViewTreeObserver viewTreeObserver = detailInfoTv.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int maxHeight;
						int lineNumber;
						if (DeviceInfo.isPad()) {
							maxHeight = getResources()
									.getDimensionPixelSize(
											R.dimen.vod_share_dialog_height);
							lineNumber = 13;
						} else {
							maxHeight = getResources()
									.getDimensionPixelSize(
											R.dimen.my_common_height_common_use);
							lineNumber = 9;
						}

						adjustScrollLayout(scrollView, detailInfoTv,
								maxHeight, lineNumber);
						// Once sized, it stops listening: its new layout params would lay it out again.
						detailInfoTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
	}

	/**
	 * Acts only when the list is empty, so a failed load-more with items on screen keeps the grid
	 * and leaves hasLoadError unchanged. The error case shows a failure message and makes the view
	 * clickable for retry; the empty case shows the no-purchases message and is not clickable.
	 */
	private void showEmptyState(boolean isError) {
		if (CollectionUtil.isEmpty(subscriptions)) {
			hasLoadError = isError;
			// Only phones recompute the top padding; pads keep the layout's padding.
			if (!DeviceInfo.isPad()) {
				adjustTopPadding();
			}

			if (isError) {
				noDataView.setTopDrawableForTextView(ViewBackgrounds
						.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.special_body));
				noDataView.setText(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.search_result_failed));
				noDataView.setTextColor(ColorResolver.getInstance().getColor(
						OTTSDK.getApplicationContext().getResources(),
						R.color.wl_C2));
			} else {
				noDataView.setTopDrawableForTextView(ViewBackgrounds
						.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.drawable.emptybox_body));
				noDataView.setText(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						(R.string.no_data_purchased)));
				noDataView.setTextColor(ColorResolver.getInstance().getColor(
						OTTSDK.getApplicationContext().getResources(),
						R.color.wl_C2));
			}

			noDataLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);

			noDataView.setClickable(isError);
			selectedFilterView.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * noDataView is the only view using this fragment as its click listener, which onClick relies
	 * on.
	 */
	private void bindListeners() {
		refreshScrollView.setOnRefreshListener(this);
		purchaseFilter.setFilterCallback(this);
		gridView.setOnItemClickListener(this);
		
		noDataView.setOnClickListener(this);
		
		scrollView.setOnScrollListener(this);
		
		selectedFilterView.setShowMoveFilter(this);

	}

	@Override
	public void onFilterChange(FilterItem sortItem, FilterItem prefer,
			FilterItem time) {

		// The sort and type values come straight from the chosen items; the month choice is turned
		// into dates below.
		sortType = sortItem.getValue();
		filterValue = prefer.getValue();
		String all_available = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_available);
		String timeTitle = time.getTitle();
		// When all available is chosen, the summary shows the shorter all-items string instead of
		// that title.
		String setTimeTitle = TextUtils.equals(timeTitle, StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_available)) ? StringResolver.getInstance().getString(this.getResources(), R.string.new_all): timeTitle;

		selectedFilterView.setData(sortItem.getTitle(),  prefer.getTitle(), setTimeTitle, null);

		/**
        * Add the filter to the main scrollview when the user clicks another filter
        */
        if (this.purchaseFilter.getParent() !=this.filterHolder) {
            MyScrollView ourScroll =this.refreshScrollView.getRefreshableView();
            ourScroll.smoothScrollTo(0, 0); // Snap to top
            
            selectedFilterView.setVisibility(View.GONE);
            this.stickyFilterContainer.removeView(this.purchaseFilter);
            this.filterHolder.addView(this.purchaseFilter);
        }

		// The all-available title clears the range; any other title is parsed as the month start,
		// using the pattern that matches the label format for the current language.
		String monthLabel = time.getTitle();
		
		if (TextUtils.equals(all_available, monthLabel)) {
			queryType = "1";
			fromDate = null;
			toDate = null;
		} else {

			String currentLanguage = ResourceUtils.getCurrentLanguage();
            if (currentLanguage.equals("zh")) { 
			fromDate = String.valueOf(DateCalendarUtils.parseDate(monthLabel,
					"yyyy/MM"));

			} else {
				fromDate = String.valueOf(DateCalendarUtils.parseDate(convertMonthLabel(monthLabel),
						"MM/yyyy"));

			}

			// This local shadows the field: inside this block it is the month item's value, the
			// next month's label that closes the window. The adapter call below still receives the
			// type value set from prefer.
			String filterValue = time.getValue();
			if (TextUtils.isEmpty(filterValue)) {
				long nowTimeMillis = NTPTime.queryNtpTime();
				toDate = String.valueOf(nowTimeMillis);
				
			} else {
				  if (currentLanguage.equals("zh"))         // if zh OTT
					toDate = String.valueOf(DateCalendarUtils.parseDate(
					        filterValue, "yyyy/MM"));
				
				  else
					  toDate = String.valueOf(DateCalendarUtils.parseDate(
		                        convertMonthLabel(filterValue), "MM/yyyy"));

			}
		}
					
        // The adapter is told the new type filter before the pull refresh clears the list and
        // queries again from offset 0.
        adapter.refreshList(filterValue);
        refreshScrollView.doPullRefreshing(true, 0L);
        
		
	}
	
    /**
     * Takes the first four characters as the MONTH_NUMBERS key and everything from the sixth on as
     * the year, skipping the fifth character; labels shorter than five characters make substring
     * throw.
     */
    private String convertMonthLabel(String monthTitle) {

    
        
        String s1 = monthTitle.substring(0, 4);
        String s2= monthTitle.substring(5);

        // Get the map value corresponding to key
        String value = MONTH_NUMBERS.get(s1);
        return value+s2;
        }
	

	@Override
	public void onQuerySubscriptionSuccess(
			QuerySubscriptionResponse subscriptionResponse,
			QuerySubscriptionRequest subscriptionRequest, String pageName) {
		// The loading dialog is released on success, failure and exception alike, since any of
		// them may end a reloadSubscriptions call.
		LoadingDialog.releaseLoading();
		purchaseFilter.setFast(false);
		// On a fresh query the list is cleared again and load-more re-enabled before the first
		// page is appended.
		if (isRefreshing) {
			resetParams();
		}

		if (!CollectionUtil.isEmpty(subscriptionResponse
				.getSubscriptionList())) {
			subscriptions.addAll(subscriptionResponse.getSubscriptionList());
		}

		// For example, with a total of 45 the pages are 20, 20 and 5; after the third the list
		// size is 45, so pull-to-load is turned off. A total of 0 leaves an empty list, disables
		// loading and shows the empty state.
		totalCount = OTTFormat.convertInt(subscriptionResponse.getTotal());

		showEmptyState(false);
		
		DebugLog.info(TAG, "total: " + totalCount + " ,size: "
				+ subscriptions.size());
		if (subscriptions.size() >= totalCount) {
			refreshScrollView.setPullLoadEnabled(false);
		}
		refreshScrollView.refreshComplete();
		refreshScrollView.onPullUpRefreshComplete();
		adapter.notifyDataSetChanged();
		DebugLog.info(TAG, " purchaseFilter isFast value: "
				+ purchaseFilter.isFast());
	}

	/**
	 * isRefreshing stays true here, so the next successful response still resets paging state
	 * first.
	 */
	@Override
	public void onQuerySubscriptionFail(ErrorMessage errorMessage,
			QuerySubscriptionResponse response,
			QuerySubscriptionRequest subscriptionRequest, String pageName) {
		LoadingDialog.releaseLoading();
		purchaseFilter.setFast(false);
		showEmptyState(true);
		// A toast appears only when the failed load started at the bottom; other failures show
		// only the empty-state error when the list is empty.
		if (refreshScrollView.isLoadAtBottom()) {
			ToastManager.showToast(errorMessage.getMessage());
		}
		refreshScrollView.onPullUpRefreshComplete();
		refreshScrollView.refreshComplete();
	}

	/**
	 * Handles a thrown exception like a failure but shows no toast.
	 */
	@Override
	public void onException(String methodName, Exception e,
			BaseRequest request, String pageName) {
		purchaseFilter.setFast(false);
		showEmptyState(true);
		refreshScrollView.onPullUpRefreshComplete();
		refreshScrollView.refreshComplete();
		LoadingDialog.releaseLoading();
	}

	/**
	 * reset params starting query when refresh list
	 */
	protected void resetParams() {
		DebugLog.debug(TAG, "resetParams");
		// Re-enabled because the last page of the previous query may have turned load-more off;
		// totalCount stays 0 until the new response's total is read.
		refreshScrollView.setPullLoadEnabled(true);
		isRefreshing = false;
		subscriptions.clear();
		totalCount = 0;
	}

	/**
	 * Works like a pull-down refresh but also shows a loading dialog, shifted right on pads by the
	 * side menu width, which the query callbacks release.
	 */
	private void reloadSubscriptions() {
		isRefreshing = true;
		subscriptions.clear();
		if (null != adapter) {
			adapter.clearShownPositions();
		}
		int requestMarginLeft = 0;
		if (DeviceInfo.isPad()) {
			requestMarginLeft = OTTSDK.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.my_home_menu_width);
		}
		LoadingDialog.showLoadingWithMargin(getActivity(), requestMarginLeft);
		querySubscriptions(0);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		DebugLog.info(TAG, "onHiddenChanged(): " + hidden);
		scrollView.smoothScrollTo(0, 0);
		// Each time the fragment is shown again, the filter UI and every query field return to
		// their defaults (latest first, all types, all available) and the list reloads from the
		// start; hiding it only scrolls to the top.
		if (!hidden) {
	        purchaseFilter.setOriginState();
	        queryType = "1";
	        sortType = "ORDERTIME:DESC";
	        filterValue = null;
	        fromDate = null;
	        toDate = null;
		    subscriptions.clear();
			adapter.refreshList(filterValue);
			reloadSubscriptions();
		}
		
	}

	@Override
	public void onDestroy() {
		DebugLog.info(TAG, "onDestroy");
		// Pending requests of the control are cancelled before the base class finishes destroying
		// the fragment.
		subscriptionControl.cancelAllTask();
		super.onDestroy();
	}
	
	@Override
    public void onFilterClick() {
        this.selectedFilterView.setVisibility(View.GONE);
        if( this.purchaseFilter.getParent() != this.stickyFilterContainer) {
            
            this.filterHolder.removeView(this.purchaseFilter);
            this.stickyFilterContainer.addView(this.purchaseFilter);
            
        }
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> originRequest,
            MsaAccessResponse<? extends BaseResponse> originResponse) {
        // Forwards each request and response pair of the control to the SQM reporter.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
                originRequest, originResponse);
        
    }

	

}
