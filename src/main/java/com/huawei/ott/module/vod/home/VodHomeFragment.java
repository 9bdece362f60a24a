/*
 * Builds a video-on-demand home page for one subject: a banner strip, a row of category tiles,
 * three recommendation sections and, through paging, a list of child VODs. The view is set up
 * lazily. handleUserVisibleHint posts initView 600 ms after the fragment first becomes visible,
 * and initView calls loadSubject, which starts loadBannerSubjects. When the subject's hasChildren
 * flag matches VodConfig.mode, child subjects are queried first to fill categoryList. The banner,
 * most-watched and latest lists then come from one by-subject query, whose success triggers the
 * recommended-for-you query. Most of these callbacks end in refreshHomeSections, which pushes the
 * shared lists to the adapter and updates the no-data and pull-to-refresh state.
 */
package com.huawei.ott.module.vod.home;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.ads.AdsViewLoader;
import com.huawei.ott.model.ads.AdRequestInfo;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.banner.AdsBanner;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.gridview.GridItem;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.ads.request.GetAdsRequest;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.QueryRecommendVODListControl;
import com.huawei.ott.model.vsp.control.QueryVODListBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODListStcPropsBySubjectControl;
import com.huawei.ott.model.vsp.control.QueryVODSubjectListControl;
import com.huawei.ott.model.vsp.node.RecmContents;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendVODListRequest;
import com.huawei.ott.model.vsp.request.QueryVODListBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODListStcPropsBySubjectRequest;
import com.huawei.ott.model.vsp.request.QueryVODSubjectListRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendVODListResponse;
import com.huawei.ott.model.vsp.response.QueryVODListBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryVODListStcPropsBySubjectResponse;
import com.huawei.ott.model.vsp.response.QueryVODSubjectListResponse;
import com.huawei.ott.module.ads.view.SmallImageAdsView;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.vod.VODHomeRecmType;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.activity.CategoryManageActivity;
import com.huawei.ott.module.vod.activity.VODMoreRecommendedActivity;
import com.huawei.ott.module.vod.adapter.GenreNameAdapter;
import com.huawei.ott.module.vod.config.VodConfig;
import com.huawei.ott.module.vod.helper.TopicMapper;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.subject.HomeRecmModel;
import com.huawei.ott.module.vod.view.VODLoadingView;
import com.huawei.ott.service.convert.ConverVOD2VODBannerUtil;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.BrowseContentList;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * The fragment is itself the callback for recommend-content, stc-props, recommend-VOD-list and
 * generic exception events. The subject-list and VOD-list-by-subject loads in loadBannerSubjects
 * use anonymous callbacks instead.
 */
