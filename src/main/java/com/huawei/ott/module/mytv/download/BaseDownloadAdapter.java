/*
 * Binds the shared parts of a download list row: it looks up the row's views into a holder, loads
 * the poster, sizes the row for finished or unfinished tasks, and sets dividers, pad margins and
 * poster tint. Subclasses supply the items and decide when these helpers run. The helpers read the
 * inherited context and editMode, plus this class's listener and editState, so all of these must
 * be set before binding. Some views are looked up only on pads and others only on phones, and each
 * helper uses only the set that its DeviceInfo.isPad() branch bound.
 */
package com.huawei.ott.module.mytv.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.module.mytv.common.CheckableItemAdapter;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import nl.tmobiletv.vinson.R;

public abstract class BaseDownloadAdapter extends CheckableItemAdapter {

	/**
	 * 条目视图缓存
	 */
	public class ViewHolder extends CheckableItemAdapter.ItemViewHolder {

		/** 删除按钮 */
		public TextViewExt deleteText;
		/** 海报布局 */
		public RelativeLayoutExt posterLayout;
		/** vod布局 */
		public View vodLayout;
		/** 剧集海报 */
		public ImageViewExt seriesPosterImage;
		/** vod海报 */
		public ImageViewExt posterImage;
		/**
		 * Hidden by loadPoster on every bind.
		 */
		public ImageViewExt hdIcon;
		/**
		 * Title; bindSeriesInfo may replace it with the parent PVR name.
		 */
		public TextViewExt contentName;
		public TextViewExt contentRate;
		/**
		 * Filled by bindSecondLine or with an episode count.
		 */
		public TextViewExt secondLine;
		/**
		 * Shows a size for state "3" tasks and a status text otherwise.
		 */
		public TextViewExt thirdLine;
		/** 进度条 */
		public ProgressBar progressBar;
		/** 状态 */
		public View statusLayout;
		public ImageViewExt statusIcon;
		/**
		 * Height comes from dimension resources in the sizing helpers; applyPadMargin collapses it
		 * on pads in view mode 0.
		 */
		public View backLayout;
		/**
		 * Shares its height with backLayout and also serves as the left click target.
		 */
		public View frontLayout;

		/** 进度条边距布局 */
		public RelativeLayoutExt progressMarginLayout;

		/** 播单布局 */
		public View playbillLayout;

		/**
		 * Pad only; it is shown only when the playbill poster is sized for a series.
		 */
		public ImageViewExt playbillPosterBg;

		/** 播单海报 */
		public ImageViewExt playbillPoster;

		/** 高清 */
		public ImageViewExt playbillHdIcon;

		/** 向右的箭头 */
		public ImageViewExt angleRight;

		/** 分割线 */
		public ImageViewExt divideLine;

		/** PAD分割线 */
		public ImageViewExt activityDivider;

		/**
		 * Phone only; it appears between rows and is hidden under the last row.
		 */
		public ImageViewExt intervalDivideLine;

		public RelativeLayoutExt playbillPosterLayout;

	};

	/**
	 * Callbacks into the screen that owns the task list: the adapter asks it for per-parent
	 * episode counts and sizes, and reports row clicks by list position.
	 */
	public interface DownloadActionListener {

		/**
		 * 返回父Id下的总下载大小
		 * 
		 * @param parentId
		 * @return
		 */
		public long getParentDownloadSize(String parentId);

		/**
		 * 点击状态按钮或条目
		 * 
		 * @param index
		 * @param showAnimation
		 */
		public void onStatusClick(final int index, final boolean showAnimation);

		/**
		 * 返回父Id下的剧集数
		 * 
		 * @param parentId
		 * @return
		 */
		public int countEpisodes(String parentId);

		/**
		 * 点击删除
		 * 
		 * @param index
		 */
		public void onDeleteClick(int index);

	}

	/** 条目操作回调 */
	protected DownloadActionListener listener;

	/** 编辑状态 */
	protected int editState;

