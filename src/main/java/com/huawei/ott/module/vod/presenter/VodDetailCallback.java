/*
 * Receives the outcomes of the VOD detail screen's requests (detail, episode brief info, episode
 * pages, recommendations, cast search, favorite add and remove, and like) and turns each into a
 * toast, a loading-dialog release or a call on the VodView. A subclass such as VodDetailPresenter
 * fills in the protected view and context and registers itself as the callback of each control, so
 * requests go out through the subclass and their results come back to these handlers. Favorite and
 * like handlers release the shared LoadingDialog on success and failure, while the detail,
 * episode, recommend and search handlers leave it alone. SQM interface reports from the controls
 * are forwarded to SqmMiddle.
 */
package com.huawei.ott.module.vod.presenter;

import android.content.Context;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.model.gw.control.SetContentLikeControl;
import com.huawei.ott.model.gw.node.ContentLikes;
import com.huawei.ott.model.gw.request.SetContentLikeRequest;
import com.huawei.ott.model.gw.response.SetContentLikeResponse;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.GetVODDetailControl;
import com.huawei.ott.model.vsp.control.QueryEpisodeBriefInfoControl;
import com.huawei.ott.model.vsp.control.QueryEpisodesControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.control.SearchContentControl;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.GetVODDetailRequest;
import com.huawei.ott.model.vsp.request.QueryEpisodeBriefInfoRequest;
import com.huawei.ott.model.vsp.request.QueryEpisodesRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CreateFavoriteResponse;
import com.huawei.ott.model.vsp.response.DeleteFavoriteResponse;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.model.vsp.response.QueryEpisodeBriefInfoResponse;
import com.huawei.ott.model.vsp.response.QueryEpisodesResponse;
import com.huawei.ott.model.vsp.response.QueryRecommendContentResponse;
import com.huawei.ott.model.vsp.response.SearchContentResponse;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.List;

