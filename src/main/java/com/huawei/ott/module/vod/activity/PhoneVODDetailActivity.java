/*
 * Extends the shared VOD detail screen with phone-only behaviour. It sets the immersive status bar
 * from a notch check, wires the title bar and rotation-lock controls, and opens three kinds of
 * overlay on the detail layout: the episode list, the download list and cast information. Opening
 * an overlay turns on touch handling in the scroll child and marks the player container as having
 * a child, and onPanelDismissed detaches all three overlays and turns both flags off again. Season
 * and recommendation rows use ClickActionListener, whose integer action picks the secondary screen
 * to start.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.UnlockView;
import com.huawei.ott.composite.recycleview.PosterList;
import com.huawei.ott.composite.recycleview.PosterListAdapter.PosterItemClickListener;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.helper.VodQueryHelper;
import com.huawei.ott.module.vod.view.MyNestedScrollChild;
import com.huawei.ott.module.vod.view.PhoneVODInformationLayout;
import com.huawei.ott.module.vod.view.PhoneVODLikeYouTuBe;
import com.huawei.ott.module.vod.view.VODDownloadView;
import com.huawei.ott.module.vod.view.VODEpisodeView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.ViewUtils;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.listadapter.VodSeasonAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Detail screen for phones: the player sits in a collapsible top view, and episode, download and
 * cast panels are added as overlays sized by buildOverlayParams(). startTime is recorded once in
 * onCreate and handed to every secondary screen started from here.
 */
public class PhoneVODDetailActivity extends VODDetailActivity implements PhoneVODLikeYouTuBe.Callback {

	private MyNestedScrollChild scrollView;

	private RelativeLayout pauseTitleBar;

	private ImageViewExt leftImage;

	private LinearLayout centerLayout;

	private long startTime;

	/** The rotation lock button and its label, shown in full screen. */
	private RelativeLayoutExt rotationLockLayout;

	private TextViewExt lockTextView;