public class VodHomeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<MyScrollView>, VODHomeAdapter.HomeListener,
		View.OnClickListener, GenreNameAdapter.GenreSelectListener,
		QueryVODSubjectListControl.Callback, QueryRecommendContentControl.Callback,
		QueryVODListBySubjectControl.Callback, QueryVODListStcPropsBySubjectControl.Callback,
		QueryRecommendVODListControl.Callback {

	/**
	 * Also recorded as the page a user leaves in every SwitchPage behavior record.
	 */
	private static final String TAG = VodHomeFragment.class.getSimpleName();

	/**
	 * Holds the VODLoadingView added in initView. It stays null until then, which is why the show
	 * and dismiss helpers check for null.
	 */
	private RelativeLayoutExt loadingView;

	/**
	 * Assigned in initView, so it is null until the first delayed init has run.
	 */
	private PullToRefreshBase refreshView;

	/**
	 * Set at the end of initView. Stay time is computed as (now - startTime) / 1000 with integer
	 * division, so 12,500 ms is recorded as "12".
	 */
	private long startTime;

	/**
	 * Captured once when the fragment is constructed. buildSection and isFilmSubject read terminal
	 * configuration from this instance, while requestAds and the banner parsing fetch the session
	 * again from SessionService.
	 */
	private Session session = SessionService.getInstance().getSession();
	private View rootView;
	private ListView listView;

	/**
	 * Adapter of the home list: banner, categories, the RECOMMENDED FOR YOU,
	 * MOST WATCHED and LATEST sections and children's VODs
	 */
	private VODHomeAdapter adapter;

	/**
	 * Read by onLoadMore by index, in batches of up to five ids, starting from the current section
	 * count.
	 */
	private List<String> vodIdList = new ArrayList<String>();

	/**
	 * Runs the 600 ms delayed init and reload tasks. removeCallbacksAndMessages(null) in resetData
	 * and on hide drops any that are still pending.
	 */
	private Handler handler = new Handler();

	/**
	 * Filled from the first SubjectVODList only when a banner subject id was requested. Its
	 * emptiness also changes the pad category row and the no-data margin.
	 */
	private List<VodInfo> bannerList = new ArrayList<VodInfo>();

	/**
	 * The subject whose home page is shown
	 */
	private Subject subject;

	/**
	 * When non-empty, computeNoDataMargin adds the height of the category button row; resetData
	 * clears it.
	 */
	private List<String> categoryCodes = new ArrayList<String>();

	/**
	 * Every network load goes through this loader. getController creates it lazily, or a host can
	 * inject one with setController.
	 */
	private VodHomeDataLoader controller;

	/**
	 * Rebuilt by refreshHomeSections with three entries in a fixed order. Whether it is empty
	 * decides the branch onLoadMore takes and whether checkNoData computes a margin.
	 */
	private List<HomeRecmModel> recommendSections = new ArrayList<HomeRecmModel>();

	// children's VODs
	private List<VOD> childrenVODList = new ArrayList<VOD>();

	/**
	 * hasViewCreated is set by setupView and cleared by onDestroyView. hasInit becomes true when
	 * the delayed initView runs. toRefresh is set by checkNoData when the sections are empty after
	 * an exception, so the next time the fragment becomes visible the subject reloads.
	 */
	private boolean hasViewCreated = false, hasInit = false, toRefresh;

	private AdsBanner adsBanner;

	private SmallImageAdsView adsView;

	/**
	 * Paging state: totalCount comes from the stc-props response total, and loadedOffset is the
	 * count already shown when onLoadMore runs.
	 */
	private int loadedOffset, totalCount;

	/**
	 * The subject's own flag. loadBannerSubjects compares it with VodConfig.mode to decide whether
	 * to query child subjects for the category row.
	 */
	private String hasChildren = "";

	/**
	 * Category tiles for the adapter. The last entry, when present, is an empty FilterItem with no
	 * id; onGenreSelected treats that entry as the link to category management.
	 */
	private List<FilterItem> categoryList = new ArrayList<FilterItem>();

	/**
	 * While true, the section and child-list callbacks append to their lists instead of clearing
	 * them. onLoadMore sets it, and the completion and failure handlers clear it.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Recorded by checkNoData only when the sections are empty. A click on the no-data view
	 * triggers a refresh only when it is true.
	 */
	private boolean hasException = false;

	/**
	 * The three section models are kept between loads. refreshHomeSections builds any of them that
	 * is still null.
	 */
	private HomeRecmModel recommendForYou;

	private HomeRecmModel mostWatched;

	private HomeRecmModel latest;

	/**
	 * Set true after a successful VOD-list-by-subject query and false on exceptions and recommend
	 * failures. Together with hasCategoryData it decides the exception flag that
	 * refreshHomeSections passes to checkNoData.
	 */
	private boolean hasSubjectData;

	private boolean hasCategoryData;
	/**
	 * Mirrors setVisibleToUser. onHiddenChanged forces a pull refresh when it is true.
	 */
	private boolean isUserVisible = false;

	/**
	 * Puts the three sections back in the order recommended-for-you, most-watched, latest, then
	 * hands categories and sections to the adapter, hides the loader, updates the no-data view and
	 * ends any refresh animation. After the three adds the list is never empty, so the checkNoData
	 * call here only passes its exception flag on to the view.
	 */
	private void refreshHomeSections() {
		// Cleared first so that repeated calls never stack duplicate sections.
		recommendSections.clear();

		if (recommendForYou == null) {
			recommendForYou = buildSection(VODHomeRecmType.RECOMMENED_FOR_YOU);
		}
		// The indexed adds have to run in this order on the freshly cleared list. Calling add(1,
		// …) on an empty list would throw IndexOutOfBoundsException.
		recommendSections.add(0, recommendForYou);

		if (mostWatched == null) {
			mostWatched = buildSection(VODHomeRecmType.MOST_WATCHED);
		}
		recommendSections.add(1, mostWatched);

		if (latest == null) {
			latest = buildSection(VODHomeRecmType.LATEST);
		}
		recommendSections.add(2, latest);
		updateCategories();

		dismissLoadingView();

		if (adapter != null) {
			adapter.setSubjectDetailList(recommendSections);
		}

		// If either query produced data, the state is shown as a plain result rather than a
		// failure.
		if (hasSubjectData || hasCategoryData) {
			checkNoData(false);
		} else {
			checkNoData(true);
		}

		// Ends both the pull-up and the pull-down animations so the list accepts the next gesture.
		refreshView.onPullUpRefreshComplete();
		refreshView.refreshComplete();
	}

	@Override
	protected int getLayoutId() {
		DebugLog.info(TAG, "getLayoutResId()");
		return R.layout.fragment_vod_common;
	}

	/**
	 * Only keeps the root view and resets the lazy-init flags. Widget lookup and loading wait for
	 * initView, which runs when the fragment becomes visible.
	 */
	@Override
	protected void setupView(View view) {
		DebugLog.info(TAG, "onSetupView()");

		rootView = view;

		hasViewCreated = true;
		hasInit = false;
		toRefresh = false;
	}

	/**
	 * Re-sends the current visibility hint now that hasViewCreated is true. A hint delivered
	 * before the view existed is therefore acted on here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.debug(TAG, "getUserVisibleHint(): " + getUserVisibleHint());
		DeviceInfo.isPad();
		setUserVisibleHint(getUserVisibleHint());
	}

	/**
	 * The controller is fetched before loadSubject, because loadSubject reads the subject from it.
	 * setupAdapter and setupBackground must follow loadSubject, because both depend on
	 * isFilmSubject, which returns false while subject is null.
	 */
	private void initView(View rootView) {
		DebugLog.debug(TAG, "initView");
		controller = getController();

		refreshView = (PullToRefreshListView) rootView
				.findViewById(R.id.vod_common_refresh_view);

		// On a pad, a blank footer half the bottom tab bar height is added below the list.
		if (DeviceInfo.isPad()) {
			((PullToRefreshListView) refreshView).addFooterSpace(OTTSDK
					.getApplicationContext()
					.getResources()
					.getDimensionPixelSize(
							R.dimen.tabbar_main_bottom_height) / 2);
		}
		// Pull-down gestures call onPullDownToRefresh through the listener registered below.
		refreshView.setPullRefreshEnabled(true);
		
		refreshView.setPullLoadEnabled(false);
		refreshView.setLoadAtBottom(true);

		listView = (ListView) refreshView.getRefreshableView();

		adsView = (SmallImageAdsView) rootView
				.findViewById(R.id.vod_ads_view);

		// A transparent selector and a zero cache color hint keep list rows from showing a
		// highlight or a solid background while scrolling.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setEnabled(true);

		refreshView.setOnRefreshListener(this);

		loadingView = (RelativeLayoutExt) rootView
				.findViewById(R.id.vod_loading_view_content);
		// hasInit keeps initView to one run per created view, so only one loading view is added to
		// the container.
		VODLoadingView view = new VODLoadingView(getContext());
		loadingView.addView(view);

		loadSubject();

		setupAdapter();

		setupBackground();
		// Starts the clock for the stay times recorded when the user leaves for another page.
		startTime = System.currentTimeMillis();
	}

	/**
	 * Returns true only when both the section list and the child VOD list are empty.
	 */
	private boolean isContentEmpty() {
		boolean isEmpty = CollectionUtil.isEmpty(recommendSections);
		boolean result = true;
		if (!isEmpty || !CollectionUtil.isEmpty(childrenVODList)) {
			DebugLog.info(TAG, "size: " + recommendSections.size());
			result = false;
		}

		return result;
	}

	/**
	 * Requests small-image ads for adsView. The subject code, not its id, is used as the category
	 * key, together with the current subscriber and profile.
	 */
	private void requestAds(String categoryCode) {
		GetAdsRequest request = new GetAdsRequest();
		request.setReqNum(0L);
		request.setSessionId(AdRequestInfo.getSessionId());
		request.setTerminalType(DeviceInfo.getDeviceType());
		request.setAdvId(AdRequestInfo.getAdvId());
		request.setSubscriberId(SessionService.getInstance().getSession()
				.getSubscriberId());
		request.setProfileId(SessionService.getInstance().getSession()
				.getProfileId());
		request.setCatagoryId(categoryCode);
		AdsViewLoader.getInstance().fetchSmallAds(this.adsView, request);
	}

	/**
	 * resetData runs before loadBannerSubjects, so stale lists and pending delayed tasks are gone
	 * before new responses arrive. The browse record that follows sets genre, year and zone all to
	 * the localized "all" string.
	 */
	private void loadSubject() {
		showLoadingView();
		subject = controller.getSubject();
		DebugLog.info(TAG, "code:" + subject.getCode());

		requestAds(subject.getCode());
		
		hasChildren = subject.getHasChildren();
		DebugLog.info(TAG, "hasChildren:" + hasChildren);
		
		resetData();

		loadBannerSubjects();
		
		BrowseContentList browseContentList = new BrowseContentList();
		browseContentList.setContentCode(subject.getId());
		browseContentList.setGenre(StringResolver.getInstance().getString(getResources(), R.string.new_all));
		browseContentList.setYear(StringResolver.getInstance().getString(getResources(), R.string.new_all));
		browseContentList.setProductZone(StringResolver.getInstance().getString(getResources(), R.string.new_all));
		browseContentList.setBusinessType("6");
		MsaUBD.getInstance().recordBehavior(browseContentList);
	}

	/**
	 * Chooses between two paths. When hasChildren matches VodConfig.mode, child subjects are
	 * loaded first to build the category row, and only their success starts the banner query.
	 * Otherwise the banner and section query starts directly. Both paths parse the
	 * banner_subject_ids configuration value in the same way.
	 */
	private void loadBannerSubjects() {
		
		if (TextUtils.equals(VodConfig.mode, hasChildren)) {
			controller.loadSubjectList(subject.getId(),
					new QueryVODSubjectListControl.Callback() {

						
						@Override
						public void onSQMReport(
								MsaAccessRequest<? extends BaseRequest> request,
								MsaAccessResponse<? extends BaseResponse> response) {
							SqmMiddle
									.getInstance(OTTApplication.getInstance())
									.reportInterface(request,
											response);

						}

						@Override
						public void onQueryVODSubjectListSuccess(
								QueryVODSubjectListResponse response,
								QueryVODSubjectListRequest request, String extra) {
							List<Subject> subjectList = response.getSubjectList();
							if (!CollectionUtil.isEmpty(subjectList)
									&& subjectList.get(0) != null) {
								// Kept for openCategoryManage, which passes the full subject list
								// to the management page.
								VodHomeFragment.this.subjectList = subjectList;

								categoryList.clear();

								// The loop keeps only indexes below CATEGORY_COUNT - 1, so a pad
								// keeps 6 categories and a phone keeps 5, and the manage item is
								// added after them. For example, a phone with 10 child subjects
								// gets items 0–4 plus the manage item, 6 in total. A full pad row
								// has 7 items, which is the size checked after the banners load.
								int CATEGORY_COUNT = DeviceInfo.isPad() ? 7 : 6;
								for (int i = 0; i < subjectList.size(); i++) {
									Subject subject = subjectList.get(i);
									String categoryId = subject.getId();

									if (i < CATEGORY_COUNT - 1) {
										FilterItem filterItem = new FilterItem();
										filterItem.setId(categoryId);
										filterItem.setName(subject.getName());
										filterItem.setLabel(subject.getName());
										// A category shows its name; the trailing manage item, with no picture, the more icon.
										filterItem.setImageUrl(SubjectMining.getPoster(subject));
										categoryList.add(filterItem);
									}
								}

								// trailing empty item opens the category management page
								if (categoryList.size() > 0) {
									// The manage entry is added only when at least one category
									// exists, so an empty result gives an empty row.
									categoryList.add(new FilterItem());
								}

								try {
									Session session = SessionService.getInstance()
											.getSession();
									// Parsing example: the value {"101":"205","102":"206"} loses
									// its outer brackets, is split on runs of commas into
									// "101":"205" and "102":"206", and each pair is split on ':'
									// with its quotes stripped. A subject with id 101 then gets
									// banner subject 205. When several keys match, the last one
									// wins, and no match leaves the id empty.
									String bannerSubjectIds = session.getTerminalConfigurationValue("banner_subject_ids");
									DebugLog.debug(TAG, ">>>>>>>>>>>>【bannerSubjectIds】:" + bannerSubjectIds);
									
									// map of quoted "subjectId":"bannerSubjectId" pairs wrapped in one pair of brackets
									bannerSubjectIds = bannerSubjectIds.substring(1, bannerSubjectIds.length() - 1);
									String[] keys = bannerSubjectIds.split(",+");

									String subjectIds = "";
									for (String key : keys) {
										String[] k = key.split(":");
										if (VodHomeFragment.this.subject.getId().equals(k[0].substring(1, k[0].length() - 1))) {
											subjectIds = k[1].substring(1, k[1].length() - 1);
										}
									}
									DebugLog.debug(TAG, ">>>>>>>>>>>>【subjectId】:" + subjectIds);
									controller.loadVodListBySubjects(subjectIds, VodHomeFragment.this.subject.getId(), subjectVODListCallback);

								} catch (Exception e) {
									DebugLog.error(TAG, ">>>>>>>>>>>>>>" + e.getMessage());
									controller.loadVodListBySubjects("", VodHomeFragment.this.subject.getId(), subjectVODListCallback);
								}
							} else {
								// With no child subjects the sections are only redrawn; neither
								// banners nor sections are requested.
								refreshHomeSections();
							}
						}

						
						@Override
						public void onException(String event, Exception e,
								BaseRequest request, String clientTransactionID) {
							DebugLog.error(TAG, e.getMessage());
							handleException(event, e, request, clientTransactionID);
						}

						// A failed subject query ends any load-more state and redraws without
						// requesting banners.
						@Override
						public void onQueryVODSubjectListFail(
								ErrorMessage errorMessage,
								QueryVODSubjectListResponse response,
								QueryVODSubjectListRequest request, String extra) {
							DebugLog.error(TAG, JsonParse.toJsonString(errorMessage));
							isLoadingMore = false;
							refreshHomeSections();

						}

					});
		} else {
			// Same parsing as in the child-subject path, but matched against the fragment's
			// subject field directly.
			try {
				Session session = SessionService.getInstance().getSession();
				String bannerSubjectIds = session.getTerminalConfigurationValue("banner_subject_ids");
				DebugLog.debug(TAG, ">>>>>>>>>>>>【bannerSubjectIds】:" + bannerSubjectIds);
				
				bannerSubjectIds = bannerSubjectIds.substring(1, bannerSubjectIds.length() - 1);
				String[] keys = bannerSubjectIds.split(",+");

				String subjectIds = "";
				for (String key : keys) {
					String[] k = key.split(":");
					if (subject.getId().equals(k[0].substring(1, k[0].length() - 1))) {
						subjectIds = k[1].substring(1, k[1].length() - 1);
					}
				}

				DebugLog.debug(TAG, ">>>>>>>>>>>>【subjectId】:" + subjectIds);
				controller.loadVodListBySubjects(subjectIds, subject.getId(), subjectVODListCallback);

			} catch (Exception e) {
				DebugLog.error(TAG, ">>>>>>>>>>>>>>" + e.getMessage());
				controller.loadVodListBySubjects("", subject.getId(), subjectVODListCallback);
			}
		}
	}

	/**
	 * Handles the combined banner, most-watched and latest query. On success and on exception it
	 * goes on to request recommended-for-you content; on failure it only redraws.
	 */
	private QueryVODListBySubjectControl.Callback subjectVODListCallback = new QueryVODListBySubjectControl.Callback() {

		
		@Override
		public void onSQMReport(
				MsaAccessRequest<? extends BaseRequest> request,
				MsaAccessResponse<? extends BaseResponse> response) {
			SqmMiddle.getInstance(OTTApplication.getInstance())
			.reportInterface(request, response);
			
		}

		@Override
		public void onQueryVODListBySubjectSuccess(
				QueryVODListBySubjectResponse response,
				QueryVODListBySubjectRequest request, String extra) {
			// Any successful response counts as data, even one with no lists.
			hasSubjectData = true;
			
			bannerList.clear();

			List<SubjectVODList> subjectVODList = response.getSubjectVODLists();
			if (subjectVODList == null) {
				subjectVODList = new ArrayList<SubjectVODList>();
			}
			// with a banner subject id the first list holds the banner VODs
			boolean hasSubjectId = !TextUtils.isEmpty(request
					.getQueryVODListBySubjectList().get(0).getSubjectId());
			if (!CollectionUtil.isEmpty(subjectVODList) && hasSubjectId) {
				List<VOD> VODList = subjectVODList.get(0).getVODList();
				bannerList.addAll(ConverVOD2VODBannerUtil.convert(VODList));
			}

			if (adapter != null) {
				adapter.setBannerList(bannerList);
				adapter.notifyDataSetChanged();
			}

			// On a pad with no banners, a full 7-item category row loses index 5, the last real
			// category. That leaves five categories with the manage item still at the end.
			if (DeviceInfo.isPad() && CollectionUtil.isEmpty(bannerList)
					&& categoryList.size() == 7) {
				categoryList.remove(5);
			}

			// Most-watched is rebuilt for each response and filled from index 1, or from index 0
			// when no banner id was sent. Missing lists leave the section empty.
			mostWatched = buildSection(VODHomeRecmType.MOST_WATCHED);
			if (mostWatched != null) {

				if (!isLoadingMore) {
					mostWatched.clearVodList();
				}

				if (hasSubjectId) {
					if (subjectVODList.size() >= 2) {
						mostWatched.setVodList(subjectVODList.get(1).getVODList());
					}
				} else if (!CollectionUtil.isEmpty(subjectVODList)) {
					mostWatched.setVodList(subjectVODList.get(0).getVODList());
				}
			}

			// Latest is filled from index 2 when a banner id was sent and from index 1 otherwise,
			// and only when the response has that many lists.
			latest = buildSection(VODHomeRecmType.LATEST);
			if (latest != null) {
				if (!isLoadingMore) {
					latest.clearVodList();
				}

				if (hasSubjectId) {
					if (subjectVODList.size() >= 3) {
						latest.setVodList(subjectVODList.get(2).getVODList());
					}
				} else {
					if (subjectVODList.size() >= 2) {
						latest.setVodList(subjectVODList.get(1).getVODList());
					}
				}
			}

			// Redraws with banner, most-watched and latest first, then requests
			// recommended-for-you; that request's callbacks redraw again.
			refreshHomeSections();

			controller.loadRecommendContent(
					VodHomeFragment.this.subject.getId(),
					VodHomeFragment.this);
		}

		// After an exception the recommend query still runs, so the recommended-for-you section
		// can fill even when the other lists failed.
		@Override
		public void onException(String event, Exception e,
				BaseRequest request, String clientTransactionID) {
			handleException(event, e, request, clientTransactionID);

			controller.loadRecommendContent(
					VodHomeFragment.this.subject.getId(),
					VodHomeFragment.this);
		}

		@Override
		public void onQueryVODListBySubjectFail(
				ErrorMessage errorMessage,
				QueryVODListBySubjectResponse response,
				QueryVODListBySubjectRequest request, String extra) {
			refreshHomeSections();
		}
	};

	/**
	 * Opens the detail activity whose class name VodHelper supplies. A view-detail behavior is
	 * recorded only when an id is present, while the page switch and its stay time are recorded in
	 * every case.
	 */
	private void openVodDetail(String vodID) {
		Intent intent = new Intent();
		intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
		intent.putExtra("hasBottomTab", true);
		if (vodID != null) {
			intent.putExtra("VODId", vodID);
			
			ViewDetail viewDetail = new ViewDetail();
			viewDetail.setContentCode(vodID);
			viewDetail.setBusinessType("1");
			viewDetail.setSource("2");
			MsaUBD.getInstance().recordBehavior(viewDetail);
		}
		startActivity(intent);
		
		SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(VodHelper.getDetailActivityName());
        switchPage.setStayTime(""+((System.currentTimeMillis()-startTime)/1000));
        MsaUBD.getInstance().recordBehavior(switchPage);
        
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
	}

	/**
	 * Keeps the visibility that the base class reports, for use in onHiddenChanged.
	 */
	@Override
	public void setVisibleToUser(boolean isVisible) {
		super.setVisibleToUser(isVisible);
		isUserVisible = isVisible;
	}

	/**
	 * Builds sparse arrays keyed by list position. A null entry leaves its key unset instead of
	 * shifting the later ones. Pads update all banner data; phones update only the gallery.
	 */
	private void setBannerList(AdsBanner banner, List<VodInfo> list) {
		DebugLog.debug(TAG, "setBannerList()");
		SparseArray<String> titles = new SparseArray<String>();
		SparseArray<List<String>> posterUrls = new SparseArray<List<String>>();
		for (int i = 0; i < list.size(); i++) {
			VodInfo vodInfo = list.get(i);
			if (vodInfo != null) {
				titles.put(i, vodInfo.getVodPicture());
				posterUrls.put(i, vodInfo.getHcsSlaveAddressList());
			}
		}
		if (DeviceInfo.isPad()) {
			banner.updateAllData(titles, posterUrls, list);
		} else {
			banner.updateGalleryData(titles, posterUrls, list);
		}
	}

	/**
	 * Called back by the adapter once its banner view exists. The banner is kept so that
	 * setAdsPaused and onDestroyView can control auto-scroll. Clicks are filtered for fast double
	 * taps and checked against the list size.
	 */
	@Override
	public void onBannersLoaded(AdsBanner banner, final List<VodInfo> list) {
		if (!CollectionUtil.isEmpty(list) && banner != null) {
			adsBanner = banner;
			banner.setPosterSize(list.size(), new AdsBanner.BannerListener() {

				@Override
				public void onBannerClick(int position) {
					DebugLog.info(TAG, "AdsBanner.onItemClick");
					if (!DealSecondClickUtil.isFastDoubleClick() && !CollectionUtil.isEmpty(list)
							&& list.size() > position) {
						openVodDetail(list.get(position).getVodId());
					}
				}

				@Override
				public void onBannerSelected(int position) {
				}
			});
			setBannerList(banner, list);
		}
	}


	/**
	 * Passes the section type as a string, along with the section's title, its subject id and
	 * whether the page belongs to the film subject.
	 */
	private void openMoreRecommended(HomeRecmModel section) {
		Intent intent = new Intent(getActivity(),
				VODMoreRecommendedActivity.class);
		intent.putExtra("IS_FILM1_CHILD_SUBJECT", isFilmSubject());
		intent.putExtra("RECOMMEND_TYPE_PARAMETER_KEY", ""
				+ section.getRecmType());
		intent.putExtra("RECOMMEND_TYPE_LABEL_KEY", section.getTitle());
		intent.putExtra("SUBJECT_ID_OF_RECOMMEND_DATA", section.getSubject()
				.getId());
		startActivity(intent);
		
		SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(VODMoreRecommendedActivity.class.getSimpleName());
        switchPage.setStayTime(""+((System.currentTimeMillis()-startTime)/1000));
        MsaUBD.getInstance().recordBehavior(switchPage);
	}

	/**
	 * Chooses the title by comparing the subject id with the terminal-configured video-shop, film
	 * and series subject ids, in that order. Any other subject gets a default title formatted with
	 * its name in upper case; a subject named "Kids" gives "KIDS". A type other than the three
	 * handled ones returns a model with no type or title set.
	 */
	private HomeRecmModel buildSection(VODHomeRecmType recmType) {

		HomeRecmModel model = new HomeRecmModel(subject);
		String vshop = session
				.getTerminalConfigurationValue("videoShopSubjectID");
		String subjectFilm = session
				.getTerminalConfigurationValue("filmSubjectID");
		String subjectSeries = session
				.getTerminalConfigurationValue("seriesSubjectID");

		if (VODHomeRecmType.RECOMMENED_FOR_YOU.equals(recmType)) {
			model.setRecmType(VODHomeRecmType.RECOMMENED_FOR_YOU);
			if (TextUtils.equals(vshop, subject.getId())) {
				model.setTitle(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.video_shop_vod_home_recommended_for_you));
			}else if (TextUtils.equals(subjectFilm, subject.getId())) {
				model.setTitle(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.film1_vod_home_recommended_for_you));
			}  else if (TextUtils.equals(subjectSeries, subject.getId())) {
				model.setTitle(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.series_vod_home_recommended_for_you));
			} else {
				model.setTitle(String.format(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.default_vod_home_recommended_for_you),
						subject.getName().toUpperCase()));
			}
		} else if (VODHomeRecmType.MOST_WATCHED.equals(recmType)) {
			model.setRecmType(VODHomeRecmType.MOST_WATCHED);
			if (TextUtils.equals(vshop, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.video_shop_vod_home_most_watched));
			} else if (TextUtils.equals(subjectFilm, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.film1_vod_home_most_watched));
			} else if (TextUtils.equals(subjectSeries, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.series_vod_home_most_watched));
			} else {
				model.setTitle(String.format(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.default_vod_home_most_watched),
						subject.getName().toUpperCase()));
			}
		} else if (VODHomeRecmType.LATEST.equals(recmType)) {
			model.setRecmType(VODHomeRecmType.LATEST);
			if (TextUtils.equals(vshop, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.video_shop_vod_home_latest));
			}  else if (TextUtils.equals(subjectFilm, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.film1_vod_home_latest));
			} else if (TextUtils.equals(subjectSeries, subject.getId())) {
				model.setTitle(StringResolver.getInstance().getString(
						OTTSDK.getApplicationContext().getResources(),
						R.string.series_vod_home_latest));
			} else {
				model.setTitle(String.format(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.default_vod_home_latest),
						subject.getName().toUpperCase()));
			}
		}

		return model;
	}

	/**
	 * Turns adapter content back on after onPause turned it off.
	 */
	@Override
	public void onResume() {
		super.onResume();

		getActivity().getWindowManager().getDefaultDisplay().getRotation();

		if (adapter != null) {
			adapter.setShowContent(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rows use a gray rounded placeholder drawable on phones, and on pads for every subject except
	 * the film subject. listView and subject must already be set before this runs.
	 */
	private void setupAdapter() {
		adapter = new VODHomeAdapter(getActivity(), this);

		if (DeviceInfo.isPad()) {
			if (!isFilmSubject())
				adapter.setDefaultDrawable(getActivity().getResources()
						.getDrawable(R.drawable.corners_gray));
		} else {
			adapter.setDefaultDrawable(getActivity().getResources().getDrawable(
					R.drawable.corners_gray));
		}

		listView.setAdapter(adapter);
	}

	/**
	 * Returns false before loadSubject has set the subject.
	 */
	private boolean isFilmSubject() {
		return subject != null
				&& TextUtils.equals(
						session.getTerminalConfigurationValue("filmSubjectID"),
						subject.getId());
	}

	/**
	 * The film subject gets a solid wl_C1 background on the refresh view's parent and on the
	 * refresh view itself. A gradient between the same two colors paints a single flat color. The
	 * cast requires the parent to be a LinearLayoutExt.
	 */
	private void setupBackground() {
		if (isFilmSubject()) {
			View parentView = (LinearLayoutExt) refreshView
					.getParent();
			parentView.setBackgroundColor(getResources().getColor(
					R.color.wl_C1));
			parentView.setDrawingCacheBackgroundColor(getResources().getColor(
					R.color.wl_C1));
			int[] colors = new int[] { getResources().getColor(R.color.wl_C1),
					getResources().getColor(R.color.wl_C1) };

			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);// 创建drawable

			refreshView.setBackground(gd);
		}
	}

	private void updateCategories() {
		if (adapter != null)
			adapter.setFilterList(categoryList);
	}

	/**
	 * Pull-down reruns only the banner and section chain. It does not clear data or request ads
	 * again.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase base) {
		DebugLog.debug(TAG, "onPullDownToRefresh,name: " + subject.getName());
		base.setPullLoadEnabled(false);
		loadBannerSubjects();
	}

	/**
	 * An exception counts as no subject data, so the redraw passes the failure state on to the
	 * no-data view.
	 */
	private void handleException(String event, Exception e,
			BaseRequest request, String clientTransactionID) {

		hasSubjectData = false;
		refreshHomeSections();
	}

	/**
	 * Filled by the child-subject query and empty until then, so the category manage page gets an
	 * empty list before that query succeeds.
	 */
	private List<Subject> subjectList = new ArrayList<Subject>();

	/**
	 * Turns every child subject into a grid item, puts them in the profile's saved order and
	 * passes them to the manage page as a list of JSON strings.
	 */
	private void openCategoryManage() {
		List<Subject> filterItems = subjectList.subList(0, subjectList.size());

		Intent intent = new Intent(getActivity(), CategoryManageActivity.class);
		intent.putStringArrayListExtra(
				"All Category",
				JsonParse.toJsonList(sortCategories(TopicMapper
						.toGridItems(filterItems))));
		intent.putExtra("FROM_FILM1", isFilmSubject());
		startActivity(intent);
		
		SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(TAG);
        switchPage.setPageTo(CategoryManageActivity.class.getSimpleName());
        switchPage.setStayTime(""+((System.currentTimeMillis()-startTime)/1000));
        MsaUBD.getInstance().recordBehavior(switchPage);
        
		DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, CategoryManageActivity.class.getName());
	}

	/**
	 * Orders the grid items by the category order saved for the current
	 * profile; categories not saved there follow in their original order.
	 */
	private ArrayList<GridItem> sortCategories(
			ArrayList<GridItem> gridItemList) {
		// Worked example: saved [C, X, A] against current [A, B, C] keeps the saved ids still
		// present, giving [C, A], then appends the rest in current order, giving [C, A, B]. Items
		// are then picked by position. If two items share a category id, indexOf maps both to the
		// first of them.
		ArrayList<GridItem> items = new ArrayList<GridItem>();
		List<String> categoryArray = new ArrayList<String>();
		String profileId = SessionService.getInstance().getSession()
				.getProfileId();
		Class<ArrayList> classType = ArrayList.class;
		// Reads the profile's saved id list back from preferences as a raw ArrayList of strings.
		// An empty or missing list returns the input unchanged.
		List<String> profileCategoryArray = JsonParse.toObject(classType, PreferenceStore
				.getInstance().getProfileValue(profileId, "CATEGORY_ID_LIST"));
		if (CollectionUtil.isEmpty(profileCategoryArray)) {
			return gridItemList;
		}

		for (GridItem categoryItem : gridItemList) {
			categoryArray.add(categoryItem.getCategoryId());
		}

		List<String> finalCategoriyOrderArray = new ArrayList<String>();

		for (int i = 0; i < profileCategoryArray.size(); i++) {
			if (categoryArray.contains(profileCategoryArray.get(i))) {
				finalCategoriyOrderArray.add(profileCategoryArray.get(i));
			}

		}
		for (int i = 0; i < categoryArray.size(); i++) {
			if (finalCategoriyOrderArray.contains(categoryArray.get(i))) {
				continue;
			} else {
				finalCategoriyOrderArray.add(categoryArray.get(i));
			}
		}

		for (int i = 0; i < finalCategoriyOrderArray.size(); i++) {
			items.add(gridItemList.get(categoryArray
					.indexOf(finalCategoriyOrderArray.get(i))));
		}
		return items;
	}

	/**
	 * The name argument is the tile's position in categoryList as a decimal string. A value that
	 * is not numeric makes parseInt throw. The empty-id trailing item opens category management;
	 * any other tile opens the category detail page.
	 */
	@Override
	public void onGenreSelected(String name) {

		FilterItem filterItem = categoryList.get(Integer.parseInt(name));
		if (TextUtils.isEmpty(filterItem.getId())) {
			openCategoryManage();
		} else {
			Intent intent = new Intent(getActivity(),
					CategoryDetailActivity.class);
			intent.putExtra("FROM_FILM1", isFilmSubject());
			intent.putExtra("GER_NAME", name);
			// Tells the detail page whether any child VODs were loaded.
			intent.putExtra("HAS_NO_CHILD_SUBJECT",
					CollectionUtil.isEmpty(childrenVODList));
			intent.putExtra("CATEGORY_DETAIL", false);
			intent.putExtra(
					"CATEGORY_ID",
					TextUtils.isEmpty(filterItem.getId()) ? subject.getId()
							: filterItem.getId());
			intent.putExtra(
					"CATEGORY_NAME",
					TextUtils.isEmpty(filterItem.getId()) ? subject.getName()
							: filterItem.getName());
			startActivity(intent);
			
			BrowseContentList browseContentList = new BrowseContentList();
			browseContentList.setContentCode(filterItem.getId());
			// The genre in this record is the tile's position string, not the category name.
			browseContentList.setGenre(name);
			browseContentList.setYear(StringResolver.getInstance().getString(getResources(), R.string.new_all));
			browseContentList.setProductZone(StringResolver.getInstance().getString(getResources(), R.string.new_all));
			browseContentList.setBusinessType("6");
			MsaUBD.getInstance().recordBehavior(browseContentList);
			
			SwitchPage switchPage = new SwitchPage();
	        switchPage.setPageFrom(TAG);
	        switchPage.setPageTo(CategoryDetailActivity.class.getSimpleName());
	        switchPage.setStayTime(""+((System.currentTimeMillis()-startTime)/1000));
	        MsaUBD.getInstance().recordBehavior(switchPage);
	        
			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, CategoryDetailActivity.class.getName());
		}

	}

	/**
	 * Works in one of two modes. With no sections it pages child VODs from an offset equal to the
	 * number already loaded. With sections it requests up to five ids from vodIdList, starting at
	 * the section count; for example, a total of 12 with 3 sections requests ids 3–7, and a total
	 * of 6 caps the batch at 3–5. When nothing remains, no request is sent and isLoadingMore stays
	 * set.
	 */
	@Override
	public void onLoadMore(PullToRefreshBase base) {
		DebugLog.debug(TAG, "onPullUpToRefresh: " + totalCount);
		isLoadingMore = true;

		if (CollectionUtil.isEmpty(recommendSections)) {
			loadedOffset = childrenVODList.size();

			if (totalCount > loadedOffset) {
				controller.loadStcPropsBySubject(subject.getId(), loadedOffset,
						null, null, VodHomeFragment.this);
			}
		} else {
			loadedOffset = recommendSections.size();
			int offset = loadedOffset + 5;

			if (totalCount > loadedOffset) {
				List<String> vodIds = new ArrayList<String>();
				int i = loadedOffset;
				if (offset > totalCount) {
					offset = totalCount;
				}

				for (; i < offset; i++) {
					vodIds.add(vodIdList.get(i));
				}

				controller.loadVodListBySubjectIds(vodIds, VodHomeFragment.this);
			}
		}
	}

	/**
	 * Creates the loader on first use unless setController already supplied one.
	 */
	public VodHomeDataLoader getController() {
		if (controller == null) {
			controller = new VodHomeDataLoader();
		}

		return controller;
	}

	/**
	 * Routes every visibility change into handleUserVisibleHint, after the base class has stored
	 * the new hint.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		handleUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The listener stays registered, so every later layout pass sets the no-data top margin again.
	 * The null check covers passes that happen after refreshView is gone.
	 */
	private void applyNoDataMargin(final int margin) {
		refreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if(refreshView!=null){
                    refreshView.setNoDataTopMargin(margin);
                }
            }
        });
	}

	/**
	 * Places the no-data message below the visible headers. The margin is the navigation height,
	 * plus the banner height when banners exist, plus the category row height when category codes
	 * exist. With sizes of, say, 48, 180 and 60 px and banners only, the margin is 228 px.
	 */
	private void computeNoDataMargin() {
		Resources resources = OTTSDK.getApplicationContext().getResources();
		int dipNavigate = resources.getDimensionPixelOffset(R.dimen.page_navigate_height);
		int dipAds = resources.getDimensionPixelOffset(R.dimen.vod_adsbanner_height);

		int dipGer = resources.getDimensionPixelOffset(R.dimen.vod_home_ger_button_layout_height);

		int margin = dipNavigate;

		if (!CollectionUtil.isEmpty(bannerList))
			margin += dipAds;

		if (!CollectionUtil.isEmpty(categoryCodes))
			margin += dipGer;

		applyNoDataMargin(margin);
	}

	/**
	 * Does nothing until setupView has run. The one-element array gives the posted runnables a
	 * flag they can write.
	 */
	public void handleUserVisibleHint(boolean isVisibleToUser) {
		final boolean[] isRefresh = new boolean[] { false };
		DebugLog.debug(
				TAG,
				"handleUserVisibleHint: " + isVisibleToUser
						+ " ,hasViewCreated: " + hasViewCreated + " ,hasInit: "
						+ hasInit + " ,getUserVisibleHint: "
						+ getUserVisibleHint() + " ,isToRefresh: "
						+ toRefresh);

		if (hasViewCreated) {
			if (!hasInit && isVisibleToUser) {
				// On the first visible hint after view creation, initialization is delayed 600 ms
				// and then builds the view and starts loading.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hasInit = true;
						initView(rootView);
						toRefresh = false;
						isRefresh[0] = true;
						DebugLog.debug(
								TAG,
								"setUserVisibleHint,subjectId: "
										+ subject.getId());
					}
				}, 600);
			} else if (hasInit && toRefresh && isVisibleToUser) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						DebugLog.debug(TAG,
								"setUserVisibleHint,isToRefresh: "
										+ subject.getId());
						toRefresh = false;
						loadSubject();
						isRefresh[0] = true;
					}
				}, 600);
			}
			// Hiding drops every pending delayed task and cancels the loader's requests.
			if (!isVisibleToUser) {

				handler.removeCallbacksAndMessages(null);
				controller.cancelAll();
				
			} else if (!isRefresh[0]) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
				        showLoadingView();
				        refreshView.setPullLoadEnabled(false);
				        loadBannerSubjects();
					}
				}, 600);
				
			}
		}
	}

	/**
	 * The null check allows a call before initView.
	 */
	private void showLoadingView() {
		DebugLog.info(TAG, "showLoadingView ");
		if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Safe to call before initView because it checks for null.
	 */
	private void dismissLoadingView() {
		DebugLog.info(TAG, "dismissLoadingView");
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs with onResume; while paused, the adapter is told not to show its content.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			adapter.setShowContent(false);
		}
	}

	/**
	 * Handles a page of child VODs. A fresh load replaces the list and a load-more appends to it.
	 * Pull-up loading turns off once the list size equals the reported total.
	 */
	@Override
	public void onQueryVODListByCategorySuccess(
			QueryVODListStcPropsBySubjectResponse response,
			QueryVODListStcPropsBySubjectRequest request, String extra) {
		DebugLog.info(TAG, "onQueryVODListByCategorySuccess");

		dismissLoadingView();

		if (!isLoadingMore) {
			childrenVODList.clear();
		}

		// The total arrives as a string. An empty one keeps the previous count, and text that is
		// not numeric makes parseInt throw.
		if (!TextUtils.isEmpty(response.getTotal()))
			totalCount = Integer.parseInt(response.getTotal());

		if (!CollectionUtil.isEmpty(response.getVODList())) {
			childrenVODList.addAll(response.getVODList());
			adapter.setChildrenVodList(childrenVODList);
		}

		if (totalCount == childrenVODList.size())
			refreshView.setPullLoadEnabled(false);

		DebugLog.info(TAG, "childrenVODList:" + childrenVODList.size());

		// The no-data state here depends on the section list, not on the child list that was just
		// filled.
		checkNoData(false);
		isLoadingMore = false;
		refreshView.onPullUpRefreshComplete();
		refreshView.refreshComplete();
	}

	/**
	 * The error toast appears only when the list is set to load at the bottom. The no-data view is
	 * then marked as a failure.
	 */
	@Override
	public void onQueryVODListByCategoryFail(ErrorMessage errorMessage,
			QueryVODListStcPropsBySubjectResponse response,
			QueryVODListStcPropsBySubjectRequest request, String extra) {
		DebugLog.info(TAG, "onQueryVODListByCategoryFail");
		dismissLoadingView();

		if (refreshView.isLoadAtBottom()) {
			ToastManager.showToast(errorMessage.getMessage());
		}

		checkNoData(true);

		isLoadingMore = false;
		refreshView.onPullUpRefreshComplete();
		refreshView.refreshComplete();
	}

	/**
	 * Only the first RecmContents entry is used. With none, the sections are redrawn as they are.
	 */
	@Override
	public void onQueryRecommendContentSuccess(
			QueryRecommendContentResponse response,
			QueryRecommendContentRequest request, String extra) {
		DebugLog.info(TAG, "onQueryRecommendContentSuccess");

		// Only the first RecmContents is used; with none, the sections are redrawn as they are.
		if (!CollectionUtil.isEmpty(response.getRecmContents())) {
			RecmContents recmContents = response.getRecmContents().get(0);
			handleRecommendContents(recmContents);
		}
		refreshHomeSections();
	}

	/**
	 * Clears the subject-data flag before redrawing, so the no-data view can reflect the failure.
	 */
	@Override
	public void onQueryRecommendContentFail(ErrorMessage errorMessage,
			QueryRecommendContentResponse response,
			QueryRecommendContentRequest request, String extra) {
		DebugLog.info(TAG, "onQueryRecommendContentFail");
		hasSubjectData = false;
		refreshHomeSections();
	}

	/**
	 * Always builds a new recommended-for-you model and fills it from the response. Pull-up
	 * loading is turned off when the total count equals the number of sections. Refresh animations
	 * end here only during a load-more; otherwise the caller's redraw ends them.
	 */
	private void handleRecommendContents(RecmContents recmContents) {
		DebugLog.debug(TAG, String.format(
				"Data count of \"RECOMMENDED FOR YOU\": %s", recmContents
						.getRecommendVODList().size()));
		hasCategoryData = true;

		HomeRecmModel recommendedUnit = buildSection(VODHomeRecmType.RECOMMENED_FOR_YOU);
		recommendForYou = recommendedUnit;
		if (recommendedUnit == null)
			return;
		if (!isLoadingMore) {
			recommendedUnit.clearVodList();
		}

		recommendForYou.setVodList(recmContents.getRecommendVODList());

		if (totalCount == recommendSections.size())
			refreshView.setPullLoadEnabled(false);

		if (isLoadingMore) {
			checkNoData(false);
			refreshView.onPullUpRefreshComplete();
			refreshView.refreshComplete();
		}
	}

	/**
	 * Sections without a subject or without any VODs do not open the more-recommended page.
	 */
	@Override
	public void onSubjectClick(HomeRecmModel section, int position) {

		if (section.getSubject() == null
				|| CollectionUtil.isEmpty(section.getVodList())) {
			return;
		}

		openMoreRecommended(section);
	}

	/**
	 * Reacts according to the request type: recommend and subject-list exceptions redraw, a
	 * VOD-list-by-subject exception also ends load-more, and a stc-props exception marks the
	 * no-data view as a failure and ends the refresh animations.
	 */
	@Override
	public void onException(String event, Exception e, BaseRequest request,
			String clientTransactionID) {
		DebugLog.debug(TAG, "onException");
		if (request instanceof QueryRecommendContentRequest) {
			hasSubjectData = false;
			refreshHomeSections();
		}
		if (request instanceof QueryVODSubjectListRequest) {
			refreshHomeSections();
		}
		if (request instanceof QueryVODListBySubjectRequest) {
			hasCategoryData = false;
			isLoadingMore = false;
			refreshHomeSections();
		}
		if (request instanceof QueryVODListStcPropsBySubjectRequest) {
			dismissLoadingView();

			isLoadingMore = false;

			checkNoData(true);
			refreshView.onPullUpRefreshComplete();
			refreshView.refreshComplete();
		}

	}

	/**
	 * Ignored before initialization. Otherwise, whether the fragment is being hidden or shown, an
	 * empty page or a page visible to the user forces an immediate pull refresh.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		DebugLog.debug(TAG, "onHiddenChanged,hasInit: " + hasInit
				+ " ,isEmpty: " + isContentEmpty());
		if (!hasInit)
			return;

		if (isContentEmpty() || isUserVisible) {
			refreshView.onPullUpRefreshComplete();
			refreshView.refreshComplete();
			refreshView.doPullRefreshing(true, 0);
		}
	}

	/**
	 * Only when the section list is empty does it size the no-data margin, store the exception
	 * flags used by onClick and by the next visibility change, and choose the failed message over
	 * try-again. The view itself is updated in every case.
	 */
	private void checkNoData(boolean isException) {
		boolean isEmpty = CollectionUtil.isEmpty(recommendSections);
		int messageResId = R.string.message_try_again;
        if (isEmpty) {
		    computeNoDataMargin();

            this.hasException = isException;
            toRefresh = isException;

            if (isException)
                messageResId = R.string.search_result_failed;

        }

        if(refreshView!=null)
		    refreshView.updateNoData(isEmpty, isException, messageResId);

		DebugLog.info(TAG, "checkNoData : isException :" + isException);
	}

	/**
	 * Fast double taps are dropped. A tap on the no-data view retries only after a failure has
	 * been recorded.
	 */
	@Override
	public void onClick(View v) {
		if (DealSecondClickUtil.isFastDoubleClick()) {
			DebugLog.info(TAG, "onClick,isFastDoubleClick");
			return;
		}
		DebugLog.info(TAG, "onClick,isException: " + hasException);

		switch (v.getId()) {
		case R.id.no_data:
			if (hasException)
				refreshView.doPullRefreshing(true, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the lazy-init flags so that a recreated view initializes again, and stops the
	 * banner's auto-scroll.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		resetData();
		hasViewCreated = false;
		hasInit = false;
		if (adsBanner != null) {
			adsBanner.stopAutoScroll();
		}

		if(refreshView!=null){
			refreshView.onPullUpRefreshComplete();
			refreshView.refreshComplete();
		}
	}

	/**
	 * Lets the host pause or resume banner auto-scroll. It does nothing until a banner has been
	 * loaded.
	 */
	public void setAdsPaused(boolean isPaused) {
		if (adsBanner == null) {
			return;
		}

		if (isPaused) {
			adsBanner.stopAutoScroll();
		} else {
			adsBanner.startAutoScroll();
		}
	}

	/**
	 * Drops pending delayed tasks and clears banners, category codes, sections and child VODs.
	 * categoryList and the three section fields are kept, so refreshHomeSections can reuse those
	 * models.
	 */
	public void resetData() {

		handler.removeCallbacksAndMessages(null);
		controller.onHomeDataLoaded(null);

		if (adsBanner != null) {
			adsBanner.setVisibility(View.INVISIBLE);
		}

		if (!CollectionUtil.isEmpty(bannerList)) {
			bannerList.clear();
		}

		if (!CollectionUtil.isEmpty(categoryCodes)) {
			categoryCodes.clear();
		}

		if (!CollectionUtil.isEmpty(recommendSections)) {
			recommendSections.clear();
		}

		if (!CollectionUtil.isEmpty(childrenVODList)) {
			childrenVODList.clear();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Ends any load-more, redraws the sections and shows the server's error message.
	 */
	@Override
	public void onQueryVODListBySubjectFail(ErrorMessage errorMessage,
			QueryVODListBySubjectResponse response,
			QueryVODListBySubjectRequest request, String extra) {
		DebugLog.debug(TAG, "onQueryVODListBySubjectFail");
		hasCategoryData = false;

		if (isLoadingMore) {
			checkNoData(false);
			refreshView.onPullUpRefreshComplete();
			refreshView.refreshComplete();
		}
		isLoadingMore = false;
		refreshHomeSections();
		ToastManager.showToast(errorMessage.getMessage());

	}

	@Override
	public void onQueryVODListBySubjectSuccess(
			QueryVODListBySubjectResponse response,
			QueryVODListBySubjectRequest request, String extra) {

	}

	/**
	 * Same handling as the stc-props failure: hide the loader, toast only when loading at the
	 * bottom, show the failure and end the refresh animations.
	 */
	@Override
	public void onQueryRecommendVODListFail(ErrorMessage errorMessage,
			QueryRecommendVODListResponse response,
			QueryRecommendVODListRequest request, String extra) {
		dismissLoadingView();

		if (refreshView.isLoadAtBottom()) {
			ToastManager.showToast(errorMessage.getMessage());
		}

		checkNoData(true);

		isLoadingMore = false;
		refreshView.onPullUpRefreshComplete();
		refreshView.refreshComplete();
	}

	/**
	 * Only hides the loader and ends the refresh animations; the response content is not read.
	 */
	@Override
	public void onQueryRecommendVODListSuccess(
			QueryRecommendVODListResponse response,
			QueryRecommendVODListRequest request, String extra) {
		dismissLoadingView();
		
		refreshView.onPullUpRefreshComplete();
		refreshView.refreshComplete();
	}
	
	@Override
	public void onQueryVODSubjectListSuccess(
			QueryVODSubjectListResponse response,
			QueryVODSubjectListRequest request, String extra) {
		
	}

	@Override
	public void onQueryVODSubjectListFail(ErrorMessage errorMessage,
			QueryVODSubjectListResponse response,
			QueryVODSubjectListRequest request, String extra) {
		
	}

	
	/**
	 * Replaces the loader. Requests started through the old one keep running unless they are
	 * cancelled.
	 */
	public void setController(VodHomeDataLoader controller) {
		this.controller = controller;
	}

	/**
	 * Forwards the request and response pair to SqmMiddle's interface report, as the anonymous
	 * callbacks do.
	 */
	@Override
	public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
			MsaAccessResponse<? extends BaseResponse> response) {
		SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
				request, response);
	}
}
