/*
 * Each row shows one ContentRecommend as a horizontal NarrowListView of its recommended VODs.
 * getView inflates adapter_recommend_item once per row and caches the list view in a
 * RecommendHolder. bindRecommend converts the VODs to NarrowListItem data, wraps them in a
 * non-editable PLlistGroup titled with the content name, and attaches a new listener. "View all"
 * opens the topic screen when TopicService returns a topic for the content id, and otherwise opens
 * a PhoneRecmMoreActivity subject page. Tapping an item opens that VOD's detail page and records a
 * ViewDetail behavior entry.
 */
package com.huawei.ott.listadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.resource.narrowlist.model.NarrowListItem;
import com.huawei.ott.resource.narrowlist.model.PLlistGroup;
import com.huawei.ott.composite.narrowlistview.view.NarrowListListener;
import com.huawei.ott.composite.narrowlistview.view.NarrowListView;
import com.huawei.ott.model.gw.node.ContentRecommend;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.recommend.activity.PhoneRecmMoreActivity;
import com.huawei.ott.module.vod.topic.VODTopicActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.convert.CompositePLlistUtil;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecommendAdapter extends BaseAdapter {
	private static String TAG = RecommendAdapter.class.getSimpleName();
	private List<ContentRecommend> recommends = new ArrayList<ContentRecommend>();
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Captured when the adapter is built and passed to startSubjectActivity on every "view all"
	 * fallback navigation.
	 */
	private long startTime;
	public RecommendAdapter(Activity activity,
			List<ContentRecommend> recommends) {
		this.activity = activity;
		this.recommends = recommends;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		startTime = System.currentTimeMillis();
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(recommends) ? 0 : recommends.size();
	}

	@Override
	public Object getItem(int position) {
		if (recommends != null) {
			return recommends.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendHolder holder = null;
		// This read comes before the view check; only positions below getCount are requested, and
		// getCount is zero for a null list.
		final ContentRecommend recommend = recommends.get(position);
		if (convertView == null) {
			holder = new RecommendHolder();
			convertView = inflater.inflate(R.layout.adapter_recommend_item,
					null);
			holder.recommendList = (NarrowListView)convertView
					.findViewById(R.id.recommend_horPosterList);
			convertView.setTag(holder);
		} else {
			holder = (RecommendHolder) convertView.getTag();
		}

		if (recommend != null) {
			bindRecommend(recommend, holder);
		}

		return convertView;
	}

	private void bindRecommend(final ContentRecommend recommend,
			RecommendHolder holder) {
		
		// The cast requires getRecList to hold an ArrayList (or null) at runtime; any other List
		// type throws ClassCastException.
		ArrayList<VOD> vodlist = (ArrayList<VOD>) recommend.getRecList();
		List<NarrowListItem> data = new CompositePLlistUtil().convertVodToViewItemData(vodlist);
		PLlistGroup plLlistGroup = new PLlistGroup(recommend.getContentName(), true);
		plLlistGroup.setEditable(false);
		plLlistGroup.setItems(data);
		// A new listener is set on each bind and captures this row's recommend, so a recycled
		// row's clicks act on the content it currently shows.
		holder.recommendList.setData(plLlistGroup, new NarrowListListener() {

			@Override
			public void onViewAllClick() {
				// Taps that DealSecondClickUtil reports as a fast double click are ignored.
				if(DealSecondClickUtil.isFastDoubleClick())
					return;
				Subject subject=new Subject();
				subject.setId(recommend.getContentId());
				// Only the content id is set on the Subject; if openTopic starts the topic screen,
				// the subject page below is skipped.
				boolean isOpen = openTopic(subject);
				if (isOpen) {
					return;
				}
				
				String entrance = NavigationHelper.getEntranceFromName(recommend
						.getContentName());
				NavigationHelper.startSubjectActivity(activity,
						PhoneRecmMoreActivity.class,
						recommend.getContentName(), recommend.getContentId(),
						entrance, null, true, startTime,null);
			}

			@Override
			public void onItemClick(View v, int position, String categoryId) {
				if(DealSecondClickUtil.isFastDoubleClick())
					return;
				// An empty or null recommendation list ends the tap before position is used as an
				// index.
				if (CollectionUtil.isEmpty(recommend
						.getRecList())) {
					return;
				}
				String entrance = NavigationHelper.getEntranceFromName(recommend
						.getContentName());
				// The tapped index is applied directly to getRecList, which assumes
				// convertVodToViewItemData keeps the list order.
				VOD vod = recommend.getRecList().get(position);
				if (vod == null) {
					return;
				}

				VodHelper.startVodDetail(activity, vod.getId(), entrance,
						recommend.getRecmActionId(), vod.getCpId(), null);
				
				ViewDetail viewDetail = new ViewDetail();
				viewDetail.setContentCode(vod.getId());
				viewDetail.setBusinessType("1");
				viewDetail
						.setSource("3");
				// Entrance and recommendation action id are added to the record only when an
				// entrance was found; content code, business type and source are set in every
				// case.
				if (!TextUtils.isEmpty(entrance)) {
					viewDetail.setEntrance(entrance);
					viewDetail.setRecmActionId(recommend.getRecmActionId());
				}
				DebugLog.info(TAG, viewDetail.toString() + "viewDetail: " + viewDetail.getEntrance()
						+ " | " + viewDetail.getSource() + " | "
						+ viewDetail.getRecmActionId());
				MsaUBD.getInstance().recordBehavior(viewDetail);
			}
			
		});	
	}

	class RecommendHolder {
		private NarrowListView recommendList;
	}
	
	/**
	 * Looks up a Topic by the subject id. If one is found, it starts VODTopicActivity with the
	 * topic and subject serialized to JSON under "vod_topic" and "vod_subject", records a
	 * ViewDetail, and returns true. A null topic returns false with no side effects.
	 */
	private boolean openTopic(Subject subject) {
		
		
	
		Topic topic = TopicService.getInstance().getTopic(subject.getId());
		if (topic != null) {
			Intent intent = new Intent();
			intent.setClassName(activity, VODTopicActivity.class.getName());
			intent.putExtra("vod_topic", JsonParse.toJsonString(topic));
			intent.putExtra("vod_subject", JsonParse.toJsonString(subject));
			activity.startActivity(intent);
			// 增加UBD采集
			ViewDetail viewDetail = new ViewDetail();
			viewDetail.setContentCode(subject.getId());
			viewDetail.setBusinessType("6");
			viewDetail
					.setSource("2");
			MsaUBD.getInstance().recordBehavior(viewDetail);

			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
					VODTopicActivity.class.getName());
			return true;
		}
		return false;
	}
}
