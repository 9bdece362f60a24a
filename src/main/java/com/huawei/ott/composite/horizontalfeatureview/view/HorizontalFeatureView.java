/*
 * Shows one feature row: a title with an optional view-all arrow, a hint, an optional background
 * picture with a mask, and either a horizontal poster list or a no-result message. Each
 * constructor stores the context and builds the child views once through initViews, which also
 * puts a PosterAdapter and a non-scrolling horizontal layout manager on the RecyclerView. setData
 * can be called again on the same view. Each call first resets the background, mask and click
 * state, then rebinds them from the given HorizontalFeature and passes its item list and listener
 * to the adapter. The background picture loads asynchronously, so whether it shows is decided only
 * in the load callbacks.
 */
package com.huawei.ott.composite.horizontalfeatureview.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.huawei.ott.dimen.Dimen;
import com.huawei.ott.dimen.ResourceIds;
import com.huawei.ott.dimen.ResourceStrings;
import com.huawei.ott.resource.adapter.PosterAdapter;
import com.huawei.ott.feature.horizontal.FeaturePictureParam;
import com.huawei.ott.feature.horizontal.HorizontalFeature;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.glide.OTTImageSizeModel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

/**
 * Horizontal feature view.
 * 
 */
public class HorizontalFeatureView extends RelativeLayout{
	
	/**
	 * Log tag.
	 */
	private final static String TAG = HorizontalFeatureView.class.getSimpleName();
	
    /**
     * Context.
     */
    private Context context;
    
    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;
	
	/**
	 * Recycler view.
	 */
	private RecyclerView recyclerView;
	private PosterAdapter adapter;
	private ImageViewExt backgroundImage;
	private ImageViewExt gradientImage;
	private RelativeLayoutExt maskLayout;
	private TextViewExt featureNameView;
	private TextViewExt noResultView;
	private TextViewExt featureHintView;
	private RelativeLayoutExt featureNameLayout;
	
	/**
	 * Constructor
	 * 
	 * @param context Context.
	 */
	public HorizontalFeatureView(Context context) {
		super(context);
		// Must be assigned before initViews, which inflates with this context and passes it to the
		// layout manager and the adapter.
		this.context = context;
		initViews();
	}
	