public class VodDetailCallback implements CreateFavoriteControl.Callback,
		DeleteFavoriteControl.Callback, SetContentLikeControl.Callback,
		SearchContentControl.Callback, GetVODDetailControl.Callback, QueryEpisodeBriefInfoControl.Callback,
		QueryEpisodesControl.Callback, QueryRecommendContentControl.Callback {

	/**
	 * Log tag that VodDetailPresenter also uses for its own log lines.
	 */
	protected static final String TAG = "b";
	/**
	 * Read without a null check by nearly every handler, so the subclass must assign it before it
	 * sends any request.
	 */
	protected VodView view;
	/**
	 * Not read in this class; VodDetailPresenter assigns it and uses it to show the loading dialog
	 * and start the share screen.
	 */
	protected Context context;

	@Override
	public void onCreateFavoriteFail(ErrorMessage errorMessage,
			CreateFavoriteResponse response,
			CreateFavoriteRequest request, String tag) {
		DebugLog.debug(TAG, "onCreateFavoriteFail");
		// Each favorite and like outcome releases the loading dialog, whichever of those requests
		// showed it.
		LoadingDialog.releaseLoading();
		ToastManager.showToast(errorMessage.getMessage());
		// Lets the view react to a failed add; the delete-failure handler below has no matching
		// view call and only shows the toast.
		view.onFavoriteAddFailed();
	}

	@Override
	public void onCreateFavoriteSuccess(
			CreateFavoriteResponse response,
			CreateFavoriteRequest request, String tag) {
		DebugLog.debug(TAG, "onCreateFavoriteSuccess");
		LoadingDialog.releaseLoading();
		view.onFavoriteAdded();
	}

	@Override
	public void onDeleteFavoriteFail(ErrorMessage errorMessage,
			DeleteFavoriteResponse response,
			DeleteFavoriteRequest request, String tag) {
		DebugLog.debug(TAG, "onDeleteFavoriteFail");
		LoadingDialog.releaseLoading();
		ToastManager.showToast(errorMessage.getMessage());
	}

	@Override
	public void onDeleteFavoriteSuccess(
			DeleteFavoriteResponse response,
			DeleteFavoriteRequest request, String tag) {
		DebugLog.debug(TAG, "onDeleteFavoriteSuccess");
		LoadingDialog.releaseLoading();
		view.onFavoriteRemoved();
	}

	/**
	 * Releases the loading dialog, which a favorite or like request may have shown on
	 * this path.
	 */
	@Override
	public void onException(String message, Exception exception,
			BaseRequest request, String tag) {
		LoadingDialog.releaseLoading();
		// Only add-favorite requests get the extra failure hook; every exception, whatever the
		// request, still reaches showError with the message.
		if (request instanceof CreateFavoriteRequest) {
			view.onFavoriteAddFailed();
		}
		view.showError(message);
	}

	@Override
	public void onGetVODDetailFail(ErrorMessage errorMessage,
			GetVODDetailResponse response,
			GetVODDetailRequest request, String tag) {
		// Unlike the other query failures, a failed detail load shows the error text and also
		// passes the response through to the view.
		ToastManager.showToast(errorMessage.getMessage());
		view.onVodDetailFailed(response);
	}

	@Override
	public void onGetVODDetailSuccess(
			GetVODDetailResponse response,
			GetVODDetailRequest request, String tag) {
		view.showVodDetail(response);
	}

	@Override
	public void onQueryEpisodeBriefInfoFail(ErrorMessage errorMessage,
			QueryEpisodeBriefInfoResponse response,
			QueryEpisodeBriefInfoRequest request, String tag) {
		DebugLog.debug(TAG, "onQueryEpisodeBriefInfoFail");
		// No toast here; the view alone decides how to show the missing brief info.
		view.onEpisodeInfoFailed();
	}

	@Override
	public void onQueryEpisodeBriefInfoSuccess(
			QueryEpisodeBriefInfoResponse response,
			QueryEpisodeBriefInfoRequest request, String tag) {
		view.showEpisodeBriefInfo(response);
	}

	@Override
	public void onQueryEpisodesFail(ErrorMessage errorMessage,
			QueryEpisodesResponse response,
			QueryEpisodesRequest request, String tag) {
		DebugLog.debug(TAG, "onQueryEpisodesFail");
		// Hands back the titlePosition, operationType and position that loadEpisodes stored on the
		// request, so the view can reissue the same episode query; no error is shown.
		view.reloadEpisodes(request.getTitlePosition(), request.getOperationType(), request.getPosition());
	}

	@Override
	public void onQueryEpisodesSuccess(QueryEpisodesResponse response,
			QueryEpisodesRequest request, String tag) {
		// The offset travels as a string and is parsed back here; loadEpisodes fills it with
		// String.valueOf(pageNum), so pageNum 2 becomes "2" and then 2 again, while a non-numeric
		// offset would throw NumberFormatException.
		view.showEpisodes(response, Integer.parseInt(request.getOffset()), request.getTitlePosition(), request.getOperationType(), request.getPosition());
	}

	@Override
	public void onQueryRecommendContentFail(ErrorMessage errorMessage,
			QueryRecommendContentResponse response,
			QueryRecommendContentRequest request,
			String tag) {
		DebugLog.debug(TAG, "onQueryRecommendContentFail");
		// Recommendation failure shows no toast and leaves presentation to the view.
		view.onRecommendFailed();
	}

	@Override
	public void onQueryRecommendContentSuccess(
			QueryRecommendContentResponse response,
			QueryRecommendContentRequest request,
			String tag) {
		view.showRecommend(response);
	}

	@Override
	public void onSQMReport(
			MsaAccessRequest<? extends BaseRequest> accessRequest,
			MsaAccessResponse<? extends BaseResponse> accessResponse) {
		// Reports through the SqmMiddle instance bound to the application, not to this screen's
		// context.
		SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
				accessRequest, accessResponse);
	}

	@Override
	public void onSearchContentFail(ErrorMessage errorMessage,
			SearchContentResponse response,
			SearchContentRequest request, String tag) {
		// Search failure shows no toast and leaves presentation to the view.
		view.onSearchFailed();
	}

	@Override
	public void onSearchContentSuccess(SearchContentResponse response,
			SearchContentRequest request, String tag) {
		// Only the content list is forwarded; the rest of the response is not used.
		view.showSearchResults(response.getContents());
	}

	//点赞失败回调
	@Override
	public void onSetContentLikeFail(ErrorMessage errorMessage,
			SetContentLikeResponse response,
			SetContentLikeRequest request, String tag) {
		DebugLog.debug(TAG, "onSetContentLikeFail");
		LoadingDialog.releaseLoading();
		// No view method is called on failure, so the view's like count stays as it was.
		ToastManager.showToast(errorMessage.getMessage());
	}

	//点赞成功回调
	@Override
	public void onSetContentLikeSuccess(SetContentLikeResponse response,
			SetContentLikeRequest request, String tag) {
		DebugLog.debug(TAG, "onSetContentLikeSuccess");
		LoadingDialog.releaseLoading();
		// Stays empty when the response has no entries or its first entry is null, so showLikes
		// always gets a non-null string.
		String likes = "";
		if (!CollectionUtil.isEmpty(response.getContentLikes())) {
			// toggleLike sends a single setting, so only the first returned entry is read.
			ContentLikes contentLike = response.getContentLikes().get(0);
			if (contentLike != null) {
				likes = VodHelper.formatViewCount(contentLike.getLikes());
			}
		}
		view.showLikes(likes);
	}

	/**
	 * Implemented by the detail screen; each handler above calls at most one of these, and the
	 * favorite-removal and like failures call none.
	 */
	public interface VodView {
		void onVodDetailFailed(GetVODDetailResponse response);

		void showVodDetail(GetVODDetailResponse response);

		void onEpisodeInfoFailed();

		void showEpisodeBriefInfo(QueryEpisodeBriefInfoResponse response);

		/**
		 * offset is the parsed request offset; titlePosition, operationType and position echo the
		 * values passed to loadEpisodes unchanged.
		 */
		void showEpisodes(QueryEpisodesResponse response,
						  int offset, int titlePosition, int operationType, int position);

		/**
		 * Receives the same three values as showEpisodes so that the failed page can be requested
		 * again.
		 */
		void reloadEpisodes(int titlePosition, int operationType, int position);

		void showRecommend(QueryRecommendContentResponse response);

		void onRecommendFailed();

		void showSearchResults(List<Content> contents);

		void onSearchFailed();

		void showError(String message);

		void onFavoriteAdded();

		void onFavoriteAddFailed();

		void onFavoriteRemoved();

		void showLikes(String likes);
	}

}
