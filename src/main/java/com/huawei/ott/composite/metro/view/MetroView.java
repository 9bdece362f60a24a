/*
 * Lays out a category as free-form media tiles scaled to the screen width, with a title, an
 * optional view-all area and a no-result message. The constructor inflates layout_metro, adds it
 * as a child and looks up the shared child views. setData sizes the root from a background width
 * and height and binds the title and view-all state. It then either shows the no-result message or
 * calls addItems. addItems inflates a child_item for each item that has Bounds, positions it with
 * scaled values, and lets bindItem fill its texts, badges, poster and click handler.
 */
package com.huawei.ott.composite.metro.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.dimens2.Dimens;
import com.huawei.ott.dimens2.StringIds;
import com.huawei.ott.dimens2.ViewIds;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model2.Bounds;
import com.huawei.ott.model2.Category;
import com.huawei.ott.model2.MediaItem;
import com.huawei.ott.model2.StreamSource;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

/**
 * MetroView controls visibilities of all its items.
 */
public class MetroView extends RelativeLayout{
	/**
	 * Context.
	 */
	private Context context;
	
    /**
     * Layout inflater.
     */
    private LayoutInflater inflater;
    
	private View rootView;
	private TextViewExt titleView;
	private View viewAllLayout;
	private ImageViewExt arrowImage;
	private RelativeLayoutExt contentLayout;
	private TextViewExt noResultView;
	
	/**
	 * MetroView.
	 */
	public MetroView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added, so the root's size comes from the layout
		// params set later in setData.
		rootView = inflater.inflate(R.layout.layout_metro,null);
		addView(rootView);
		titleView = (TextViewExt) rootView.findViewById(ViewIds.textview_metro_title);
		viewAllLayout = rootView.findViewById(ViewIds.layout_metro_viewalllayout);
		contentLayout = (RelativeLayoutExt) rootView.findViewById(ViewIds.layout_content);
		arrowImage = (ImageViewExt) rootView.findViewById(ViewIds.imageview_metro_arrow);
		noResultView = (TextViewExt) rootView.findViewById(ViewIds.item_no_result_layout);
		noResultView.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
		noResultView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each call appends to contentLayout's existing children. Items with null bounds get no view,
	 * but position i stays the index in the full list, so reported positions match the list, not
	 * the child order.
	 */
	public void addItems(List<MediaItem> list, double widthScale, final MetroItemListener listener){
		for(int i = 0; i < list.size(); i++){
			final MediaItem mediaItem = list.get(i);
			Bounds bounds = mediaItem.getBounds();
			if(bounds != null){
				final View childView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
				// All four values are multiplied by widthScale and truncated; with widthScale
				// 0.5625, a value of 400 becomes 225.
				LayoutParams params = new LayoutParams((int)(bounds.getRight() * widthScale), (int)(bounds.getBottom() * widthScale));
				params.setMargins((int)(bounds.getTop() * widthScale), (int)(bounds.getLeft() * widthScale), 0, 0);
				childView.setLayoutParams(params);
				childView.setFocusable(bounds.isVisible());
				bindItem(mediaItem, childView, i, listener);
				contentLayout.addView(childView);
			}
		}
	}
	
	public void setData(Category metroViewGroup, final MetroItemListener listener, int bgWidth, int bgHeight){
		int screenWidth = DensityUtil.getScreenWidth(context);
		// Scales from the design width to the device width: for a 1080 px screen and a bgWidth of
		// 1920 it is 0.5625, and a bgHeight of 600 then gives a height of 337 after truncation. A
		// bgWidth of 0 makes the double division infinite rather than throwing.
		double widthScale = (double)screenWidth / (double)bgWidth;
		int curMetroHeight = (int) (widthScale * bgHeight);
		DebugLog.debug("MetroView", "screenWidth:" + screenWidth +
				"curMetroHeight:" + curMetroHeight + "widthScale:"+widthScale);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, curMetroHeight);
		// Applied before the null check, so the view takes its scaled height even when there is no
		// category to show.
		rootView.setLayoutParams(contentParams);
		if(metroViewGroup == null){
			DebugLog.debug("MetroView", "metroViewGroup == null");
			return;
		}
		DebugLog.debug("MetroView", "metroViewGroup.getName()" + metroViewGroup.getName() + " MetroView");
		String title = metroViewGroup.getName();
		titleView.setText(title);
		if(metroViewGroup.isEnabled()){
			viewAllLayout.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			viewAllLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					listener.onViewAllClick();
				}
			});
		}else{
			viewAllLayout.setVisibility(View.GONE);
			arrowImage.setVisibility(View.GONE);
		}
		if(CollectionUtil.isEmpty(metroViewGroup.getItems())){
			LayoutParams layoutParams = (LayoutParams) noResultView.getLayoutParams();
			// Places the message 20% of the way down the area below the title; with a height of
			// 337 and a title height of 60, the top margin is 277 * 0.2 = 55 after truncation.
			layoutParams.topMargin = (int) ((curMetroHeight - getResources().getDimensionPixelOffset(Dimens.metro_title_height)) * 0.2);
			noResultView.setLayoutParams(layoutParams);
			noResultView.setVisibility(View.VISIBLE);
			return;
		}
		noResultView.setVisibility(View.GONE);
		addItems(metroViewGroup.getItems(), widthScale, listener);
	}
	
	/**
	 * Fills one inflated child_item from its MediaItem. The click handler captures position and
	 * listener and reports the item's title as the content id.
	 */
	private void bindItem(final MediaItem mediaItem, final View childView, final int position, final MetroItemListener listener){
		TextView textView = (TextViewExt)childView.findViewById(ViewIds.textview_metro_item_name);
		ImageView imageView = (ImageViewExt)childView.findViewById(ViewIds.imageview_metro_poster);
		TextView rateView = (TextViewExt)childView.findViewById(ViewIds.textview_metro_rate);
		ImageView hdImageView = (ImageViewExt)childView.findViewById(ViewIds.imageView_metro_hd);
		childView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(view, position, mediaItem.getTitle());
			}
		});
		if(mediaItem.isFree()){
			Drawable rightDrawable = ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.vr_vrlogo_and);
			// setCompoundDrawables uses the drawable's own bounds, so they are taken from the VR
			// logo dimensions: left 0, then top, right and bottom.
			rightDrawable.setBounds(0,context.getResources()
					.getDimensionPixelSize(Dimens.metro_vr_logo_top), context
					.getResources().getDimensionPixelSize(
							Dimens.metro_vr_logo_right), context
							.getResources().getDimensionPixelSize(
									Dimens.metro_vr_logo_bottom));
			textView.setCompoundDrawables(null, null, rightDrawable, null);
		}else{
			textView.setCompoundDrawables(null, null, null, null);
		}
		textView.setText(mediaItem.getUrl());
		if(mediaItem.isLocked()){
			hdImageView.setVisibility(View.VISIBLE);
		}else{
			hdImageView.setVisibility(View.GONE);
		}
		rateView.setText(mediaItem.getDescription());
		StreamSource streamSource = mediaItem.getStream();
		// Without a stream source, the default poster is set directly; with one, OTTGlide loads
		// from the source's name and urls and is passed the same default drawable.
		if(streamSource != null){
			new OTTGlide().display(context, imageView, streamSource.getName(), streamSource.getUrls(), R.drawable.default_image_240);
		}else{
			imageView.setImageResource(R.drawable.default_image_240);
		}
	}
}
