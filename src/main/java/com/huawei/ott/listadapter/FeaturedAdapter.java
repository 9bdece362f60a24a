/*
 * Feeds a list view where each row shows one featured subject and its VOD items. addData appends
 * raw SubjectVODList rows and converts the same batch into display models: a HorizontalFeature on
 * pads, a FeatureSection otherwise. The model list grows in step with the raw list, so index i in
 * one matches index i in the other. getView binds the model at the row's position and wires its
 * clicks. The subject-level click opens a subject detail screen with the subject as JSON, and an
 * item click opens the VOD detail screen and records a view behavior.
 */
package com.huawei.ott.listadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.composite.horizontalfeatureview.view.FeatureItemListener;
import com.huawei.ott.composite.horizontalfeatureview.view.HorizontalFeatureView;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureListener;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureView;
import com.huawei.ott.feature.horizontal.FeaturePictureParam;
import com.huawei.ott.feature.horizontal.HorizontalFeature;
import com.huawei.ott.feature.vertical.FeatureSection;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.recommend.activity.FeaturedVideoDetailActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.convert.CompositeTopicHorizontalUtil;
import com.huawei.ott.service.convert.CompositeTopicVerticalUtil;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class FeaturedAdapter extends BaseAdapter {

    private static String TAG = FeaturedAdapter.class.getSimpleName();

    /**
     * Raw rows that getCount and getItem read, so their size decides which positions getView asks
     * the model lists for.
     */
    private List<SubjectVODList> subjectVodLists;

    /**
     * Only one of these two lists is filled, chosen by DeviceInfo.isPad(). getView indexes it with
     * the same position as subjectVodLists, so it must be appended in the same order and at the
     * same time.
     */
    private List<FeatureSection> verticalItems = new ArrayList();
    private List<HorizontalFeature> horizontalItems = new ArrayList();

    private Activity activity;

    public FeaturedAdapter(Activity activity) {
        subjectVodLists = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Converts only the batch just appended, adding its models after the existing ones so their
     * indexes match subjectVodLists after addAll. For example, 3 existing rows plus a batch of 2
     * yields models at indexes 3 and 4. A null or empty batch adds nothing.
     */
    private void buildItems(List<SubjectVODList> subjectVodLists) {

        if (CollectionUtil.isEmpty(subjectVodLists)) {
            return;
        }

        for (int i = 0; i < subjectVodLists.size(); i++) {
            SubjectVODList featureTopicMessage = subjectVodLists.get(i);

            Subject subject = featureTopicMessage.getSubject();

            String posterSuffix;

            // The suffix is chosen per device and passed, together with the poster and slave
            // address list, into the background picture parameter.
            if (DeviceInfo.isPad()) {
                posterSuffix = "_0_L";
            } else {
                posterSuffix = "_0_XL";
            }
            // This device branch must agree with the one in getView, because getView reads from
            // whichever model list is filled here.
            if (DeviceInfo.isPad()) {
                CompositeTopicHorizontalUtil topicHorizontalUtil = new CompositeTopicHorizontalUtil();

                HorizontalFeature feature = new HorizontalFeature(subject.getName(), true);
                feature.setDescription(
                        StringResolver.getInstance().resolve(activity.getResources(), R.string.featured));
                feature.setBgPicture(new FeaturePictureParam(SubjectMining.getPoster(subject),
                        SubjectMining.getHCSSlaveAddressList(subject), posterSuffix));
                feature.setItemList(
                        topicHorizontalUtil.convertVodToViewItemData(featureTopicMessage.getVODList()));

                horizontalItems.add(feature);
            } else {
                // The vertical branch mirrors the horizontal one but uses the vertical-package
                // FeaturePictureParam, which shares its simple name with the imported horizontal
                // one and is therefore fully qualified.
                CompositeTopicVerticalUtil topicVerticalUtil = new CompositeTopicVerticalUtil();

                FeatureSection section = new FeatureSection(subject.getName(), true);
                section.setDescription(StringResolver.getInstance().resolve(activity.getResources(), R.string.featured));
                section.setBgPicture(new com.huawei.ott.feature.vertical.FeaturePictureParam(
                        SubjectMining.getPoster(subject),
                        SubjectMining.getHCSSlaveAddressList(subject), posterSuffix));
                section.setItems(topicVerticalUtil.convertVodToViewItemData(featureTopicMessage.getVODList()));

                verticalItems.add(section);
            }
        }
    }

    @Override
    public int getCount() {
        return CollectionUtil.isEmpty(subjectVodLists) ? 0 : subjectVodLists.size();
    }

    @Override
    public SubjectVODList getItem(int position) {
        return subjectVodLists != null ? subjectVodLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        FeaturedViewHolder holder;
        // Holder pattern: on a new view, only the field matching the device type is looked up, and
        // the holder is stored as the tag so recycled views skip findViewById.
        if (convertView == null) {
            holder = new FeaturedViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_featuredvideos_item, null);

            if (DeviceInfo.isPad()) {
                holder.horizontalView = (HorizontalFeatureView) convertView.findViewById(R.id.featured_videos_item);
            } else {
                holder.verticalView =
                        (VerticalFeatureView) convertView.findViewById(R.id.featured_videos_item);
            }

            convertView.setTag(holder);
        } else {
            holder = (FeaturedViewHolder) convertView.getTag();
        }

        // If getItem yields null, the view is returned without binding data or listeners.
        final SubjectVODList subjectVodList = getItem(position);
        if (null == subjectVodList) {
            return convertView;
        }

        // A new listener is created on every bind and captures this row's SubjectVODList, so
        // clicks on a recycled view act on the row it currently shows.
        if (DeviceInfo.isPad()) {
            holder.horizontalView.setData(horizontalItems.get(position), new FeatureItemListener() {
                @Override
                public void onViewAllClick() {
                    openSubject(subjectVodList.getSubject());
                }

                @Override
                public void onItemClick(View v, int position, String id) {
                    openVod(subjectVodList, position);
                }
            });
        } else {

            holder.verticalView.setData(verticalItems.get(position), new VerticalFeatureListener() {
                @Override
                public void onArrowClick() {
                    openSubject(subjectVodList.getSubject());
                }

                @Override
                public void onItemClick(View v, int position, String id) {
                    openVod(subjectVodList, position);
                }
            });
        }
        return convertView;
    }

    class FeaturedViewHolder {
        private VerticalFeatureView verticalView;
        private HorizontalFeatureView horizontalView;
    }

    /**
     * Looks up the clicked VOD by item index; for example, a click on item 2 of a 5-VOD row reads
     * vodList.get(2). vodId stays "" and cpId stays null when the list is empty or the entry is
     * null. The detail screen is started either way.
     */
    private void openVod(SubjectVODList featureTopicMessage, int position) {
        Subject subjectDetail = featureTopicMessage.getSubject();
        List<VOD> vodList = featureTopicMessage.getVODList();

        String vodId = "";
        String cpId = null;
        // 当点击VOD条目Subject detail 列表不为空
        if (!CollectionUtil.isEmpty(vodList)) {
            VOD vod = vodList.get(position);
            if (null != vod) {
                vodId = vod.getId();
                cpId = vod.getCpId();
            }
        }

        Intent intentToPageVodDetailActivity = new Intent();
        intentToPageVodDetailActivity.setClassName(activity, VodHelper.getDetailActivityName());
        intentToPageVodDetailActivity.putExtra("VODId", vodId);
        // cpId is added as an extra only when it is non-empty, so the detail screen sees no "cpId"
        // key otherwise.
        if (!TextUtils.isEmpty(cpId)) {
            intentToPageVodDetailActivity.putExtra("cpId", cpId);
        }
        intentToPageVodDetailActivity.putExtra("hasBottomTab", true);

        // featured影片信息
        intentToPageVodDetailActivity.putExtra("subjectId", subjectDetail.getId());
        activity.startActivity(intentToPageVodDetailActivity);

        // CHECKSTYLE:OFF
        ViewDetail detail = new ViewDetail();
        detail.setContentCode(vodId);
        detail.setBusinessType("1");
        detail.setSource("2");
        MsaUBD.getInstance().recordBehavior(detail);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
        // CHECKSTYLE:ON
    }

    /**
     * A null subject does nothing. Otherwise the whole subject is serialised with JsonParse and
     * passed under "SUBJECT_JSON_KEY".
     */
    private void openSubject(Subject subject) {
        if (subject != null) {
            Intent intent = new Intent();
            intent.setClassName(activity, FeaturedVideoDetailActivity.class.getName());
            intent.putExtra("SUBJECT_JSON_KEY", JsonParse.toJsonString(subject));
            activity.startActivity(intent);

            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, FeaturedVideoDetailActivity.class.getName());
        }
    }

    /**
     * The steps run in order: raw rows are appended first, then the same batch is converted, and
     * only then is the list notified. This keeps both lists the same length before any getView
     * call.
     */
    public void addData(List<SubjectVODList> subjectVodLists) {
        this.subjectVodLists.addAll(subjectVodLists);
        buildItems(subjectVodLists);
        notifyDataSetChanged();
    }

    /**
     * Empties the raw rows and both model lists together, so later addData calls restart indexing
     * at zero. When the raw list is already empty, nothing is touched.
     */
    public void clear() {
        if (!CollectionUtil.isEmpty(subjectVodLists)) {
            subjectVodLists.clear();
            verticalItems.clear();
            horizontalItems.clear();
        }
    }
}
