/*
 * Checks the user's right to play or download content, and reacts to the outcome of those
 * authorization requests. Failures reported through onException and successful responses both end
 * in onPlayResult, which reports to the bound DownloadTarget. Responses that come with priced
 * products open SubscribeActivity through openSubscribeActivity. The prepare*Ca methods build a
 * CABean from the session's CA settings and the authorization result, then store it as the shared
 * PlayerParameter caInfo for the player. The context, callback, view and listener fields are
 * shared state set by PlayerBinder.bind, so binding must happen before any of the result paths
 * run.
 */
package com.huawei.ott.download.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.player.callback.BusinessCallback;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.player.callback.PlaybackListener;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.AuthorizeResult;
import com.huawei.ott.model.vsp.node.CAInfo;
import com.huawei.ott.model.vsp.node.GetLicenseTrigger;
import com.huawei.ott.model.vsp.node.Nagra;
import com.huawei.ott.model.vsp.node.NagraDeviceToken;
import com.huawei.ott.model.vsp.node.Novel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.DownloadCUTVRequest;
import com.huawei.ott.model.vsp.request.DownloadNPVRRequest;
import com.huawei.ott.model.vsp.request.DownloadVODRequest;
import com.huawei.ott.model.vsp.request.PlayChannelRequest;
import com.huawei.ott.model.vsp.request.PlayPVRRequest;
import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.response.AuthorizeResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.DownloadCUTVResponse;
import com.huawei.ott.model.vsp.response.DownloadNPVRResponse;
import com.huawei.ott.model.vsp.response.DownloadVODResponse;
import com.huawei.ott.model.vsp.response.PlayChannelResponse;
import com.huawei.ott.model.vsp.response.PlayPVRResponse;
import com.huawei.ott.model.vsp.response.PlayVODResponse;
import com.huawei.ott.module.dlna.util.LangUtils;
import com.huawei.ott.module.player.activity.SubscribeActivity;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.util.PreferenceStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for the authorizers; every result path reads the fields below, which the binder
 * sets.
 */
public abstract  class PlayAuthorizer {
	private static final String TAG = "e";
	protected Context context;
	protected DownloadTarget callback;
	protected PlaybackListener playbackListener;
	protected BusinessCallback bizCallback;
	protected boolean pending;
	protected boolean controlsHidden;
	/**
	 * Gates callbackRightResult in onPlayResult; onException sets it to true and clears it only
	 * for PLTV channel failures.
	 */
	protected boolean callbackEnabled = true;
    /**
     * Key for PlayCacheManager lookups, also passed to the subscribe screen; it stays 999 until a
     * subclass changes it.
     */
    protected int playerIndex = 999;
	protected PasswordDialog passwordDialog;
	protected String playerToken;
	protected VideoPlayView playView;
	protected String subjectId;
	
	/**
	 * need show dialog
	 */
	protected boolean needShowDialog = false;
	
	protected PlayAuthorizer() {
		// do nothing
	}