	/**
	 * 已完成任务的布局尺寸
	 */
	private void applyPosterSizes(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// On pads the row height comes from one resource and the poster is resized. On phones the
		// height depends on the download type and the progress margin is hidden. Both paths end
		// with the front layout at that height and the progress bar gone.
		final int downloadType = DownloadTaskUtils
				.getDownloadType(downloadTask);
		int proportion = 0;
		if (DeviceInfo.isPad()) {
			proportion = OTTSDK.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.my_downloaded_height);
			// Types other than 0 and 1 resize the playbill poster. The series size applies only in
			// edit state 2 with at least one episode under the parent, so a count of 0 keeps the
			// single-item size.
			if (0 != downloadType && 1 != downloadType) {
				final String parentId = DownloadTaskUtils
						.getParentId(downloadTask);
				final int episodeCount = listener.countEpisodes(parentId);
				boolean showSeries = false;
				if (2 == editState && episodeCount > 0) {
					showSeries = true;
				}
				applyPadPosterSize(OTTSDK.getApplicationContext(), viewHolder,
						showSeries);
			} else {
				// Types 0 and 1 resize the vod poster instead, using the same series rule.
				final String parentId = DownloadTaskUtils
						.getParentId(downloadTask);
				final int episodeCount = listener.countEpisodes(parentId);
				boolean showSeries = false;
				if (2 == editState && episodeCount > 0) {
					showSeries = true;
				}
				applyPosterSize(OTTSDK.getApplicationContext(), viewHolder,
						showSeries);
			}
		} else {
			proportion = OTTSDK.getApplicationContext().getResources()
					.getDimensionPixelSize(
							R.dimen.my_common_margin_download_get_pixelsize);
			// Types 2, 3 and 4 take a different height resource, matching the playbill layout that
			// bindPoster picks for them.
			if (3 == downloadType
					|| 4 == downloadType
					|| 2 == downloadType) {
				proportion = OTTSDK.getApplicationContext().getResources()
						.getDimensionPixelSize(
								R.dimen.my_common_margin_download_get_pixel);
			}
			// Only phones set the back layout height here.
			MyCommonTools.setViewHeight(viewHolder.backLayout, proportion);
			viewHolder.progressMarginLayout.setVisibility(View.GONE);
		}
		MyCommonTools.setViewHeight(viewHolder.frontLayout, proportion);
		// The bar must be hidden explicitly because a recycled row may have shown it.
		viewHolder.progressBar.setVisibility(View.GONE);
	}

	/**
	 * 进度条尺寸
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	private void applyProgressSizes(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// The bar value is the task's progress string converted to an int.
		int proportion = 0;
		if (DeviceInfo.isPad()) {
			proportion = OTTSDK.getApplicationContext().getResources()
					.getDimensionPixelSize(R.dimen.my_downloading_layout);
		} else {
			final int downloadType = DownloadTaskUtils
					.getDownloadType(downloadTask);
			proportion = OTTSDK.getApplicationContext().getResources()
					.getDimensionPixelSize(
							R.dimen.my_common_margin_get_another_pixelsize);
			// Uses the same type 2, 3 and 4 split as applyPosterSizes, but with the heights for
			// unfinished rows.
			if (3 == downloadType
					|| 4 == downloadType
					|| 2 == downloadType) {
				proportion = OTTSDK
						.getApplicationContext()
						.getResources()
						.getDimensionPixelSize(
								R.dimen.my_common_margin_download_get_another_pixel);
			}
			// On phones this hides both divider lines, which overrides what applyDivider set
			// earlier in bindItem.
			viewHolder.progressMarginLayout.setVisibility(View.VISIBLE);
			viewHolder.divideLine.setVisibility(View.GONE);
			viewHolder.intervalDivideLine.setVisibility(View.GONE);
		}
		final String progress = DownloadTaskUtils.getProgress(downloadTask);
		viewHolder.progressBar.setProgress(OTTFormat.convertInt(progress));
		viewHolder.progressBar.setVisibility(View.VISIBLE);
		// Back and front layouts always share one height here, unlike the pad path of
		// applyPosterSizes.
		MyCommonTools.setViewHeight(viewHolder.backLayout, proportion);
		MyCommonTools.setViewHeight(viewHolder.frontLayout, proportion);
	}

	/**
	 * 播单海报尺寸
	 * 
	 * @param context
	 * @param viewHolder
	 */
	public void applyPadPosterSize(Context context, ViewHolder viewHolder,
			boolean showSeries) {
		// Needs the pad-only playbillPosterBg and playbillPosterLayout. The background is hidden
		// first so that a recycled row drops it, then the series size and background are applied
		// only when showSeries is true.
		int posterHeight = context.getResources().getDimensionPixelSize(
				R.dimen.item_program5_poster_height);
		int posterWidth = context.getResources().getDimensionPixelSize(
				R.dimen.my_favorite_video_item_width);
		viewHolder.playbillPosterBg.setVisibility(View.GONE);
		if (showSeries) {
			posterHeight = context.getResources().getDimensionPixelSize(
					R.dimen.my_download_series_item_height);
			posterWidth = context.getResources().getDimensionPixelSize(
					R.dimen.my_download_series_item_width);
			viewHolder.playbillPosterBg.setVisibility(View.VISIBLE);
		}
		MyCommonTools.setViewHeight(viewHolder.playbillPosterLayout, posterHeight, posterWidth);
	}

	/**
	 * 海报放大
	 * 
	 * @param context
	 * @param viewHolder
	 */
	public void applyPosterSize(Context context, ViewHolder viewHolder,
			boolean showSeries) {
		// Needs the pad-only seriesPosterImage. The size choice matches applyPadPosterSize, but it
		// resizes the vod poster and uses the series image in place of the background.
		int posterHeight = context.getResources().getDimensionPixelSize(
				R.dimen.item_program5_poster_height);
		int posterWidth = context.getResources().getDimensionPixelSize(
				R.dimen.my_favorite_video_item_width);
		viewHolder.seriesPosterImage.setVisibility(View.GONE);
		if (showSeries) {
			posterHeight = context.getResources().getDimensionPixelSize(
					R.dimen.my_download_series_item_height);
			posterWidth = context.getResources().getDimensionPixelSize(
					R.dimen.my_download_series_item_width);
			viewHolder.seriesPosterImage.setVisibility(View.VISIBLE);
		}
		MyCommonTools.setViewHeight(viewHolder.posterImage, posterHeight, posterWidth);
	}

	/**
	 * 绑定海报
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	protected void bindPoster(final DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// If the task has no details, the method returns and leaves every row view as it was.
		final DownloadDetail downloadDetail = DownloadTaskUtils
				.getDownloadDetail(downloadTask);
		if (downloadDetail == null) {
			return;
		}
		// 判断是否为大播单
		final int downloadType = downloadDetail.getDownloadType();
		if (3 == downloadType
				|| 4 == downloadType
				|| 2 == downloadType) {
			viewHolder.vodLayout.setVisibility(View.GONE);
			viewHolder.playbillLayout.setVisibility(View.VISIBLE);
			loadPadPoster(context, downloadDetail, viewHolder);
		} else {
			viewHolder.playbillLayout.setVisibility(View.GONE);
			viewHolder.vodLayout.setVisibility(View.VISIBLE);
			loadPoster(downloadDetail, viewHolder);
		}
		// The poster's left margin always follows editMode on phones, but on pads only in edit
		// state 1.
		if (!DeviceInfo.isPad() || 1 == editState) {
			// 判断是否处于编辑状态
			MyCommonTools.setDownloadLeftMargin(viewHolder.posterLayout, editMode);
		}
	}

	/**
	 * 根据任务状态应用布局尺寸
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	protected void bindStatus(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// 已完成则应用完成尺寸，否则显示进度条
		final String taskState = DownloadTaskUtils.getState(downloadTask);
		// Any other state, including null, gets the progress bar sizing.
		if ("3".equals(taskState)) {
			applyPosterSizes(downloadTask, viewHolder);
		} else {
			applyProgressSizes(downloadTask, viewHolder);
		}
	}

	/**
	 * 绑定第二行
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	public void bindSecondLine(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		final String secondLineText = DownloadTaskManager.getInstance()
				.getSeriesInfo(downloadTask);
		// An empty or null text hides the line, so recycled rows do not keep old series info.
		if (TextUtils.isEmpty(secondLineText)) {
			viewHolder.secondLine.setVisibility(View.GONE);
		} else {
			viewHolder.secondLine.setText(secondLineText);
			viewHolder.secondLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 分割线的展示
	 */
	public void applyDivider(int editState, int position, ViewHolder viewHolder,
			boolean editMode, int totalCount) {
		// 进行分割线的展示
		if (DeviceInfo.isPad()) {
			// On pads only edit state 1 is handled; in other pad states both lines are left as
			// they were.
			if (1 == editState) {
				viewHolder.divideLine.setVisibility(View.GONE);
				return;
			}
		} else {
			// For example, with totalCount 5 only position 4 takes this branch, and with
			// totalCount 0 no position matches.
			if (position == totalCount - 1) {
				// 底部的分割线不显示
				viewHolder.intervalDivideLine.setVisibility(View.GONE);
				viewHolder.divideLine.setVisibility(View.VISIBLE);
			} else {
				MyCommonTools.setDownloadLeftMargin(viewHolder.intervalDivideLine, editMode);
				viewHolder.intervalDivideLine.setVisibility(View.VISIBLE);
				viewHolder.divideLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 处理PAD下的特殊属性，一个分割线和一个进度条的间隔
	 */
	public void applyPadMargin(ViewHolder viewHolder, int position,
			int viewMode) {
		// Only pads in view mode 0 change anything; bindViews looks up activityDivider only in
		// that same case.
		if (DeviceInfo.isPad()) {
			if (0 == viewMode) {
				// Even positions show the divider and odd ones hide it, so position 4 shows it and
				// position 5 does not.
				if (position % 2 == 0) {
					viewHolder.activityDivider.setVisibility(View.VISIBLE);
				} else {
					viewHolder.activityDivider.setVisibility(View.GONE);
				}
				// 设置右边边距
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.progressBar
						.getLayoutParams();
				// getDimension returns a float, which is truncated here to whole pixels.
				layoutParams.rightMargin = (int) OTTSDK
						.getApplicationContext()
						.getResources()
						.getDimension(
								R.dimen.my_downloading_status_layout_margin);
				viewHolder.progressBar.setLayoutParams(layoutParams);
				// Passes 0 for both sizes of the back layout.
				MyCommonTools.setViewHeight(viewHolder.backLayout, 0, 0);
			}
		}
	}

	/**
	 * 绑定非PAD使用的箭头、分割线和进度条边距布局
	 * 
	 * @param viewHolder
	 * @param convertView
	 */
	public void bindAngleViews(ViewHolder viewHolder, View convertView) {
		// Buildemphasis ItemView calls this right after bindViews. It must run before binding,
		// because the phone branches of the other helpers read these views.
		if (DeviceInfo.isPad()) {
			return;
		}
		viewHolder.angleRight = (ImageViewExt) convertView
				.findViewById(R.id.download_angle_right);
		viewHolder.intervalDivideLine = (ImageViewExt) convertView
				.findViewById(R.id.interval_divide_line);
		viewHolder.progressMarginLayout = (RelativeLayoutExt) convertView
				.findViewById(R.id.layout_progress_margin);
	}

	/**
	 * Shows the task poster in the playbill image with a placeholder that depends on the device,
	 * and always hides the playbill HD icon.
	 */
	private void loadPadPoster(Context context,
			DownloadDetail downloadDetialBean, ViewHolder viewHolderItem) {
		String url = downloadDetialBean.getPosterURL();
		OTTGlide ottGlide = new OTTGlide();
		if (DeviceInfo.isPad()) {
			ottGlide.display(context, viewHolderItem.playbillPoster, url,
					downloadDetialBean.getHCSSlaveAddressList(),
					R.drawable.default_image_96);
		} else {
			ottGlide.display(context, viewHolderItem.playbillPoster, url,
					downloadDetialBean.getHCSSlaveAddressList(),
					R.drawable.default_image_48);
		}
		viewHolderItem.playbillHdIcon.setVisibility(View.GONE);
	}

	/**
	 * A type 1 task in edit state 2 whose parent has episodes shows the parent's poster URL
	 * instead of its own.
	 */
	private void loadPoster(DownloadDetail downloadDetialBean,
			ViewHolder viewHolderItem) {
		String url = downloadDetialBean.getPosterURL();
		final boolean sameParent = 1 == downloadDetialBean
				.getDownloadType();
		boolean showParent = false;
		if (sameParent && 2 == editState) {
			final String parentId = downloadDetialBean.getParentId();
			final int episodeCount = listener.countEpisodes(parentId);
			if (episodeCount > 0) {
				showParent = true;
			}
		}
		if (showParent) {
			url = downloadDetialBean.getParentPosterURL();
		}
		OTTGlide ottGlide = new OTTGlide();
		if (DeviceInfo.isPad()) {
			ottGlide.display(
					context,
					viewHolderItem.posterImage,
					url,
					downloadDetialBean.getHCSSlaveAddressList(),
					R.drawable.default_image_vertical_168);
		} else {
			ottGlide.display(context, viewHolderItem.posterImage, url,
					downloadDetialBean.getHCSSlaveAddressList(),
					R.drawable.default_image_48_2);
		}

		// Rating and HD icon are hidden on every bind.
		viewHolderItem.contentRate.setVisibility(View.GONE);
		viewHolderItem.hdIcon.setVisibility(View.GONE);
	}

	/**
	 * Runs once per inflated layout; layout and icon are the base holder's check-state views. The
	 * activity divider is looked up only on pads in view mode 0.
	 */
	public void bindViews(Context context, int viewMode,
			ViewHolder viewHolderItem, View convertView) {
		viewHolderItem.deleteText = (TextViewExt) convertView
				.findViewById(R.id.mytv_text_item_delete);
		viewHolderItem.posterLayout = (RelativeLayoutExt) convertView
				.findViewById(R.id.layout_poster);
		viewHolderItem.vodLayout = convertView.findViewById(R.id.vod_layout);
		viewHolderItem.posterImage = (ImageViewExt) convertView
				.findViewById(R.id.imageview_poster);
		viewHolderItem.hdIcon = (ImageViewExt) convertView
				.findViewById(R.id.imageview_hd_icon);
		viewHolderItem.contentName = (TextViewExt) convertView
				.findViewById(R.id.textview_content_name);
		viewHolderItem.contentRate = (TextViewExt) convertView
				.findViewById(R.id.textview_content_rate);
		viewHolderItem.secondLine = (TextViewExt) convertView
				.findViewById(R.id.textview_second_line);
		viewHolderItem.thirdLine = (TextViewExt) convertView
				.findViewById(R.id.textview_third_line);
		viewHolderItem.progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressbar);
		viewHolderItem.layout = (RelativeLayoutExt) convertView
				.findViewById(R.id.layout_delete_state);
		viewHolderItem.icon = (ImageViewExt) convertView
				.findViewById(R.id.imageview_delete_state);

		viewHolderItem.statusLayout = convertView
				.findViewById(R.id.download_status_layout);

		viewHolderItem.statusIcon = (ImageViewExt) convertView
				.findViewById(R.id.download_status);
		viewHolderItem.backLayout = convertView.findViewById(R.id.back_layout);
		viewHolderItem.frontLayout = convertView.findViewById(R.id.front_layout);
		viewHolderItem.divideLine = (ImageViewExt) convertView
				.findViewById(R.id.divide_line);
		viewHolderItem.playbillLayout = convertView.findViewById(R.id.playbill_layout);
		viewHolderItem.playbillPoster = (ImageViewExt) convertView
				.findViewById(R.id.playbill_poster);
		viewHolderItem.playbillHdIcon = (ImageViewExt) convertView
				.findViewById(R.id.playbill_hd_icon);

		if (DeviceInfo.isPad()) {
			viewHolderItem.playbillPosterLayout = (RelativeLayoutExt) convertView
					.findViewById(R.id.playbill_poster_layout);
			viewHolderItem.seriesPosterImage = (ImageViewExt) convertView
					.findViewById(R.id.poster_series_imageview);
			viewHolderItem.playbillPosterBg = (ImageViewExt) convertView
					.findViewById(R.id.playbill_poster_bg);
			if (viewMode == 0) {
				viewHolderItem.activityDivider = (ImageViewExt) convertView
						.findViewById(R.id.imageview_activity_divider);
			}
		}

		// The progress bar is colored once here, so rebinding a row needs no recoloring.
		ProgressDrawableUtil.setProgressBarColors(context.getResources(),
				viewHolderItem.progressBar, R.color.C03, R.color.C05);
	}

	/**
	 * Both posters are cleared first so a recycled row loses its tint, then the tint is reapplied
	 * only when state is true. Callers pass a resolved color value.
	 */
	public void applyColorFilter(boolean state, ViewHolder viewHolderItem,
			int colorRes) {
		viewHolderItem.playbillPoster.clearColorFilter();
		viewHolderItem.posterImage.clearColorFilter();
		if (state) {
			viewHolderItem.playbillPoster.setColorFilter(colorRes);
			viewHolderItem.posterImage.setColorFilter(colorRes);
		}
	}
}
