/*
 * Sends the live TV home-data query to the VSP server and hands the outcome to a Callback.
 * liveTVHome builds the URL from PATH. doLiveTVHome then packs the request and sends it through
 * MsaAccessAsyncTask. When the call completes, the anonymous callback checks for a transport
 * exception first. If there is none, it records the request URL on the response. It can also
 * refresh channel details from the local cache. Finally it passes the business return code to
 * onLiveTVHomeSuccess or onLiveTVHomeFail.
 */
package com.huawei.ott.model.synchysis.control;

import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.synchysis.request.QueryOTTLiveTVHomeDataRequest;
import com.huawei.ott.model.synchysis.response.QueryOTTLiveTVHomeDataResponse;
import com.huawei.ott.model.vsp.control.BaseControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.vsp.OTTVSP;

import java.util.List;

/**
 * Live tv home interface
 */
public class QueryOTTLiveTVHomeDataControl extends BaseControl {

	private static final String TAG = QueryOTTLiveTVHomeDataControl.class
			.getSimpleName();

	/**
	 * Passed as the first argument of onException so the receiver can tell which control raised
	 * the error.
	 */
	public static final String EXCEPTION_ID = QueryOTTLiveTVHomeDataControl.class
			.getName();
	public static final String PATH = "/VSP/V3/QueryOTTLiveTVHomeData";

	/**
	 * Set once in the constructor. For each completed request it receives exactly one of
	 * onException, onLiveTVHomeFail or onLiveTVHomeSuccess.
	 */
	private Callback callback;

	public QueryOTTLiveTVHomeDataControl(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Edits the response in place. Each non-null ChannelDetail inside every subject's playbill
	 * list is replaced by the one ChannelDetailTool builds from that detail's id. Only the id of
	 * the detail the server sent is used.
	 */
	private void fillChannelPlaybill(QueryOTTLiveTVHomeDataResponse response) {
		DebugLog.debug(TAG, "fillChannelPlaybill()");
		List<LiveTVHomeSubject> liveTVHomeSubjectList = response
				.getLiveTVHomeSubjectList();
		// A null or empty subject list is logged as an error and leaves the response unchanged.
		if (CollectionUtil.isEmpty(liveTVHomeSubjectList)) {
			DebugLog.error(TAG, "liveTVHomeSubjectList is null or empty");
			return;
		}

		for (LiveTVHomeSubject liveTVHomeSubject : liveTVHomeSubjectList) {
			List<ChannelPlaybill> channelPlaybillList = liveTVHomeSubject
					.getChannelPlaybillList();
			// A subject with no playbills is skipped, and the remaining subjects are still
			// processed.
			if (CollectionUtil.isEmpty(channelPlaybillList)) {
				continue;
			}

			for (ChannelPlaybill channelPlaybill : channelPlaybillList) {
				ChannelDetail channelDetail = channelPlaybill
						.getChannelDetail();
				if (null != channelDetail) {
					channelDetail = ChannelDetailTool
							.fillChannelDetail(channelDetail.getId());
					channelPlaybill.setChannelDetail(channelDetail);
				}
			}
		}
	}

	private String doLiveTVHome(String url, QueryOTTLiveTVHomeDataRequest request) {
		MsaAccessRequest msaAccessRequest = getMsaAccessRequest();
		msaAccessRequest.setURL(url);
		msaAccessRequest.setBodyObject(request);
		// Whether the server certificate is checked follows the global OTTVSP.isVerity() setting.
		msaAccessRequest.setVerifyCert(OTTVSP.isVerity());
		MsaAccessResponse msaAccessResponse = getMsaAccessResponse(QueryOTTLiveTVHomeDataResponse.class);

		MsaAccessAsyncTask.Callback msaCallback = new MsaAccessAsyncTask.Callback<QueryOTTLiveTVHomeDataRequest, QueryOTTLiveTVHomeDataResponse>() {

			@Override
			public void onComplete(
					String interfaceId,
					MsaAccessRequest<QueryOTTLiveTVHomeDataRequest> msaAccessRequest,
					MsaAccessResponse<QueryOTTLiveTVHomeDataResponse> msaAccessResponse) {
				DebugLog.debug(TAG, "onComplete()");

				QueryOTTLiveTVHomeDataResponse response = msaAccessResponse
						.getBodyObject();

				// First check exception
				Exception e = checkException(interfaceId, msaAccessRequest,
						msaAccessResponse);
				if (e != null) {
					DebugLog.debug(TAG, "exception()");
					callback.onException(EXCEPTION_ID, e, request, interfaceId);
					return;
				}

				response.setRequestURL(msaAccessRequest.getURL());
				// The cache fill runs before the return code is checked. So onLiveTVHomeFail also
				// receives the refreshed channel details.
				if (isUseChannelDetailCache()) {
					DebugLog.info(TAG, "isUseChannelDetailCache() = "
							+ isUseChannelDetailCache());
					fillChannelPlaybill(response);
				}

				// Then checks business code
				if (!response.returnCodeIsSuccess()) {
					DebugLog.debug(TAG, "Fail()");
					callback.onLiveTVHomeFail(ErrorCode.findError(
							"VSP", response.getInterfaceId(),
							response.getReturnCode()), response, request,
							interfaceId);
				} else {
					DebugLog.debug(TAG, "returnCodeIsSuccess()");
					callback.onLiveTVHomeSuccess(response, request, interfaceId);
				}
			}
		};

		// The string returned by sendRequest is returned as-is. The callbacks above run later,
		// when the request completes.
		return new MsaAccessAsyncTask<QueryOTTLiveTVHomeDataRequest, QueryOTTLiveTVHomeDataResponse>()
				.sendRequest(msaAccessRequest, msaAccessResponse, msaCallback);
	}

	/**
	 * Entry point that resolves PATH to a full URL with getURL before sending.
	 */
	public String liveTVHome(QueryOTTLiveTVHomeDataRequest request) {
		String url = getURL(PATH);
		return doLiveTVHome(url, request);
	}

	/**
	 * onException is not declared here and comes from BaseControl.BaseCallback.
	 */
	public interface Callback extends BaseControl.BaseCallback {
		void onLiveTVHomeSuccess(QueryOTTLiveTVHomeDataResponse response,
				QueryOTTLiveTVHomeDataRequest request, String interfaceId);

		void onLiveTVHomeFail(ErrorMessage error,
				QueryOTTLiveTVHomeDataResponse response,
				QueryOTTLiveTVHomeDataRequest request, String interfaceId);
	}
}