	/**
	 * Constructor
	 * 
	 * @param context Context.
	 * @param attrs Attributes.
	 * @param defStyle Def style.
	 */
	public HorizontalFeatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * Constructor.
	 */
	public HorizontalFeatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Binds the feature data to the views.
	 */
	public void setData(HorizontalFeature feature, final FeatureItemListener listener){
		// A null feature leaves every child view as the previous call or initViews left it.
		if(feature  == null){
			DebugLog.debug(TAG, "verticalFeatureViewGroup == null");
			return;
		}
		featureNameView.setText(feature.getName());
		featureHintView.setText(feature.getDescription());
		noResultView.setVisibility(View.GONE);
		FeaturePictureParam pictureParam = feature.getBgPicture();
		// Hidden and transparent by default, so a row with no picture, or whose picture is still
		// loading, shows no stale background from an earlier bind.
		backgroundImage.setVisibility(View.GONE);
		maskLayout.setVisibility(View.GONE);
		setBackgroundColor(getResources().getColor(android.R.color.transparent));
		if(pictureParam != null){
			OTTGlide ottGlide = new OTTGlide();
			ottGlide.setCallback(new OTTGlide.Callback() {
				@Override
				public boolean onResourceReady(Drawable resource, OTTImageSizeModel model, Target<Drawable> Target, boolean isFirstResource, boolean isMemoryCache) {
					// On a successful load, the picture, its mask and the C04 background colour
					// appear together.
					maskLayout.setVisibility(View.VISIBLE);
					backgroundImage.setVisibility(View.VISIBLE);
					setBackgroundColor(ColorResolver.getInstance().getColor(getResources(), R.color.C04));
					return false;
				}
				
				@Override
				public boolean onException(Exception e, OTTImageSizeModel model, Target<Drawable> Target, boolean isFirstRource) {
					// On failure, the row falls back to the same hidden, transparent state that
					// was set before loading.
					maskLayout.setVisibility(View.GONE);
					backgroundImage.setVisibility(View.GONE);
					setBackgroundColor(getResources().getColor(android.R.color.transparent));
					return false;
				}
			});
			ottGlide.display(context, backgroundImage, pictureParam.getPictureUrl(),
					pictureParam.getBackServerList(), 0);
		}
		if(feature.isShowMore()){
			Drawable drawableright = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.angleright_poster);
			// setCompoundDrawables draws with the drawable's existing bounds, so they are set
			// first: left 0, top from the arrow margin, and right and bottom from the arrow width
			// and height dimensions.
			drawableright.setBounds(0, getResources().getDimensionPixelOffset(Dimen.feature_arrow_margin_top),
					getResources().getDimensionPixelOffset(Dimen.feature_horizontal_arrow_width), 
					getResources().getDimensionPixelOffset(Dimen.feature_horizontal_arrow_height));
			featureNameView.setCompoundDrawables(null, null, drawableright, null);
			featureNameLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					listener.onViewAllClick();
				}
			});
		}else{
			// Clearing both the arrow and the click listener stops a rebound row from keeping the
			// view-all action of an earlier feature.
			featureNameView.setCompoundDrawables(null, null, null, null);
			featureNameLayout.setOnClickListener(null);
		}
		// When CollectionUtil reports the list empty, the method returns before the adapter gets
		// the new data or the listener.
		if(CollectionUtil.isEmpty(feature.getItemList())){
			noResultView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			return;
		}
		recyclerView.setVisibility(View.VISIBLE);
		adapter.setData(feature.getItemList());
		adapter.setOnItemClickListener(listener);
	}
	
	/**
	 * Inflates the layout and sets up the child views.
	 */
	private void initViews(){
		inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout directly to this view, so lookups on
		// view and on this find the same children.
		View view = inflater.inflate(R.layout.feature_horizontal_posterlist, this);
		recyclerView = (RecyclerView) view.findViewById(ResourceIds.recyclerview_poster);
		backgroundImage = (ImageViewExt) view.findViewById(ResourceIds.imageview_bg);
		gradientImage = (ImageViewExt) view.findViewById(ResourceIds.horizontal_imageview_gradient);
		maskLayout = (RelativeLayoutExt) view.findViewById(ResourceIds.layout_mask);
		featureNameLayout = (RelativeLayoutExt) view.findViewById(ResourceIds.layout_feature_name);
		HorizontalFeatureLinearLayoutManager layoutManager = new HorizontalFeatureLinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// With scrolling disabled, the RecyclerView cannot scroll the poster row horizontally.
		layoutManager.setScrollEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		// Gives every poster a right-hand gap of the divider width, including the last one.
		recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(Dimen.posterlist_dividerwidth)));
		featureNameView = (TextViewExt) findViewById(ResourceIds.textview_feature_name);
		featureHintView = (TextViewExt) findViewById(ResourceIds.textview_feature_hint);
		noResultView = (TextViewExt) findViewById(ResourceIds.no_result_layout);
		noResultView.setText(StringResolver.getInstance().getString(getResources(), ResourceStrings.message_try_again));
		// INVISIBLE rather than GONE, so the message keeps its space until setData chooses between
		// it and the list.
		noResultView.setVisibility(View.INVISIBLE);
		adapter = new PosterAdapter(context);
		recyclerView.setAdapter(adapter);
		/** Set gradient color for image view*/
		int maskBeginColor = ColorResolver.getInstance().getColor(getResources(), R.color.C12);
		int maskEndColor = ColorResolver.getInstance().getColor(getResources(), R.color.C04);
		// A left-to-right gradient from C12 to C04, used as the gradient image's background.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{maskBeginColor, maskEndColor});
		gradientImage.setBackgroundDrawable(gradientDrawable);
	}

}
