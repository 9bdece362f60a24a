/*
 * Backs a download list or grid. It keeps its own copy of the task list, builds each row through
 * the base helpers, and sends delete and status clicks to the listener using the row position
 * stored in view tags. The edit state picks the layout and view mode, and decides whether series
 * rows show episode counts. refreshItem rebinds one visible row in place without notifying the
 * whole list.
 */
package com.huawei.ott.module.mytv.download;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.composite.player.bean.DownloadDetail;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 下载列表适配器
 */
public class DownloadListAdapter extends BaseDownloadAdapter implements
		View.OnClickListener {
	private static final String logTag = DownloadListAdapter.class
			.getSimpleName();

	/**
	 * setDownloadTasks replaces the whole contents and refreshItem replaces single entries.
	 */
	private final List<DownloadTaskInfo> downloadTasks = new ArrayList<DownloadTaskInfo>();

	public DownloadListAdapter(Context context, DownloadActionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 创建或复用条目视图并绑定数据
	 * 
	 * @param index
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View buildItemView(final int index, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The layout is chosen only at inflation, so a recycled view keeps the layout it was built
		// with; the holder is stored in the view's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// PAD下载编辑状态使用专用布局
			if (DeviceInfo.isPad() && 1 == editState) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_my_download_swipe, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_my_history_swipe, parent, false);
			}
			bindViews(context, getViewMode(), viewHolder,
					convertView);
			bindAngleViews(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 如果是GridView的StickHeader,直接返回
		if (DeviceInfo.isPad() && MyCommonTools.isStickyGrid(parent)) {
			// Sticky headers in pad grids return before any binding. Below this point, parent must
			// be an AbsListView for the check-state lookup.
			return convertView;
		}

		// 获取业务元素数据
		final DownloadTaskInfo task = (DownloadTaskInfo) getItem(index);
		// 设置处于编辑模式下的状态
		updateCheckState(((AbsListView) parent).isItemChecked(index),
				viewHolder);
		// 设置绑定操作的事件
		bindTags(viewHolder, index);
		// 绑定海报
		bindPoster(task, viewHolder);
		// 绑定文本信息
		bindItem(index, task, viewHolder);
		return convertView;
	}

	/**
	 * 根据下载类型设置第二行内容，剧集编辑状态下显示剧集数
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	private void bindSeriesInfo(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// On phones the arrow is hidden first and shown again only for series rows, so recycled
		// rows lose it.
		if (!DeviceInfo.isPad()) {
			viewHolder.angleRight.setVisibility(View.GONE);
		}
		final int downloadType = DownloadTaskUtils
				.getDownloadType(downloadTask);
		// 剧集编辑状态下作为剧集处理
		if ((1 == downloadType || 4 == downloadType)
				&& 2 == editState) {
			final String parentId = DownloadTaskUtils
					.getParentId(downloadTask);
			// For example, 3 episodes fills the videos string with "3". For type 4 the title is
			// also replaced, which works because bindText sets the title before it calls here.
			final int episodeCount = listener.countEpisodes(parentId);
			if (episodeCount > 0) {
				if (!DeviceInfo.isPad()) {
					// 显示剧集更多箭头
					viewHolder.angleRight.setVisibility(View.VISIBLE);
				}
				if (4 == downloadType) {
					viewHolder.contentName.setText(DownloadTaskUtils
							.getParentPVRName(downloadTask));
				}
				viewHolder.secondLine.setText(StringResolver
						.getInstance()
						.getString(context.getResources(),
								R.string.videos, String.valueOf(episodeCount)));
				viewHolder.secondLine.setVisibility(View.VISIBLE);
			} else {
				// 恢复为默认的属性
				bindSecondLine(downloadTask, viewHolder);
			}
		} else {
			// 恢复为默认的属性
			bindSecondLine(downloadTask, viewHolder);
		}
	}

	/**
	 * 设置最后一行
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	private void bindLastLine(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		final DownloadDetail downloadDetail = DownloadTaskUtils
				.getDownloadDetail(downloadTask);
		// Without details, the third line is left unchanged.
		if (downloadDetail == null) {
			return;
		}
		final String taskState = DownloadTaskUtils.getState(downloadTask);
		// 已完成状态显示大小
		if ("3".equals(taskState)) {
			long totalSize = 0;
			final int downloadType = DownloadTaskUtils
					.getDownloadType(downloadTask);
			// Series rows in edit state 2 show the parent's total size from the listener; other
			// rows show this task's size in MB, so 120 is shown as 120 followed by the flow_m
			// suffix.
			if ((1 == downloadType || 4 == downloadType)
					&& 2 == editState) {
				totalSize = listener
						.getParentDownloadSize(downloadDetail.getParentId());
			} else {
				totalSize = DownloadTaskManager.getInstance().getDownloadSizeMB(
						downloadTask.getTaskId());
			}
			final String downloadByte = StringResolver.getInstance()
					.resolveString(context.getResources(), R.string.flow_m);
			viewHolder.thirdLine.setText(totalSize + downloadByte);
		} else {
			final String lastState = DownloadTaskUtils
					.getLastState(downloadTask);
			final String statusText = DownloadTaskManager.getInstance()
					.getStatusText(downloadTask);
			// State "4", or state "1" whose last state was "4", gets the highlighted status text;
			// every other state shows it plain.
			if ("4".equals(taskState)
					|| ("4".equals(lastState) && "1".equals(taskState))) {
				SpannableStringBuilder builder = DownloadTaskManager
						.getInstance().highlightFailed(statusText);
				viewHolder.thirdLine.setText(builder);
			} else {
				viewHolder.thirdLine.setText(statusText);
			}

		}
		viewHolder.thirdLine.setVisibility(View.VISIBLE);
	}

	/**
	 * 替换所有的元素
	 * 
	 * @param downloadTaskList
	 */
	public void setDownloadTasks(final List<DownloadTaskInfo> downloadTaskList) {
		// The tasks are copied into the adapter's own list, so later changes to the caller's list
		// do not reach the adapter.
		downloadTasks.clear();
		downloadTasks.addAll(downloadTaskList);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so rows change only when they are next bound; refreshItem also
	 * checks this state.
	 */
	public void setEditState(final int state) {
		DebugLog.debug(logTag, "setEditState");
		this.editState = state;
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(downloadTasks) == true ? 0 : downloadTasks
				.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range throws from the list.
		return downloadTasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Pads outside view mode 1 return the plain row. Otherwise the inflated root must be an
		// ItemMenuView and parent must be a FocusManager, or the casts throw.
		if (DeviceInfo.isPad() && 1 != getViewMode()) {
			return buildItemView(position, convertView, parent);
		} else {
			final ItemMenuView itemMenuView = (ItemMenuView) buildItemView(
					position, convertView, parent);
			itemMenuView.setFocusManager((ItemMenuView.FocusManager) parent);
			return itemMenuView;
		}
	}

	@Override
	public void onClick(View v) {
		DebugLog.info(logTag, "[Behavior]", "view.getId()=" + v.toString());
		// The tag is the Integer position set in bindTags at the last bind.
		final int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.mytv_text_item_delete:
			listener.onDeleteClick(position);
			break;
		case R.id.download_status_layout:
			// 从右边点击
			listener.onStatusClick(position, false);
			break;
		case R.id.front_layout:
			// 从左边点击
			listener.onStatusClick(position, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 不用实现
	 */
	@Override
	public void configurePinnedHeader(View cardView, int position) {
	}

	@Override
	protected boolean isSectionHeader(int position) {
		// Every row except position 0 counts as a section header.
		return position > 0;
	}

	/**
	 * 绑定标题、第二行和最后一行
	 * 
	 * @param downloadTask
	 * @param viewHolder
	 */
	private void bindText(DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {

		// The title color follows isLongRunning.
		MyCommonTools.setTextEnabledColor(viewHolder.contentName,
				DownloadTaskManager.getInstance().isLongRunning(downloadTask));
		final String title = DownloadTaskUtils.getName(downloadTask);
		viewHolder.contentName.setText(title);
		bindSeriesInfo(downloadTask, viewHolder);
		bindLastLine(downloadTask, viewHolder);
	}

	/**
	 * 绑定右侧的状态按钮
	 * 
	 * @param position
	 * @param viewHolder
	 */
	private void bindStatusButton(int position, ViewHolder viewHolder) {
		// The button shows only in edit state 1 outside edit mode. State "0" gets the pause icon
		// and any other state the download icon, each with its own pad drawable.
		if (1 == editState && !editMode) {
			viewHolder.statusLayout.setVisibility(View.VISIBLE);
			final DownloadTaskInfo downloadTask = ((DownloadTaskInfo) getItem(position));
			if (downloadTask != null) {
				final String state = DownloadTaskUtils.getState(downloadTask);

				int downloadResId = R.drawable.download_body_48;
				if ("0".equals(state)) {
					downloadResId = R.drawable.pause_body_48;
					// pad 暂停按钮图片资源有区别
					if (DeviceInfo.isPad()) {
						downloadResId = R.drawable.suspend_32;
					}
				} else {
					// pad 下载按钮图片资源有区别
					if (DeviceInfo.isPad()) {
						downloadResId = R.drawable.download_32;
					}
				}
				viewHolder.statusIcon.setImageDrawable(ViewBackgrounds.getInstance()
						.resolveDrawable(context.getResources(), downloadResId));
			}
		} else {
			// Phones keep the button's space with INVISIBLE, while pads collapse it with GONE.
			if (DeviceInfo.isPad()) {
				viewHolder.statusLayout.setVisibility(View.GONE);
			} else {
				viewHolder.statusLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 根据不同的状态布局子元素
	 * 
	 * @param position
	 * @param downloadTask
	 * @param viewHolder
	 */
	private void bindItem(int position, DownloadTaskInfo downloadTask,
			ViewHolder viewHolder) {
		// bindStatus runs after applyDivider, so on phones it hides the divider lines of
		// unfinished tasks.
		if (viewHolder == null || downloadTask == null) {
			return;
		}
		// 绑定标题和文本信息
		bindText(downloadTask, viewHolder);
		// 进行分割线的展示
		applyDivider(editState, position, viewHolder, editMode, getCount());
		// 根据任务状态应用尺寸与进度条
		bindStatus(downloadTask, viewHolder);
		// 右侧状态按钮
		bindStatusButton(position, viewHolder);

		final int colorRes = ColorResolver.getInstance().resolveColor(
				context.getResources(), R.color.C19);
		// 编辑状态下的海报颜色
		applyColorFilter(editMode, viewHolder, colorRes);
		// 处理PAD下的分割线和进度条间隔
		applyPadMargin(viewHolder, position, getViewMode());
	}

	/**
	 * 绑定事件
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void bindTags(ViewHolder viewHolder, int position) {
		// Tags are reset on every bind because a recycled view may have held a different position.
		viewHolder.deleteText.setTag(Integer.valueOf(position));
		viewHolder.deleteText.setOnClickListener(this);
		viewHolder.frontLayout.setTag(Integer.valueOf(position));
		viewHolder.frontLayout.setOnClickListener(this);
		viewHolder.statusLayout.setTag(Integer.valueOf(position));
		viewHolder.statusLayout.setOnClickListener(this);
	}

	/**
	 * 根据当前状态返回分配的模式
	 */
	private int getViewMode() {
		// Edit state 1 gives view mode 0 inside DownloadListActivity and 1 elsewhere; any other
		// state gives -1.
		if (1 == editState) {
			if (context instanceof DownloadListActivity) {
				return 0;
			}
			return 1;
		}
		return -1;
	}

	/**
	 * 刷新条目UI
	 * 
	 * @param downloadTask
	 *            新的任务数据
	 * @param absListView
	 *            ListView或者GridView
	 * @param position
	 *            位置
	 */
	public void refreshItem(final DownloadTaskInfo downloadTask,
			final AbsListView absListView, final int position) {
		if (absListView == null) {
			return;
		}
		// 参数校验
		if (downloadTask == null || CollectionUtil.isEmpty(downloadTasks)) {
			return;
		}
		if (downloadTasks.size() <= position) {
			return;
		}
		// Outside edit state 1 nothing is stored or redrawn.
		if (1 != editState) {
			return;
		}

		// 更新列表数据
		downloadTasks.set(position, downloadTask);

		// 如果不是当前显示页面,不需要更新界面
		final int visibleStart = absListView.getFirstVisiblePosition();
		final int visibleEnd = absListView.getLastVisiblePosition();
		// The entry is stored even when it is off screen, but only visible rows are rebound; for
		// example, with first visible 10, position 12 maps to child index 2.
		int indexInPage = position - visibleStart;
		if (indexInPage < 0 || position > visibleEnd) {
			return;
		}
		// 刷新UI
		final View rowView = absListView.getChildAt(indexInPage);
		if (rowView == null) {
			return;
		}
		// Reuses the holder stored by buildItemView and rebinds the text, sizes and status, but
		// not the poster or the check state.
		final ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		bindItem(position, downloadTask, viewHolder);
	}
}
