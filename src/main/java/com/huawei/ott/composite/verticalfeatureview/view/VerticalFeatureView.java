/*
 * Builds a titled, non-scrolling horizontal row of feature posters over an optional background
 * image, and binds a FeatureSection to it. Each constructor calls initView, which inflates the
 * layout, sizes the container from the screen width and wires the RecyclerView, its layout
 * manager, decoration and adapter. setData then fills the title, description and arrow, hands the
 * items and listener to the adapter, and starts a FeatureImageLoader for the background. The
 * loader holds the view only weakly, crops a loaded bitmap to the screen width, and tries each
 * backup host in turn when a load fails.
 */
package com.huawei.ott.composite.verticalfeatureview.view;

import nl.tmobiletv.vinson.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.res.Dimen;
import com.huawei.ott.res.StringIds;
import com.huawei.ott.res.ViewIds;
import com.huawei.ott.verticalfeature.adapter.VerticalFeatureAdapter;
import com.huawei.ott.feature.vertical.FeaturePictureParam;
import com.huawei.ott.feature.vertical.FeatureSection;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.ui.BitmapCropper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述: 竖版专题海报列表控件
 */
public class VerticalFeatureView extends RelativeLayout
{
	private static final String TAG = VerticalFeatureView.class.getSimpleName();

	private TextViewExt titleView;

	private RecyclerView recyclerView;

	private ImageViewExt backgroundImage;

	private RelativeLayoutExt featureNameLayout;

	private VerticalFeatureAdapter adapter;

	private TextViewExt noResultView;

	private TextViewExt descriptionView;

	private Context context;

	private LayoutInflater inflater;

	public VerticalFeatureView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