	protected void updateLastPlaybill(boolean isLocalRecord) {
		if (playView == null) {
			return;
		}
		// Finds the playbill at the view's current position; when there is none, no switch is
		// scheduled.
		if (PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, playView.getCurrentPostion()) == null)
		{
			return;
		}
		PlaybillLite currentPlaybill = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, playView.getCurrentPostion());
		if (null == currentPlaybill) {
			return;
		}
		String stamp = currentPlaybill.getId(); 
		// Passes the current playbill's id to PlayRightManager, together with the local-record
		// flag and this player's index.
		PlayRightManager.getInstance().scheduleProgramSwitch(stamp, isLocalRecord, playerIndex);
	}

	/**
	 * onException
	 * @param methodName String
	 * @param e Exception
	 * @param request BaseRequest
	 * @param businessType String
	 * @return void
	 */
	public void onException(String methodName, Exception e,BaseRequest request, String businessType) {
		// Each failure starts with reporting enabled, so a PLTV suppression from an earlier
		// failure does not carry over to this one.
		callbackEnabled = true;
		// Defaults to 1; download requests change it to 2, and both onPlayResult and
		// onCheckRightFail receive that value.
		int playType = 1;
		if(request instanceof PlayChannelRequest){
			// Channel failures clear the view's lock and subscribe flags, so playView must already
			// be bound here; the request's business type replaces the argument.
			playView.setLockedNeedPlayChannel(false);
			playView.setNeedSubscribeProduct(false);
			businessType= ((PlayChannelRequest)request).getBusinessType();
			DebugLog.debug(TAG, "businessType=" + businessType);
			if ("PLTV".equals(businessType)) {
				// For PLTV the failure is not passed to callbackRightResult, but the progress bar
				// is still dismissed.
				callbackEnabled = false;
			}
		}
		if(request instanceof DownloadVODRequest||request instanceof DownloadCUTVRequest||request instanceof DownloadNPVRRequest){
			playType = 2;
			// Download failures also show a toast when there is no network.
			checkNetworkError();
		}
		if(request instanceof PlayVODRequest){
			if(playbackListener!=null){
				// Only VOD play failures are forwarded to the playback listener.
				playbackListener.onException(methodName, e, request, businessType);
			}
		}
		// Code -1 is not 0, so onPlayResult does not stop or reset the view on failure.
		onPlayResult(playType, -1);
		if(null != playView){
			playView.onCheckRightFail(playType,null);
		}
	}

	/**
	 * Set need show dialog
	 * @param need
	 * @return void
	 */
	public void setNeedShowDialog(boolean need) {
		this.needShowDialog = need;
	}

	/**
	 * get the product id from authorize result
	 * 
	 * @param authorizeResult AuthorizeResult
	 * @return String
	 */
	protected String getProductId(AuthorizeResult authorizeResult) {
		return (authorizeResult != null) ? authorizeResult.getProductId()
				: null;
	}

	/**
	 * get the priced products from authorize result
	 * 
	 * @param authorizeResult AuthorizeResult
	 * @return List<Product>
	 */
	protected List<Product> getPricedProducts(AuthorizeResult authorizeResult) {
		return (authorizeResult != null) ? authorizeResult
				.getPricedProductList() : null;
	}

	/**
	 * format the price
	 * 
	 * @param priceValue String
	 * @return formatPrice String
	 */
	private String formatPrice(String priceValue) {
		// The pattern always gives two decimals and at least one integer digit, so 0.5 becomes
		// "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		String rate = String.valueOf(SessionService.getInstance().getSession()
				.getQueryCustomizeConfigResponse().getCurrencyRate());
		String currencySymbol = SessionService.getInstance()
				.getSession()
				.getConfigurationValue("0", "currency_symbol");
		if (TextUtils.isEmpty(currencySymbol)) {
			currencySymbol = "$";
		}

		double rateDouble = 0.0;
		double dValue = 0.0;
		try {
			// An unparsable price is logged and stays 0, which gives "0.00".
			dValue = Double.parseDouble(priceValue);
		} catch (NumberFormatException e1) {
			DebugLog.error(TAG, e1);
		}

		// A negative rate makes the result "0.00". A missing, zero or unparsable rate falls back
		// to the divide-by-100 path.
		if (OTTFormat.convertSimpleDouble(rate) != 0) {
			// stays 0 when the rate is not a positive number
			double converted = 0.0;
			try {
				rateDouble = Double.parseDouble(rate);
				if (rateDouble > 0.0) {
					converted = dValue / rateDouble;
				}
			} catch (NumberFormatException e) {
				DebugLog.error(TAG, e);
			}
			// The Dutch path keeps the default locale's decimal separator; other languages swap a
			// comma for a dot, so "19,99" becomes "19.99".
			if (LangUtils.isDutch()) {
				return currencySymbol + " " + df.format(converted);
			} else {
				return currencySymbol + " " + df.format(converted).replace(",", ".");
			}
				
		}

		// Without a rate the price is read in hundredths: "1999" becomes 19.99, then "$ 19.99"
		// when the currency symbol is empty.
		dValue /= 100;

		if (LangUtils.isDutch()) {
			return currencySymbol + " " + df.format(dValue);
		} else {
			return currencySymbol + " " + df.format(dValue).replace(",", ".");
		}
		
	}

	/**
	 * save the product id for the current profile, or for the guest
	 * 
	 * @param product_id String
	 */
	protected void saveProfileValue(String product_id) {
		String profileId = SessionService.getInstance().getSession()
				.getProfileId();
		// All guests share the single "guest" key, so they see one saved product between them.
		if (SessionService.getInstance().getSession().isGuest()) {
			profileId = "guest";
		}
		PreferenceStore.getInstance().saveProduct(profileId,
				product_id);
	}

	/**
	 * prepare Nagra CA
	 * 
	 * @param authorizeResult AuthorizeResult
	 * @param bizType int
	 */
	protected void prepareNagraCa(AuthorizeResult authorizeResult, int bizType) {
		// Stores nothing when the CA info or its Nagra part is missing, or when the DRM type is
		// neither Nagra variant.
		CAInfo caInfo = SessionService.getInstance().getSession()
				.getCAInfo();
		if (caInfo == null) {
			DebugLog.debug(TAG, "nagra ca info is null ");
			return;
		}

		Nagra nagra = caInfo.getNagra();
		if (nagra == null) {
			DebugLog.debug(TAG, "nagra is null ");
			return;
		}

		CABean caBean = new CABean();
		if (CaTypeConstants.CaDeviceTypes.NAGRA_PLAYREADY
				.equalsIgnoreCase(AppConfig.getInstance().getDrmType())) {
			DebugLog.debug(TAG, "NAGRA_PLAYREADY");
			// PlayReady uses CA type 5, and the token is chosen by the result's content type.
			caBean.setCaType(5);
			caBean.setLAURL(nagra.getPlayreadyLaUrl());
			setCaTokenByType(caBean, authorizeResult);
		} else if (CaTypeConstants.CaDeviceTypes.NAGRA_WIDEVINE
				.equalsIgnoreCase(AppConfig.getInstance().getDrmType())) {
			DebugLog.debug(TAG, "NAGRA_WIDEVINE");
			// Widevine uses CA type 6, and the token is chosen by the bizType argument.
			caBean.setCaType(6);
			caBean.setLAURL(nagra.getWidevineLaUrl());
			setCaTokenByBizType(caBean, authorizeResult, bizType);
		}

	}

	/**
	 * prepare CA
	 * 
	 * @param authorizeResult AuthorizeResult
	 * @param bizType int
	 */
	protected void prepareCa(AuthorizeResult authorizeResult, int bizType) {
		if (authorizeResult == null) {
			DebugLog.debug(TAG, "authorizeResult is null.");
			return;
		}

		// Picks a CA setup by the session's network name; an unknown name only logs and leaves
		// caInfo as it was.
		if ("NagraSSP"
				.equals(SessionService.getInstance().getSession()
						.getNetwork())) {
			DebugLog.debug(TAG, "CA is NAGRASSP.");
			prepareNagraCa(authorizeResult, bizType);
		} else if ("Novel"
				.equals(SessionService.getInstance().getSession()
						.getNetwork())) {
			DebugLog.debug(TAG, "CA is NOVEL.");
			prepareNovelCa(authorizeResult);
		} else if ("MultiDRM"
				.equals(SessionService.getInstance().getSession()
						.getNetwork())) {
			CABean caBean = new CABean();
			if (CaTypeConstants.CaDeviceTypes.PLAYREADY
					.equalsIgnoreCase(AppConfig.getInstance().getDrmType())) {
				// For any other DRM type the CA type is left unset on the bean.
				caBean.setCaType(3);
			} else if (CaTypeConstants.CaDeviceTypes.WIDEVINE
					.equalsIgnoreCase(AppConfig.getInstance().getDrmType())) {
				caBean.setCaType(4);
			}
			caBean.setNovelData(authorizeResult.getNovelData());
			caBean.setSessionId(SessionService.getInstance().getSession()
					.getSessionId());
			List<GetLicenseTrigger> triggers = authorizeResult.getTriggers();
			// Only the first trigger is read; its licence URL and custom data are set together,
			// and only when the URL is not empty.
			if (!CollectionUtil.isEmpty(triggers)) {
				String licenseCData = triggers.get(0).getCustomData();
				String laUrl = triggers.get(0).getLicenseURL();
				if(!TextUtils.isEmpty(laUrl)){
				  DebugLog.debug(TAG, "laURL is not empty");
				  caBean.setLAURL(laUrl);
				  caBean.setLicenseCData(licenseCData);
				}
			}

			PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
			DebugLog.info(TAG, "caBean=" + caBean);

		} else {
			DebugLog.debug(TAG, "CA is not multiDRM.");
		}
	}

	/**
	 * prepare Novel CA
	 * 
	 * @param authorizeResult AuthorizeResult
	 */
	protected void prepareNovelCa(AuthorizeResult authorizeResult) {
		CAInfo caInfo = SessionService.getInstance().getSession()
				.getCAInfo();
		if (caInfo == null) {
			DebugLog.debug(TAG, "novel ca info is null ");
			return;
		}

		Novel novel = caInfo.getNovel();

		if (novel == null) {
			DebugLog.debug(TAG, "novel is null ");
			return;
		}

		DebugLog.debug(TAG,
				"novel AuthorizeUrl :" + OTTAnonymize.url(novel.getAuthorizeUrl()));
		// Missing novel data is only logged; the bean is still stored, holding null data.
		if (authorizeResult.getNovelData() == null) {
			DebugLog.debug(TAG, "novelData is null ");
		}

		CABean caBean = new CABean();
		caBean.setCaType(7);
		caBean.setNovelData(authorizeResult.getNovelData());
		caBean.setLAURL(novel.getAuthorizeUrl());

		PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
	}

	/**
	 * check network errors
	 */
	private void checkNetworkError() {
		// Only shows a toast; it does not stop the caller's failure handling.
		if (!NetUtil.checkNetWorkStatus(OTTSDK.getApplicationContext())) {
			ErrorMessage errorMessage = ErrorCode.findError(
					"MSA", "MSA", "0");
			DebugLog.error(TAG, "errorMessage is " + errorMessage);
			ToastManager.showToast(errorMessage.getMessage());
			return;
		}
	}

	/**
	 * handle the download response
	 * 
	 */
	private void handleDownloadResponse(BaseResponse response,
			BaseRequest request, final int type) {
		// If the response matches no download type, every value stays null and
		// openSubscribeActivity returns at its empty-product check.
		List<Product> productList = null;
		String id = null;
		String contentType = null;
		String downloadType = null;
		String isLocked = null;
		String isparentcontrol = null;

		// download VOD
		if (response instanceof DownloadVODResponse) {
			DownloadVODResponse downloadResponse = (DownloadVODResponse) response;
			productList = getPricedProducts(downloadResponse
					.getAuthorizeResult());
			// The request must be the download request type that matches the response, because of
			// the cast.
			id = ((DownloadVODRequest) request).getVODId();
			isLocked = downloadResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = downloadResponse.getAuthorizeResult()
					.getIsParentControl();
			downloadType = "VOD";
			contentType = "VIDEO_VOD";
		}

		// download CUTV
		if (response instanceof DownloadCUTVResponse) {
			DownloadCUTVResponse downloadResponse = (DownloadCUTVResponse) response;
			productList = getPricedProducts(downloadResponse
					.getAuthorizeResult());
			id = ((DownloadCUTVRequest) request).getPlaybillId();
			isLocked = downloadResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = downloadResponse.getAuthorizeResult()
					.getIsParentControl();
			downloadType = "CUTV";
			contentType = "PROGRAM";
		}

		// download NPVR
		if (response instanceof DownloadNPVRResponse) {
			DownloadNPVRResponse downloadResponse = (DownloadNPVRResponse) response;
			productList = getPricedProducts(downloadResponse
					.getAuthorizeResult());
			id = ((DownloadNPVRRequest) request).getPlanId();
			isLocked = downloadResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = downloadResponse.getAuthorizeResult()
					.getIsParentControl();
			downloadType = "NPVR";
			contentType = "PROGRAM";
		}

		openSubscribeActivity(type, productList, downloadType, id, contentType,
				isLocked, isparentcontrol);
	}

	/**
	 * set the CA token by biz type
	 */
	private void setCaTokenByBizType(CABean caBean,
			AuthorizeResult authorizeResult, int bizType) {
		DebugLog.debug(TAG, "bizType is " + bizType);
		DebugLog.debug(TAG,
				"getContentToken is empty: " + TextUtils.isEmpty(authorizeResult.getContentToken()));
		// bizType 0 takes the content token; any other value takes the session's device token, and
		// no token is set if that is null.
		if (bizType == 0) {
			caBean.setToken(authorizeResult.getContentToken());
		} else {
			NagraDeviceToken deviceToken = SessionService.getInstance()
					.getSession().getNagraDeviceToken();
			if (deviceToken != null) {
				DebugLog.debug(TAG, "nagraDeviceToken is not null ");
				caBean.setToken(deviceToken.getDeviceToken());
			}
		}

		PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
	}

	private void setCaTokenByType(CABean caBean, AuthorizeResult authorizeResult) {
		// A "VOD" content type takes the content token; any other type falls back to the session's
		// device token.
		if ("VOD".equals(authorizeResult.getContentType())) {
			caBean.setToken(authorizeResult.getContentToken());
		} else {
			NagraDeviceToken deviceToken = SessionService.getInstance()
					.getSession().getNagraDeviceToken();
			if (deviceToken != null) {
				DebugLog.debug(TAG, "nagraDeviceToken is not null ");
				caBean.setToken(deviceToken.getDeviceToken());
			}
		}

		PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
	}


	/**
	 * set the player token
	 * 
	 * @param token
	 *            - token to be set
	 */
	public void setPlayerToken(String token) {
		this.playerToken = token;
	}

	/**
	 * onPlayResult
	 * @param playType int
	 * @param code int
	 * @return void
	 */
	protected void onPlayResult(int playType, int code) {
		// Does nothing at all while no callback is bound.
		if(callback!=null){
			// On success (code 0), any type other than 2 stops and resets the view before the
			// result is reported.
			if (playView != null && code == 0) {
				if(2!=playType){
					playView.stopPlayback();
					playView.resetPlayState();
				}
			}
			// The progress bar is dismissed even when reporting is suppressed.
			callback.dismissProcessBar();
			if(callbackEnabled)
				callback.callbackRightResult(playType, code);
		}
	}

	

	protected void handleAuthorizeResponse(BaseResponse response,
			BaseRequest request, int playType) {
		String id = null;
		String contentType = null;
		String isparentcontrol = null;
		String isLocked = null;
		List<Product> _products = null;

		// Types 1, 2 and 4 read a PlayChannelResponse; type 4 then uses the playbill id and the
		// "PROGRAM" type in place of the channel.
		if (playType == 1 || playType == 4 || playType == 2) {
			AuthorizeResponse authorizeResponse = (PlayChannelResponse) response;
			isLocked = authorizeResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = authorizeResponse.getAuthorizeResult()
					.getIsParentControl();
			_products = getPricedProducts(authorizeResponse
					.getAuthorizeResult());
			id = ((PlayChannelRequest) request).getChannelId();
			contentType = "VIDEO_CHANNEL";
			
			if (playType == 4) {
				id = ((PlayChannelRequest) request).getPlaybillId();
				contentType = "PROGRAM";
			}
			
			openSubscribeActivity(playType, _products, null, id, contentType,
					isLocked, isparentcontrol);
			return;
		} else if (playType == 7) {
			// Type 7 takes its products from the request's "PRODUCTS" parameter and opens the
			// screen as type 1, with the lock and parental flags null.
			_products = request.getExtendsParam("PRODUCTS") != null ? (List<Product>) request
					.getExtendsParam("PRODUCTS")
					: null;
			id = ((PlayChannelRequest) request).getChannelId();
			contentType = "VIDEO_CHANNEL";

			openSubscribeActivity(1, _products, null, id, contentType,
					isLocked, isparentcontrol);
			return;
		}

		if (playType == 0) {
			AuthorizeResponse authorizeResponse = (PlayVODResponse) response;
			isLocked = authorizeResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = authorizeResponse.getAuthorizeResult()
					.getIsParentControl();
			_products = getPricedProducts(authorizeResponse
					.getAuthorizeResult());
			id = ((PlayVODRequest) request).getVODId();
			contentType = "VIDEO_VOD";
		} else if (playType == 3) {
			AuthorizeResponse authorizeResponse = (PlayPVRResponse) response;
			isLocked = authorizeResponse.getAuthorizeResult().getIsLocked();
			isparentcontrol = authorizeResponse.getAuthorizeResult()
					.getIsParentControl();
			_products = getPricedProducts(authorizeResponse
					.getAuthorizeResult());
			id = ((PlayPVRRequest) request).getPlanId();
			contentType = "PROGRAM";
		} else {
			// Every type not matched above, such as the downloads, goes to the download handler.
			handleDownloadResponse(response, request, playType);
			return;
		}

		openSubscribeActivity(playType, _products, null, id, contentType,
				isLocked, isparentcontrol);
	}

	private void openSubscribeActivity(int playType, List<Product> _products,
			String downloadType, String id, String contentType,
			String isLocked, String isparentcontrol) {
		// With no products there is nothing to buy, so no screen opens.
		if (CollectionUtil.isEmpty(_products)) {
			DebugLog.info(TAG, "productList is null");
			return;
		}
		// The list must be an ArrayList because of the cast; each product is turned into a JSON
		// string for the intent.
		ArrayList<String> jsonList = JsonParse
				.toJsonList((ArrayList<Product>) _products);
		// The context must be an Activity, since the screen is started with startActivityForResult
		// and request code 0.
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(),
				SubscribeActivity.class.getName());
		intent.putExtra("product:productList", jsonList);
		intent.putExtra("product:playType", playType);
		intent.putExtra("product:downloadtype", downloadType);
		intent.putExtra("product:contentId", id);
		intent.putExtra("product:contentType", contentType);
		intent.putExtra("product:isParentControlled", isparentcontrol);
		intent.putExtra("product:isLocked", isLocked);
		DebugLog.info(TAG, "startActivity isLocked " + isLocked
				+ " , isParentControl " + isparentcontrol);
		// An empty subject id becomes "-1" and is kept in the field for later calls.
		if (TextUtils.isEmpty(subjectId)) {
			subjectId = "-1";
		}
		intent.putExtra("product:subjectId", subjectId);
		intent.putExtra("product:playerIndex", playerIndex);
		((Activity) context).startActivityForResult(intent, 0);

		DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
				SubscribeActivity.class.getName());
	}

	/**
	 * show error
	 * @param type int
	 * @param errorMessage ErrorMessage
	 * @return void
	 */
	protected void showError(int type,ErrorMessage errorMessage) {
		DebugLog.debug(TAG, "errorMessage=" + errorMessage);
			// Shows the message, then reports code 503 to the callback.
			ToastManager.showToast(errorMessage.getMessage());
			onPlayResult(type, 503);
		// Shows the password dialog again if one exists, and turns off the view's sensor.
		if (passwordDialog != null) {
			passwordDialog.show();
			}
		if(playView != null) {
			playView.setSensorEnable(false);
		}
		
	}

	/**
	 * isBlocked
	 * @param binder PlayerBinder
	 * @return boolean
	 */
	protected boolean checkPlayAllowed(PlayerBinder binder) {
        // Playback counts as blocked while the device is on a mobile network.
        boolean isBlocked = PlayRightManager.getInstance().isOnMobileNetwork();
        DebugLog.debug(TAG, "isBlocked="+isBlocked);
        
        // The network prompt is shown, and the binder becomes the secondary click listener, even
        // if data use turns out to be allowed below.
        if (isBlocked&&null!=playView) {
        	playView.showNetworkTypePrompt(binder);
        	PlayCacheManager.setSecondaryClickListener(playerIndex, binder);
       } 
        // Allowed if the saved preference permits mobile data or the callback reports consent, so
        // the callback must already be bound.
        boolean isUseDataToPlay = PlayerPreference.getInstance().getBoolean(
				"play_mobile_network", false)
				|| callback.isAgreeUseNetWork();
		DebugLog.debug(TAG, "isUseDataToPlay="+isUseDataToPlay);
		if(isUseDataToPlay){
			return false;
		}
		// For example, on mobile with neither allowance, this reports code 504 for type 1 and
		// returns true; the caller should then stop.
		if(isBlocked){
             onPlayResult(1, 504);
		}
		return isBlocked;

	}

	/**
	 * Returns the formatted price of the first product of type "1", or null if there are no
	 * products or none matches.
	 */
	protected String getRentPrice(AuthorizeResult authorizeResult) {
		String VOD_RENT = "1";

		String price = null;
		List<Product> _products = getPricedProducts(authorizeResult);
		if (!CollectionUtil.isEmpty(_products)) {
			for (Product product : _products) {
				if (VOD_RENT.equals(product.getProductType())) {
					price = product.getPrice();
					return formatPrice(price);
				}
			}
		}
		return null;
	}

	/**
	 * The parameter must hold a Boolean because of the cast; a missing parameter gives false.
	 */
	protected boolean hasBooleanParam(BaseRequest request, String paramName) {
		if (request.getExtendsParam(paramName) != null) {
			return (Boolean) request.getExtendsParam(paramName);
		}

		return false;
	}

	/**
	 * True only when the "PRODUCTS" parameter is a list with at least one entry.
	 */
	protected boolean hasProducts(BaseRequest request) {
		if (request.getExtendsParam("PRODUCTS") != null) {
			return ((List<Product>) request
					.getExtendsParam("PRODUCTS")).size() > 0;
		}

		return false;
	}

	/**
	 * An inner class whose bind methods set the fields of the enclosing authorizer; subclasses
	 * supply the click handling.
	 */
	public abstract class PlayerBinder implements View.OnClickListener{
		public void bind(Context ctx, DownloadTarget callback,PlaybackListener playbackListener,VideoPlayView playView) {
			context = ctx;
			PlayAuthorizer.this.callback = callback;
			PlayAuthorizer.this.playView = playView;
			PlayAuthorizer.this.playbackListener = playbackListener;
		}
        public void bindWithoutAdapter(Context ctx, DownloadTarget callback,VideoPlayView playView) {
            context = ctx;
            PlayAuthorizer.this.callback = callback;
            PlayAuthorizer.this.playView = playView;
            // There is no listener parameter here, so this refers to the outer field and leaves
            // the playback listener as it was.
            PlayAuthorizer.this.playbackListener = playbackListener;
        }

	}

	/**
	 * get callback
	 * @return DownloadTarget
	 */
	public DownloadTarget getCallback() {
		return callback;
	}

	/**
	 * Set pending
	 * 
	 * @param pending boolean
	 * @return void
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
		
	}

	public void setControlsHidden(boolean controlsHidden) {
		this.controlsHidden = controlsHidden;
		
	}
}