	/** The episode view keeps its own selection when it is shown again. */
	private boolean keepSelection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		if (hasNotchInScreen(this)) {
			setImmersiveStatusBar(false);
		} else {
			setImmersiveStatusBar(true);
		}
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns result code 9108 reloads the detail for the current vodId,
		// because requestCode is not checked.
		if (resultCode == 9108) {
			loadDetail(vodId);
		}
	}

	// Hides the pause title bar and tells the open overlays about it
	private void hidePauseTitleBar() {
		// Does nothing when the bar is already hidden or initView has not yet assigned it, so
		// calling it again has no effect.
		if (pauseTitleBar != null && pauseTitleBar.getVisibility() == View.VISIBLE) {
			pauseTitleBar.setVisibility(View.GONE);
			if (null != episodeView && episodeView.getVisibility() == View.VISIBLE) {
				// The bar has just been set to GONE, so visible overlays receive View.GONE, and
				// overlays that are hidden or were never created are skipped.
				episodeView.setTopViewVisible(pauseTitleBar.getVisibility());
			}
			if (null != downloadView && downloadView.getVisibility() == View.VISIBLE) {
				downloadView.setTopViewVisible(pauseTitleBar.getVisibility());
			}
		}
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
		// Relies on initView having assigned phoneLikeView, because there is no null check here or
		// in onPaused.
		phoneLikeView.resume();
	}

	@Override
	protected void onPaused() {
		super.onPaused();
		phoneLikeView.pause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (R.id.rotation_lock_unlock_layout == v.getId()) {
			// isLock is the new state, which is the stored flag (default false) inverted. For
			// example, stored false gives isLock true, then setCurrentLock(false), then the
			// cancel_lock label with a sweep animation, and finally true is persisted.
			boolean isLock = !PlayerPreference.getInstance().getBoolean("ROTATION_LOCKED", false);
			unlockView.setCurrentLock(!isLock);
			updateRotationLock(isLock, true);
			// Persisted after the UI update, and onScreenReset reads this flag back when the
			// control is shown again.
			PlayerPreference.getInstance().putBoolean("ROTATION_LOCKED", isLock);
		} else if (v.getId() == R.id.episode_title_layout) {
			showEpisodeView();
		} else if (v.getId() == R.id.bar_left_img) {
			DebugLog.debug(TAG, " R.id.bar_left_img");
			onBackPressed();
		} else if (v.getId() == R.id.bar_center_layout || v.getId() == R.id.pause_titlebar) {
			resetScrollState();
			// Resumes playback only for play states 1 and 200, and any other state is left as it
			// is after the scroll reset.
			if (playView.getPlayState() == 1 || playView.getPlayState() == 200) {
				playView.playFromPause();
			}
		}
	}

	@Override
	public void onCutvChange(boolean isFullScreen) {
		super.onCutvChange(isFullScreen);
		DebugLog.info(TAG, "[onBeforeScreenChange] isFullScreen = " + isFullScreen);
		if (isFullScreen) {
			hidePauseTitleBar();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag here means the next detail screen starts unlocked unless the user
		// locks it again.
		PlayerPreference.getInstance().putBoolean("ROTATION_LOCKED", false);
	}

	@Override
	public void onScreenReset() {
		DebugLog.debug(TAG, "showRotationLockUnlock");
		// Restores the non-animated lock state from the stored flag, so no sweep runs on a screen
		// reset.
		rotationLockLayout.setVisibility(View.VISIBLE);
		updateRotationLock(PlayerPreference.getInstance().getBoolean("ROTATION_LOCKED", false), false);
	}

	@Override
	public void onCastConnected() {
		notifyPlayCasted(true);
	}

	/**
	 * Search results, playing-program refocus and search failures are ignored on this screen.
	 */
	@Override
	public void showSearchResults(List<Content> result) {

	}

	@Override
	public void refocusPlayingProgram(String orderIdentify) {

	}

	@Override
	public void onSearchFailed() {

	}

	@Override
	protected void initView() {
		super.initView();
		scrollView = (MyNestedScrollChild) findViewById(R.id.scrollView);
		scrollView.bringToFront();
		pauseTitleBar = (RelativeLayout) findViewById(R.id.pause_titlebar);
		leftImage = (ImageViewExt) findViewById(R.id.bar_left_img);

		centerLayout = (LinearLayout) findViewById(R.id.bar_center_layout);
		phoneLikeView = (PhoneVODLikeYouTuBe) findViewById(R.id.youtubeLayout);
		// Touch handling starts off and is switched on only while an overlay is attached; see
		// showEpisodeView, prepareCast, startDownload and onPanelDismissed.
		phoneLikeView.setTouch(false);
		// playView comes from super.initView and can be null, so the player container is linked
		// only when it exists.
		if (null != playView) {
			phoneLikeView.setPlayView(playView);
		}
		posterList = (PosterList) findViewById(R.id.recommend_list);
		posterList.getViewAll().setVisibility(View.VISIBLE);
		// recommendLayout and posterList refer to the same view after this line.
		recommendLayout = posterList;
		rotationLockLayout = (RelativeLayoutExt) findViewById(R.id.rotation_lock_unlock_layout);
		unlockView = (UnlockView) findViewById(R.id.image_rotation_lock_unlock);
		lockTextView = (TextViewExt) findViewById(R.id.textview_lock_unlock);
	}

	@Override
	protected void initListener() {
		DebugLog.debug(TAG, "initListener");
		// Relies on initView having run first, because every listener target here is assigned
		// there and none is null-checked.
		phoneLikeView.setCallback(this);
		phoneLikeView.setMoveCallBack(this);
		rotationLockLayout.setOnClickListener(this);
		centerLayout.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		pauseTitleBar.setOnClickListener(this);
	}

	// Layout params for an overlay that fills the screen below the player
	private RelativeLayout.LayoutParams buildOverlayParams() {
		// Starts from the usable display size, which leaves out system decoration such as the
		// navigation bar.
		Display d = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
		Point outPoint = new Point();
		d.getSize(outPoint);
		if (Build.VERSION.SDK_INT >= 21 && (getWindow().getNavigationBarColor() == Color.TRANSPARENT || !hasNavigationBar(
				this, getWindow()))) {
			// On API 21 and up the real full size is used instead when the navigation bar is
			// transparent or absent.
			d.getRealSize(outPoint);
		}

		// The height is the screen height minus the visible part of the player top view, plus 2
		// px. For example, a 2000 px screen with a 600 px top view scrolled by 100 gives 2000 -
		// 500 + 2 = 1502.
		int heightPx = outPoint.y - (phoneLikeView.getTopViewHeight() - phoneLikeView.getScrollY()) + 2;

		if (hasNotchInScreen(this)) {
			// Adds element 1 of the notch size array, and since getNotchSize returns {0, 0} when
			// its lookup fails, nothing is added in that case.
			heightPx += getNotchSize(this)[1];
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
		// Bottom alignment makes the overlay run from the screen bottom up to just under the
		// visible player.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return layoutParams;
	}

	private void showEpisodeView() {
		if (null == episodeView) {
			// Created once and reused, so later opens show the same instance.
			episodeView = new VODEpisodeView(this, null);
		}
		episodeView.setVisibility(View.VISIBLE);
		scrollView.setTouch(true);
		phoneLikeView.setAddChild(true);
		episodeView.setData(vodDetail, this, this);
		// Unless keepSelection is set, the selection is reset to currentIndex on every open.
		if (!keepSelection) {
			episodeView.setSelectIndex(currentIndex);
		}
		episodeView.setTopViewVisible(pauseTitleBar.getVisibility());

		// Detaching first is needed because addView throws IllegalStateException for a reused view
		// that still has a parent.
		ViewUtils.removeSelfFromParent(episodeView);
		detailRootLayout.addView(episodeView, buildOverlayParams());
		episodeView.setAnimation(AnimationUtils.loadAnimation(OTTApplication.getInstance(), R.anim.footer_appear));

	}

	@Override
	protected void setupStills(VODDetail data) {
		super.setupStills(data);
		// Action 1 of ClickActionListener opens the still grid for the current stillList.
		stillPosterList.getViewAll().setOnClickListener(new ClickActionListener(1));
	}

	@Override
	protected void setupTrailers(VODDetail data) {
		super.setupTrailers(data);
		trailerPoster.getViewAll().setOnClickListener(new ClickActionListener(0));
	}

	@Override
	protected void showSeasonList(String seriesTitle) {
		if (hasSeasons) {
			if (recommendPosterList == null) {
				// The stub is inflated only once, and a non-null recommendPosterList marks it as
				// done, since a ViewStub cannot be inflated a second time.
				ViewStub stubAllseason = (ViewStub) findViewById(R.id.stub_allseason);
				recommendPosterList = (PosterList) stubAllseason.inflate().findViewById(R.id.allseasons_list);
			}
			recommendPosterList.setVisibility(View.VISIBLE);
			VodSeasonAdapter adapter = new VodSeasonAdapter(context);
			adapter.setSelectedVod(vodId, true);
			List<VOD> vods = CompositeUtil.convertBrotherVod2PosterVodList(vodDetail, vodDetail.getBrotherSeasonVODList());
			recommendPosterList.setData(seriesTitle, (ArrayList<VOD>) vods, adapter);
			recommendPosterList.getViewAll().setVisibility(View.VISIBLE);
			recommendPosterList.getViewAll().setOnClickListener(new ClickActionListener(3));
			// handle season item on click action
			if (!CollectionUtil.isEmpty(vodDetail.getBrotherSeasonVODList())) {
				adapter.setOnItemClickListener(new PosterItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						if (DealSecondClickUtil.isFastDoubleClick()) {
							return;
						}
						// vodDetail is read when the click happens, not when the listener is
						// attached, so the season list is checked again here.
						if (CollectionUtil.isEmpty(vodDetail.getBrotherSeasonVODList())) {
							return;
						}
						// Switching season replaces vodId, reloads the detail and records the view
						// with the literal "2".
						vodId = VodQueryHelper.getSeasonVodId(vodDetail, position);
						reloadDetail();
						VodDetailUtil.recordViewDetail(vodId, "2", null, null);
					}
				});
			}
		} else {
			ViewUtils.setGone(recommendPosterList, true);
		}
	}

	@Override
	protected void showRecommendList(String title) {
		// The recommendation row also depends on hasSeasons, so without seasons it is hidden along
		// with the season row.
		if (hasSeasons) {
			VodSeasonAdapter adapter = new VodSeasonAdapter(context);
			adapter.setSeasonMode(true);
			// Shows at most the first 12 recommendations, taken as range (0, 12); for example, 5
			// items give (0, 5). Action 4 sends the full list to the recommend screen.
			if (recommendList.size() > 12) {
				posterList.setData(title, VodDetailUtil.getVodRange(recommendList, 0, 12), adapter);
			} else {
				posterList.setData(title, VodDetailUtil.getVodRange(recommendList, 0, recommendList.size()), adapter);
			}
			posterList.getViewAll().setVisibility(View.VISIBLE);
			posterList.getViewAll().setOnClickListener(new ClickActionListener(4));
			posterList.setVisibility(View.VISIBLE);
			adapter.setOnItemClickListener(new RecommendItemClickListener());
		} else {
			posterList.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps an action code to a screen: 0 opens trailers, 1 opens stills, 3 opens the season list
	 * and 4 opens recommendations. Fast double clicks are dropped before any action runs.
	 */
	public class ClickActionListener implements View.OnClickListener {
		private int action;

		public ClickActionListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			switch (action) {
			case 0:
				VodHelper.startTrailerPoster(PhoneVODDetailActivity.this, indexController.getCurrentIndex(), vodDetail, startTime);
				break;
			case 1:
				DebugLog.info(TAG, "setPhoneStillClick");
				VodHelper.startStillGrid(PhoneVODDetailActivity.this, stillList, vodDetail, startTime);
				break;
			case 3:
				VodHelper.startVodRecommend(PhoneVODDetailActivity.this, vodId,
						CompositeUtil.convertBrotherVod2PosterVodList(vodDetail, vodDetail.getBrotherSeasonVODList()),
						StringResolver.getInstance().resolve(getResources(), R.string.seasons), startTime);
				break;
			case 4:
				VodHelper.startVodRecommend(PhoneVODDetailActivity.this, vodId, recommendList, StringResolver
						.getInstance().resolve(getResources(), R.string.recommend_movies), startTime);
				break;

			default:
				break;
			}
			// Runs for every click that passes the double-click check, including unknown codes, so
			// the player is asked to pause whenever this listener fires.
			playView.pausePlayerIfNeeded();
		}

	}

	@Override
	protected void scrollToTop() {
		// Scrolls only when the view is not already at the top.
		if (scrollView != null && scrollView.getScrollY() > 0) {
			informationLayout.setFocusable(true);
			informationLayout.setFocusableInTouchMode(true);
			scrollView.fullScroll(View.FOCUS_UP);
		}
	}

	/**
	 * Cast information overlay, created on the first prepareCast and reused after that.
	 */
	private PhoneVODInformationLayout castInformationLayout;

	@Override
	protected void prepareCast() {
		super.prepareCast();
		if (null == castInformationLayout) {
			castInformationLayout = new PhoneVODInformationLayout(this);
		}
		castInformationLayout.setTag(TAG);
		castInformationLayout.setVisibility(View.VISIBLE);
		// Playability is evaluated again for currentIndex each time the overlay opens.
		boolean isPlayable = VodDetailUtil.isHdPlayable(vodDetail, episodeBeans, currentIndex, false);
		castInformationLayout.bindVodDetail(vodDetail, isPlayable, this, this, informationLayout.getScore(),
				informationLayout.getCountLikeViewText(), isSpecialSubject());
		scrollView.setTouch(true);
		phoneLikeView.setAddChild(true);
		// Any old parent is removed first, because addView rejects a view that already has one.
		if (castInformationLayout.getParent() != null) {
			((ViewGroup) castInformationLayout.getParent()).removeView(castInformationLayout);
		}
		detailRootLayout.addView(castInformationLayout, buildOverlayParams());
	}

	@Override
	protected void startDownload() {
		super.startDownload();
		// Type "0" gets no download overlay, although the base download step has already run.
		if ("0".equals(this.vodDetail.getVODType())) {
			return;
		}
		// An overlay that is already showing is not added a second time.
		if (null != downloadView && downloadView.getVisibility() == View.VISIBLE) {
			return;
		} else {
			if (null == downloadView) {
				downloadView = new VODDownloadView(this, null);
			}
		}
		detailRootLayout.addView(downloadView, buildOverlayParams());
		downloadView.setAnimation(AnimationUtils.loadAnimation(OTTApplication.getInstance(), R.anim.footer_appear));
		scrollView.setTouch(true);
		phoneLikeView.setAddChild(true);
		downloadView.setVisibility(View.VISIBLE);
		downloadView.setData(vodDetail, this);
		downloadView.setCloseViewOnClick(this);
		downloadView.setTopViewVisible(pauseTitleBar.getVisibility());
		// Only types "1" and "3" ask refreshDownloadState to check the download status.
		boolean isNeedCheckDownloadStatus = "1".equals(vodDetail.getVODType()) || "3".equals(vodDetail.getVODType());
		refreshDownloadState(isNeedCheckDownloadStatus);
	}

	@Override
	public void onPanelDismissed() {
		super.onPanelDismissed();
		// Removes whichever overlays are attached, then undoes the touch and child flags that each
		// open step set.
		if (null != episodeView && episodeView.getParent() != null) {
			detailRootLayout.removeView(episodeView);
		}
		if (null != downloadView && downloadView.getParent() != null) {
			detailRootLayout.removeView(downloadView);
		}
		if (null != castInformationLayout && castInformationLayout.getParent() != null) {
			detailRootLayout.removeView(castInformationLayout);
		}
		scrollView.setTouch(false);
		phoneLikeView.setAddChild(false);
	}

	@Override
	protected void playCast(Cast cast) {
		// The cast member is passed as a JSON string to the cast VOD list screen, and the player
		// is paused afterwards.
		VodHelper.startFromCastVodList(this, JsonParse.toJsonString(cast));
		playView.pausePlayerIfNeeded();
	}

	@Override
	public void notifyCastPlayChange(boolean pushed) {

		if (pushed) {
			boolean castDetailPlaying = false;

			CastInfo info = SessionService.getInstance().getSession().getCastInfo();
			// This local reads the static VODPlayerActivity.mediaId and shadows the vodId field.
			String vodId = VODPlayerActivity.mediaId;
			// castDetailPlaying becomes true only when session cast info exists for the same media
			// id with status "loading" or "playing". In that case the pause bar stays hidden.
			if (info != null && TextUtils.equals(info.getMediaId(), vodId)) {
				if (TextUtils.equals(info.getCastStatus(), "loading") || TextUtils.equals(info.getCastStatus(),
						"playing")) {
					castDetailPlaying = true;
				}
			}

			if (pauseTitleBar.getVisibility() == View.GONE && !castDetailPlaying) {
				pauseTitleBar.setVisibility(View.VISIBLE);
			}
		} else {
			// The unpushed case hides the bar directly and does not notify overlays the way
			// hidePauseTitleBar does.
			if (pauseTitleBar.getVisibility() == View.VISIBLE) {
				pauseTitleBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void resetScrollState() {
		super.resetScrollState();
		// Scrolls back and collapses only when the container is scrolled, but the pause bar is
		// hidden either way.
		if (null != phoneLikeView && phoneLikeView.getScrollY() > 0) {
			phoneLikeView.scrollTo(0, 0);
			phoneLikeView.collapse();
		}
		hidePauseTitleBar();
	}

	private void updateRotationLock(final boolean isLock, boolean isAnim) {
		DebugLog.info(TAG, "isLock==" + isLock);
		int resId = R.string.click_lock;
		// The label is cancel_lock when locked and click_lock when unlocked.
		if (isLock) {
			resId = R.string.cancel_lock;
		}
		if (isAnim) {
			// The animated path clears the background and runs the sweep, while the static path
			// sets the state directly.
			unlockView.setBackgroundDrawable(null);
			unlockView.startSweep(isLock);
		} else {
			unlockView.setUnlocked(isLock);
		}

		lockTextView.setText(StringResolver.getInstance().resolve(getResources(), resId));
		// Drops any pending message 1 and posts a new one 3000 ms later, so repeated taps restart
		// the delay.
		handler.removeMessages(1);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * This method is used to check if the current device has a soft navigation bar
	 * 
	 * @param context
	 * @param window
	 *            The activity's window
	 * @return Returns True if there is a soft navigation bar, otherwise return False
	 */
	public static boolean hasNavigationBar(Context context, Window window) {
		// A null context is treated as having a navigation bar.
		if (context == null) {
			return true;
		}
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Point size = new Point();

		display.getRealSize(size);
		View decorView = window.getDecorView();
		// In landscape (orientation 2) a bar is inferred when the content width differs from the
		// real display width. In portrait it is inferred when the visible frame bottom differs
		// from the real height; for example, a bottom of 2214 against a real height of 2340
		// returns true.
		if (2 == context.getResources().getConfiguration().orientation) {// landscape mode
			View contentView = decorView.findViewById(android.R.id.content);
			if (size.x != contentView.getWidth()) {
				return true;
			}
		} else {// portrait mode
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			if (rect.bottom != size.y) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reads the notch size through Huawei's HwNotchSizeUtil; returns {0, 0} when it is not available.
	 */
	public static int[] getNotchSize(Context context) {
		// This default is returned when the class or method is missing or the reflective call
		// throws.
		int[] ret = new int[] { 0, 0 };
		try {
			ClassLoader cl = context.getClassLoader();
			// Loads a vendor notch utility class by name, so devices without it fall through to
			// the catch blocks.
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			DebugLog.error("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			DebugLog.error("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			DebugLog.error("Notch", "getNotchSizeAtHuawei Exception");
		}
		return ret;
	}
}
