/*
 * Shows the videos of one cast member: onCreate reads the cast as JSON from the intent, fills the
 * name, round avatar and a blurred full-width poster, then sends one content search keyed by the
 * cast id. The search callbacks fill vodList and the grid, or show the no-data view in an error or
 * empty state. Clicking the no-data view runs the search again, and tapping a grid cell opens the
 * VOD detail page and closes this one. The poster loader retries a failed image through each HCS
 * slave address of the cast in turn.
 */
package com.huawei.ott.module.vod.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.banner.blur.ImageBlur;
import com.huawei.ott.composite.circleimageview.CircleImageView;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.gridview.NoScrollGridView;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.verticalscrollview.VerticalScrollView;
import com.huawei.ott.model.vsp.control.SearchContentControl;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.SearchContentRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.SearchContentResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.adapter.MoviesFromCastAdapter;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.CastMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class FromCastGetVodListActivity extends BaseActivity implements SearchContentControl.Callback, VerticalScrollView.OnVerticalScrollListener {
	
	private static final String TAG=FromCastGetVodListActivity.class.getSimpleName();
	
	private ImageViewExt backgroundImage,backButton;
	private RelativeLayoutExt titleLayout;
	private TextViewExt movieCountText,movieCountLabel,castNameText,castNameTitle;
	private CircleImageView castPicture;
	private NoScrollGridView moviesGrid;
	private VerticalScrollView scrollView;
	private NoDataView noDataView;
	private RelativeLayout noDataLayout;
	private SearchContentControl searchControl;
	private MoviesFromCastAdapter vodAdapter;
	/**
	 * Holds the search results in grid order, so a clicked grid position indexes straight into it;
	 * entries can be null when a content has no VOD.
	 */
	private List<VOD> vodList=new ArrayList<VOD>();
	private Cast cast;
	/**
	 * Set in onCreate and passed to the page-switch record when leaving for a detail page.
	 */
	private long startTimeMillis;

	/**
	 * 获取演员详情海报
	 */
	private void loadCastPoster()
	{
		DebugLog.debug(TAG, "getVodDetailPoster");
		// The poster is requested at the full display width and a fixed dimension-resource height,
		// so Glide decodes it to the banner size before blurring.
		int vodBackgroundWidth = getWindowManager().getDefaultDisplay().getWidth();
		int vodBackgroundHeight = getResources().getDimensionPixelSize(R.dimen.activity_cast_poster_layout_height);
		// A fresh loader per call, so its retry counter always starts at zero.
		CastPosterLoader castPosterLoader=new CastPosterLoader();
		castPosterLoader.loadPoster(CastMining.getPicture(cast), CastMining.getHCSSlaveAddressList(cast), backgroundImage, vodBackgroundWidth, vodBackgroundHeight);
	}
	
	/**
	 * Loads one poster into an ImageView, walking the slave address list on failure and replacing
	 * a loaded bitmap with a blurred copy.
	 */
	public class CastPosterLoader
	{
		private String posterUrl;
		private List<String> fallbackUrls=new ArrayList<String>();
		private int retryIndex=0;
		private ImageView imageView;
		private int targetWidth;
		private int targetHeight;
		private int maxRetries=0;
		
		void loadPoster(String posterUrl, List<String> fallbackUrls, ImageView imageView, int targetWidth, int targetHeight)
		{
			this.posterUrl=posterUrl;
			// With a null or empty list, fallbackUrls stays empty and maxRetries stays 0, so a
			// first failure is final.
			if(null!=fallbackUrls && !fallbackUrls.isEmpty())
			{
				this.fallbackUrls=fallbackUrls;
				maxRetries=fallbackUrls.size();
			}
			this.imageView=imageView;
			this.targetWidth=targetWidth;
			this.targetHeight=targetHeight;
			// Glide must not be started for an activity that is already finishing.
			if (!isFinishing())
			{
				GlideApp.with(FromCastGetVodListActivity.this)
				.asBitmap()
				.load(posterUrl)
				.override(targetWidth, targetHeight)
				.listener(blurListener)
				.into(imageView);
			}
		}
		
		private RequestListener<Bitmap> blurListener = new RequestListener<Bitmap>()
		{
			@Override  
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,boolean isFirstResource) {  
                // Retry with the next HCS slave address until all have been tried
                if(retryIndex<maxRetries)
                {
                	// Incremented before use, so fallbackUrls.get(retryIndex-1) tries addresses
                	// from index 0 onward; with three addresses the fourth failure stops retrying.
                	retryIndex++;
                	if (!isFinishing())
                	{
                		 GlideApp.with(FromCastGetVodListActivity.this)
                			.asBitmap()
                			.load(buildPosterUrl(posterUrl,fallbackUrls.get(retryIndex-1)))
                			.override(targetWidth, targetHeight)
                			.listener(blurListener)
                			.into(imageView);
                	}
                }
                // False leaves the failure to Glide's normal handling for the target.
                return false;  
            }  
  
			@Override
			public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
			{
				 DebugLog.debug(TAG, "onLoadingComplete");  
	                if (null!=bitmap)  
	                {  
	                    DebugLog.debug(TAG, "start blur");  
	                    Bitmap blurred = ImageBlur.blurDownscaled(bitmap, 25.0F, 3.0F);  
	                    DebugLog.debug(TAG, "end blur");  
	                    if (null!=blurred)
	                    {
	                        imageView.setImageBitmap(blurred);
	                        // True tells Glide the resource is handled, so it does not overwrite
	                        // the blurred image with the sharp one.
	                        return true;
	                    }
	                }  
	                // Without a blurred bitmap, returning false lets Glide deliver the bitmap to the view as usual.
	                return false;  
			}    
        };
	}

	private void parseCastFromIntent()
	{
		// Runs before the views are set up and before the search, both of which read cast.
		cast = JsonParse.toObject(Cast.class,IntentMining.getStringExtra(this.getIntent(), "FROM_CAST_GET_VOD"));
	}
	
	private void initCastViews()
	{
		float scrollHeight = getResources().getDimension(R.dimen.cast_activity_scroll_height);
		// Created even when cast is null, so the success callback always has an adapter to use.
		vodAdapter = new MoviesFromCastAdapter(this.getApplicationContext());
		moviesGrid.setSelector(new ColorDrawable(0));
		noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_toast_information));
		
		if(null!=this.cast)
		{
			this.castNameText.setText(cast.getCastName());
			this.castNameTitle.setText(cast.getCastName());
			// Without a picture, neither the avatar nor the poster is loaded; the names above are
			// still shown.
			if(null==cast.getPicture())
				return;
			new OTTGlide().display(this,castPicture,CastMining.getPicture(cast),CastMining.getHCSSlaveAddressList(cast),R.drawable.default_avatar);
			loadCastPoster();
		}
	}
	
	private void searchCastVideos()
	{
		if(null!=cast)
		{
			// Every outcome (onSearchContentSuccess, onSearchContentFail, onException) releases
			// this dialog.
			LoadingDialog.showLoading(FromCastGetVodListActivity.this);
			searchControl=new SearchContentControl(FromCastGetVodListActivity.this);
			SearchContentRequest searchRequest=new SearchContentRequest(cast.getCastId(), "30", "0", "VOD", "RELEVANCE", "CAST_ID", null);
			searchRequest.setPageName(TAG);
			searchControl.searchContent(searchRequest);
		}
	}
	
	/**
	 * Keeps the path of posterUrl and puts the slave address in front of it, so the same image is
	 * asked for from another host.
	 */
	private static String buildPosterUrl(String posterUrl,String hcsSlaveAddress)
	{
		// Either input empty gives null.
		if(TextUtils.isEmpty(posterUrl) || TextUtils.isEmpty(hcsSlaveAddress))
		{
			return null;
		}
		String result = null;
		int index = -1;
		if (posterUrl.toLowerCase(Locale.getDefault()).startsWith("http://"))
		{
			index = posterUrl.indexOf("/", 7);
		}
		else if (posterUrl.toLowerCase(Locale.getDefault()).startsWith("https://"))
		{
			index = posterUrl.indexOf("/", 8);
		}
		else
		{
			// Any other form is searched from position 7 as well, like http.
			index = posterUrl.indexOf("/", 7);
		}
		
		// No slash after the host means no path to keep, and null is returned.
		if (-1 != index)
		{
			result = hcsSlaveAddress + posterUrl.substring(index);
		}
		return result;
	}

	private void initListener() {
		scrollView.setVerticalScrollY(this);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});

		moviesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				openVodDetail(location);
			}
		});
		
		noDataView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is enabled only in the error state, so this retry runs after a failure
				// and not after an empty result.
				searchCastVideos();
				noDataLayout.setVisibility(View.INVISIBLE);
			}
		});
		// A null listener still makes the view clickable, so touches on the title bar are consumed
		// and not passed to views beneath it.
		titleLayout.setOnClickListener(null);
	}

	private void initView() {
		// All views are looked up here; initCastViews and initListener rely on these fields, so
		// this must run after setContentView and before them.
		backButton=(ImageViewExt)findViewById(R.id.cast_title_bar);
		castNameTitle=(TextViewExt)findViewById(R.id.cast_name_title);
		titleLayout=(RelativeLayoutExt)findViewById(R.id.title_layout);
		backgroundImage = (ImageViewExt) findViewById(R.id.activity_background);
		movieCountLabel=(TextViewExt)findViewById(R.id.count_of_movies);
		movieCountText=(TextViewExt)findViewById(R.id.movie_count);
		castNameText=(TextViewExt)findViewById(R.id.cast_name_text);
		castPicture = (CircleImageView) findViewById(R.id.cast_picture);
		moviesGrid=(NoScrollGridView)findViewById(R.id.movies_list);
		scrollView = (VerticalScrollView) findViewById(R.id.cast_scroll_view);
		scrollView.setMove(false);
		noDataView=(NoDataView)findViewById(R.id.no_data_view_cast);
		noDataLayout=(RelativeLayout)findViewById(R.id.nodataview_layout);
	}

	/**
	 * @see VodDetailUtil#recordViewDetail(String, String, String, String)
	 */
	private void openVodDetail(int location)
	{
		// location comes from the grid, whose adapter was given this same list, so the indexes
		// match.
		VOD vod = vodList.get(location);
		String vodId = "";		
		String cpId = null;		
		
		// A null VOD still opens the detail page, with an empty id and no cpId.
		if (null != vod)
		{
			vodId = vod.getId();
			cpId = vod.getCpId();
		}
		
		Intent intent = new Intent();
		intent.setClassName(this, VodHelper.getDetailActivityName());
		intent.putExtra("VODId", vodId);
		if (!TextUtils.isEmpty(cpId))
		{
			intent.putExtra("cpId", cpId);
		}
		intent.putExtra("isSuspend", true);

		// Both records are written before the new activity starts; the page switch uses the time
		// this page was created.
		VodDetailUtil.recordViewDetail(vodId, "2", null, null);
		final String targetName = VodHelper.getDetailActivityName();
		VodDetailUtil.recordPageSwitch(TAG, targetName, this.startTimeMillis);

		this.startActivity(intent);
		DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());

		// Closing this page means Back from the detail page does not return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: the cast must be parsed and the layout set before views are
		// bound, filled, given listeners and the search is sent.
		super.onCreate(savedInstanceState);
		parseCastFromIntent();
		setContentView(R.layout.activity_from_cast);
		this.startTimeMillis = System.currentTimeMillis();
		initView();
		initCastViews();
		initListener();
		searchCastVideos();
	}
	
	@Override
	public void onException(String pageName, Exception e, BaseRequest request, String extData) {
		LoadingDialog.releaseLoading();
		// Any exception is shown as the retryable error state.
		showNoDataState(true);
	}

	@Override
	public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request, MsaAccessResponse<? extends BaseResponse> response) {
		SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
	}

	@Override
	public void onSearchContentFail(ErrorMessage error, SearchContentResponse response, SearchContentRequest request, String pageName) {
		LoadingDialog.releaseLoading();
		// A response carrying this return code is shown as the empty state; any other code shows
		// the error state with retry.
		if (response.getReturnCode().equals("000000000")) {
			showNoDataState(false);
		} else {
			showNoDataState(true);
		}

	}

	@Override
	public void onSearchContentSuccess(SearchContentResponse response, SearchContentRequest request, String pageName)
	{
		if(!CollectionUtil.isEmpty(response.getContents()))
		{
			// Counts every returned content, null entries included, for the count text.
			int movieAmount=response.getContents().size();
			Content content;
			for(int i=0;i<movieAmount;i++)
			{
				content = response.getContents().get(i);
				if(null!=content)
				{
				    vodList.add(content.getVOD());
				}
			}
			vodAdapter.setVods(vodList);
			moviesGrid.setAdapter(vodAdapter);
			movieCountText.setText(movieAmount+" ");
			// One or zero selects the singular label, e.g. 1 shows "1 " with new_film and 5 shows
			// "5 " with new_films.
			if(movieAmount<=1)
			{
				movieCountLabel.setText(StringResolver.getInstance().getString(getResources(), R.string.new_film));
			}
			else if(movieAmount>1)
			{
				movieCountLabel.setText(StringResolver.getInstance().getString(getResources(), R.string.new_films));
			}
		}

		LoadingDialog.releaseLoading();

		// Checked on the list, not the response, so a response whose contents are all null also
		// shows the empty state.
		if (CollectionUtil.isEmpty(vodList))
		{
			showNoDataState(false);
			moviesGrid.setVisibility(View.INVISIBLE);
		}
		else
		{
			noDataLayout.setVisibility(View.GONE);
			moviesGrid.setVisibility(View.VISIBLE);
		}
	}

	private void showNoDataState(boolean error)
	{
		// The error state uses the information icon and failure text and is enabled for retry; the
		// empty state uses the empty-box icon and is disabled, so clicking it does nothing.
		if (error)
		{
			noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.ic_wl_toast_information));
			noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_detail_info_fail));
			noDataView.setEnabled(true);
		}
		else
		{
			noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.emptybox_body));
			noDataView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_try_again));
			noDataView.setEnabled(false);
		}
		noDataLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onScrollYChanged(int y, int direct, int oldl, int oldt) {
		// Scroll position changes need no handling on this page
	}
}