		initView();
	}

	public VerticalFeatureView(Context context)
	{
		super(context);

		this.context = context;

		initView();
	}

	public VerticalFeatureView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		this.context = context;

		initView();
	}

	/**
	 * 绑定数据对象
	 *
	 * @param featureSection featureSection
	 * @param listener listener
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setData(final FeatureSection featureSection, final VerticalFeatureListener listener)
	{
		// A null section leaves every child as it was, including data from an earlier call.
		if (featureSection == null)
		{
			DebugLog.debug(TAG, "verticalFeatureViewGroup == null");
			return;
		}

		String title = featureSection.getName();
		titleView.setText(title);

		descriptionView.setText(featureSection.getDescription());

		FeaturePictureParam bgPicture = featureSection.getBgPicture();

		// The background is hidden first, so a section with no background, or one whose image has
		// not loaded yet, shows none. The loader makes it visible only on success.
		backgroundImage.setVisibility(GONE);
		if (null != bgPicture)
		{
			// A new loader is created for each call, so its retry counter starts at zero for every
			// section.
			FeatureImageLoader loader = new FeatureImageLoader();

			loader.load(bgPicture.getPictureUrl(), bgPicture.getBackServerList(), backgroundImage, this);
		}

		// 右箭头的显示处理
		if (featureSection.isShowMore())
		{
			Drawable drawable =
					ViewBackgrounds.getInstance().getDrawable2(getResources(), R.drawable.angleright_poster);

			// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
			// before the drawable is attached.
			drawable.setBounds(0, 0,
					getResources().getDimensionPixelOffset(Dimen.verticalfeatureview_arrow_width),
					getResources().getDimensionPixelOffset(Dimen.verticalfeatureview_arrow_height));

			titleView.setCompoundDrawables(null, null, drawable, null);

			// The whole name area takes the click, not just the arrow.
			featureNameLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onArrowClick();
				}
			});
		}
		else
		{
			// Both the drawable and the click listener are cleared, because the view may be
			// rebound after a section that showed the arrow.
			titleView.setCompoundDrawables(null, null, null, null);
			featureNameLayout.setOnClickListener(null);
		}

		if (CollectionUtil.isEmpty(featureSection.getItems()))
		{
			// With no items the row is removed from layout and the retry message is shown; the
			// adapter keeps whatever it held before.
			recyclerView.setVisibility(GONE);
			noResultView.setVisibility(VISIBLE);
		}
		else
		{
			recyclerView.setVisibility(View.VISIBLE);

			adapter.setData(featureSection.getItems());
			adapter.setItemClickListener(listener);

			// INVISIBLE hides the message but keeps its layout space.
			noResultView.setVisibility(INVISIBLE);
		}
	}

	private void initView()
	{
		inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout to it and returns this view, so
		// later findViewById calls on either object reach the same children.
		View rootView = inflater.inflate(R.layout.feature_vertical_posterlist, this);

		View layoutShow = rootView.findViewById(ViewIds.layout_vetical_feature);
		ViewGroup.LayoutParams layoutParams = layoutShow.getLayoutParams();
		// The height is fixed here from the screen width, before any data is bound.
		layoutParams.height = this.computeItemHeight();
		layoutShow.setLayoutParams(layoutParams);

		recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerview_verticalfeature);
		backgroundImage = (ImageViewExt) rootView.findViewById(ViewIds.imageview_bg);
		featureNameLayout = (RelativeLayoutExt) rootView.findViewById(ViewIds.layout_feature_name);
		VerticalFeatureLinearLayoutManager layoutManager = new VerticalFeatureLinearLayoutManager(context);

		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		// Horizontal scrolling is switched off, so only the posters that fit across the screen can
		// be seen.
		layoutManager.setScrollEnabled(false);

		recyclerView.setLayoutManager(layoutManager);
		int spacing = getResources().getDimensionPixelOffset(Dimen.verticalfeatureview_dividerwidth);
		// computeItemHeight subtracts two of these same divider gaps when it works out the poster
		// width.
		recyclerView.addItemDecoration(new VerticalFeatureItemDecoration(spacing));

		titleView = (TextViewExt) findViewById(ViewIds.textview_feature_name);
		descriptionView = (TextViewExt) findViewById(ViewIds.textview_des_name);

		noResultView = (TextViewExt) findViewById(ViewIds.no_result_layout);
		noResultView.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
		noResultView.setVisibility(INVISIBLE);

		adapter = new VerticalFeatureAdapter(context);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Returns the container height: three posters across with two divider gaps, each poster 5 wide
	 * by 7 high, plus the name strip, the group height and the top padding counted twice. For a
	 * 1080 px screen with 12 px dividers, itemWidth is (1080 - 24) / 3 = 352 and picHeight is 352
	 * * 7 / 5 = 492 after integer division.
	 */
	private int computeItemHeight()
	{
		int windowWidth = DensityUtil.getScreenWidth(context);
		int itemWidth = (windowWidth - context.getResources().getDimensionPixelSize(Dimen.verticalfeatureview_dividerwidth)
				* 2) / 3;

		DebugLog.debug(TAG, "itemWidth:" + itemWidth);

		int picHeight = itemWidth * 7 / 5;
		int descHeight = context.getResources().getDimensionPixelSize(Dimen.verticalfeatureview_layout_name);
		int groupHeight = context.getResources().getDimensionPixelSize(Dimen.verticalfeatureview_group_height);
		int padding = context.getResources()
				.getDimensionPixelSize(Dimen.verticalfeatureview_layout_padding_top) * 2;

		return picHeight + descHeight + groupHeight + padding;
	}

	/**
	 * 背景图加载，失败时依次尝试备用服务器
	 */
	public static class FeatureImageLoader
	{
		/**
		 * The primary URL. Its path is reused with each backup host.
		 */
		private String imageUrl;

		/**
		 * Backup hosts, tried in list order. When the list is null, urlCount stays 0 and no retry
		 * is made.
		 */
		private List<String> imageUrls;

		private ImageView imageView;

		/**
		 * The reference is weak so a pending load does not keep the view alive. Each callback
		 * checks it for null.
		 */
		private WeakReference<VerticalFeatureView> viewRef;

		/**
		 * Counts the backup hosts already tried. Once it reaches urlCount, the background is
		 * hidden.
		 */
		private int retryIndex = 0;

		private int urlCount = 0;

		private RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>()
		{
			@Override
			public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target,
					DataSource dataSource, boolean isFirstResource)
			{
				// Returning true tells Glide the listener has handled the resource, so Glide does
				// not also put the uncropped bitmap into the target. Returning false lets Glide go
				// on as usual.
				if (viewRef != null)
				{
					VerticalFeatureView view = viewRef.get();

					if (view != null && null != bitmap)
					{
						view.backgroundImage.setVisibility(View.VISIBLE);
						int width = DensityUtil.getScreenWidth(view.context);
						int height = view.context.getResources()
								.getDimensionPixelSize(Dimen.verticalfeatureview_bg_group_height);

						// The bitmap is cropped to the full screen width and the background group
						// height.
						Bitmap resultBitmap = BitmapCropper.cropToFit(bitmap, width, height);
						view.backgroundImage.setImageBitmap(resultBitmap);
						return true;
					}
				}

				return false;
			}

			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
			{
				if (viewRef != null)
				{
					VerticalFeatureView view = viewRef.get();

					if (view != null)
					{
						// Example with two backup hosts: the first failure loads from host 0, the
						// second from host 1, and the third finds retryIndex equal to urlCount and
						// hides the background.
						if (retryIndex < urlCount)
						{
							retryIndex++;

							// The listener is attached again, so a failed retry comes back into
							// this method for the next host.
							GlideApp.with(view.context.getApplicationContext())
									.asBitmap()
									.load(replaceHost(imageUrl, imageUrls.get(retryIndex - 1)))
									.listener(requestListener)
									.placeholder(0)
									.error(0)
									.into(imageView);
						}
						else
						{
							view.backgroundImage.setVisibility(View.GONE);
						}
					}
				}

				// Returning false lets Glide carry on with its own error handling for the target.
				return false;
			}
		};

		/**
		 * Stores the state the listener reads, then starts the first attempt with the primary URL.
		 */
		void load(String imageUrl, List<String> imageUrls, ImageView imageView, VerticalFeatureView view)
		{
			viewRef = new WeakReference<>(view);
			this.imageUrl = imageUrl;
			this.imageUrls = imageUrls;

			if (null != this.imageUrls)
			{
				urlCount = imageUrls.size();
			}

			this.imageView = imageView;

			GlideApp.with(view.context)
					.asBitmap()
					.load(this.imageUrl)
					.listener(requestListener)
					.placeholder(0)
					.error(0)
					.into(imageView);
		}

		private String replaceHost(String imageUrl, String host)
		{
			if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(host))
			{
				return null;
			}

			String resultUrl;

			int index;

			// The scheme check ignores case. A URL that starts with neither scheme is still
			// searched for '/' from offset 7.
			if (imageUrl.toLowerCase(Locale.getDefault()).startsWith("http://"))
			{
				index = imageUrl.indexOf("/", "http://".length());
			}
			else if (imageUrl.toLowerCase(Locale.getDefault()).startsWith("https://"))
			{
				index = imageUrl.indexOf("/", "https://".length());
			}
			else
			{
				index = imageUrl.indexOf("/", "http://".length());
			}

			if (-1 != index)
			{
				resultUrl = host + imageUrl.substring(index);
			}
			else
			{
				resultUrl = null;
			}

			return resultUrl;
		}
	}
}
