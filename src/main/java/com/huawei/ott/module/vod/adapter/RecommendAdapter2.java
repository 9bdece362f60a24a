/*
 * Lists recommended VOD items, each as a poster with its title, and opens the VOD detail screen
 * when an item is tapped. getView inflates and sizes a row only when no recycled view is given,
 * caching its child views in a holder stored as the view's tag. Every call then reloads the
 * poster, sets the title and replaces the click listener so it targets the current position. A
 * click starts the detail activity and records two user-behavior events, one for the detail view
 * and one for the page switch, whose stay time is measured from the adapter's creation.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecommendAdapter2 extends BaseAdapter {
    private static final String TAG = RecommendAdapter2.class.getSimpleName();
    private Context context;

    private List<VOD> vodList;

    private String subjectId = null;

    /**
     * 适配器的创建时间，用于计算页面停留时长
     * */
    private long createTime = 0;

    public RecommendAdapter2(Context context, List<VOD> vodList,
            String subjectId) {
        this.context = context;
        this.vodList = vodList;
        this.subjectId = subjectId;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // vodList must be non-null here; the constructor and setVodList store it as given.
        return vodList.size();
    }

    @Override
    public Object getItem(int position) {
        return vodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.fragment_vod_more_recommend_item, parent, false);
            holder = new RecommendViewHolder();
            holder.poster = (ImageViewExt) view
                    .findViewById(R.id.recommend_item_poster);
            holder.label = (TextViewExt) view
                    .findViewById(R.id.recommend_item_label);
            holder.posterContainer = (FrameLayoutExt) view
                    .findViewById(R.id.recommend_item_poster_container);

            // Sizing runs only for newly inflated rows, so recycled rows keep the sizes from
            // inflation. Width example: with a long screen side of 2000 px and a margin dimension
            // of 15 px, (2000 - 15*4) / 5 - 15 = 388 - 15 = 373 px.
            if (DeviceInfo.isPad()) {
                // 平板: 按屏幕长边减去边距后五等分计算海报宽度，高度按比例缩放
                int returnWidth = (Math.max(
                        DensityUtil.getScreenHeight(OTTApplication
                                .getInstance()), DensityUtil
                                .getScreenWidth(OTTApplication.getInstance()))
                        - OTTApplication
                                .getInstance()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.alla_cart_pad_subscribe_margin_15)
                        * 4)
                        / 5
                        - OTTApplication
                                .getInstance()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.alla_cart_pad_subscribe_margin_15);
                // Keeps the poster at the ratio of the feature_detail_item height and width
                // dimensions, multiplying before dividing so integer division truncates only once;
                // e.g. height 240 and width 160 with a 373 px poster give 240*373/160 = 559 px.
                int returnheight = OTTApplication
                        .getInstance()
                        .getResources()
                        .getDimensionPixelSize(
                                R.dimen.feature_detail_item_height)
                        * returnWidth
                        / OTTApplication.getInstance().getResources()
                                .getDimensionPixelSize(
                                        R.dimen.feature_detail_item_width);

                holder.poster.getLayoutParams().width = returnWidth;
                holder.poster.getLayoutParams().height = returnheight;

                // Only the container's width is changed; its height is left to the layout.
                holder.posterContainer.getLayoutParams().width = returnWidth;
            } else {
                // On phones the poster keeps its layout size and only the container's margins
                // change: half of margin_six on the left, top and right, e.g. 12 px gives 6 px,
                // and 0 at the bottom.
                int dimenOneSide = OTTSDK
                        .getApplicationContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.margin_six);
                int dimenMargin = dimenOneSide / 2;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.posterContainer
                        .getLayoutParams();
                layoutParams.setMargins(dimenMargin, dimenMargin, dimenMargin,
                        0);
            }

            view.setTag(holder);
        } else {
            holder = (RecommendViewHolder) view.getTag();
        }

        int placeholderImage = R.drawable.default_image_96_2;
        if (DeviceInfo.isPad()) {
            placeholderImage = R.drawable.default_image_vertical_168;
        }
        // The poster is loaded on every call, not only on inflation, because a recycled row still
        // shows its previous item's image.
        new OTTGlide().display(context, holder.poster, VODMining.getPoster(vodList.get(position)),VODMining.getHCSSlaveAddressList(vodList.get(position)), placeholderImage);
        // 标题
        holder.label.setText(vodList.get(position).getName());
        // 点击监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is set on every getView call and captures that call's position,
                // so a recycled row opens the item it now shows.
                Intent intent = new Intent();
                intent.setClassName(context, VodHelper.getDetailActivityName());
                intent.putExtra("hasBottomTab", true);
                // The detail activity is started even when the item or its id is null, with only
                // hasBottomTab in the intent; cpId is added only when non-empty, while subjectId
                // is passed as stored, possibly null.
                if (vodList.get(position) != null) {
                    String vodId = vodList.get(position).getId();
                    if (vodId != null) {
                        intent.putExtra("VODId", vodId);
                        if (!TextUtils.isEmpty(vodList.get(position).getCpId())) {
                            intent.putExtra("cpId", vodList.get(position).getCpId());
                        }
                        intent.putExtra("subjectId", subjectId);
                        // 记录详情浏览行为
                        ViewDetail viewDetail = new ViewDetail();
                        // The detail-view event is recorded only for items with a non-null id.
                        viewDetail.setContentCode(vodId);
                        viewDetail.setBusinessType("1");
                        viewDetail.setSource("2");
                        MsaUBD.getInstance().recordBehavior(viewDetail);
                    }
                }
                context.startActivity(intent);

                //UBD Switch Page
                SwitchPage switchPage = new SwitchPage();
                // pageFrom is always the VOD home fragment's class name, whatever screen hosts
                // this adapter.
                switchPage.setPageFrom(VODHomeFragment.class.getSimpleName());
                switchPage.setPageTo(VodHelper.getDetailActivityName());
                // Stay time counts whole seconds from the adapter's creation, not from when the
                // row was shown; integer division drops the remainder, so 12,345 ms gives "12".
                String stayTime = "" + (System.currentTimeMillis() - createTime) / 1000;
                switchPage.setStayTime(stayTime);
                MsaUBD.getInstance().recordBehavior(switchPage);
                DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
            }
        });
        return view;
    }

    private class RecommendViewHolder {
        ImageViewExt poster;
        TextViewExt label;
        FrameLayoutExt posterContainer;
    }

    public List<VOD> getVodList() {
        return vodList;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the rows
     * to refresh.
     */
    public void setVodList(List<VOD> vodList) {
        this.vodList = vodList;
    }
}
