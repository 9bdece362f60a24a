/*
 * Binds a list of purchased subscriptions into list rows showing a poster, a name, a price and how
 * long the purchase stays valid. getView inflates or recycles a row and caches its views in a
 * ViewHolder. It then fills the row through updatePurchasedItem, which resolves the VOD and lets
 * updateVodContent choose the title, the poster and the line for the expiry text.
 * updatePurchasedItem then resizes the poster, sets the price and calls bindExpiryText. Per-row
 * results pass between these steps through the title, subtitleView and isProductOnly fields, so
 * one row must finish before the next starts.
 */
package com.huawei.ott.module.mytv.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Subscription;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.SubscriptionMining;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class PurchasedVideoAdapter extends BaseAdapter {
    private static final String TAG = PurchasedVideoAdapter.class.getSimpleName();
    private Context context;
    private List<Subscription> subscriptions;
    /**
     * Name for the row being bound: set by updateVodContent, replaced by the adult placeholder
     * string when needed, then read in updatePurchasedItem. It keeps the previous row's value
     * until it is written again.
     */
    private String title;
    /**
     * Line view that receives the expiry text for the current row. It is the second line for
     * products and for most VODs, and the third line when bindSeasonLabel puts a season label on
     * the second.
     */
    private TextView subtitleView;
    /**
     * Positions already filled with data; getView skips these, and clearShownPositions empties the
     * list so they can be filled again.
     */
    private List<Integer> shownPositions = new ArrayList<Integer>();
    /**
     * True when the current row has no VOD. The resize methods read it to choose the poster
     * dimensions.
     */
    private boolean isProductOnly = false;

    public PurchasedVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the backing list; nothing is notified here, so the list redraws after
     * refreshList or another notifyDataSetChanged call.
     */
    public void setSubscriptions(List<Subscription> subscriptions, String title) {
        this.subscriptions = subscriptions;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows instead of throwing.
        return CollectionUtil.isEmpty(subscriptions) ? 0 : subscriptions.size();
    }

    @Override
    public Object getItem(int position) {
        return subscriptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View purchasedItem;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with the parent for layout params but not attached, since the list view
            // adds the row itself.
            purchasedItem = LayoutInflater.from(context).inflate(R.layout.item_purchased_video, parent, false);

            holder.rateView = (TextView) purchasedItem.findViewById(R.id.textview_content_rate);
            holder.thirdLineView = (TextView) purchasedItem.findViewById(R.id.textview_third_line);

            // Price, currency and divider views are looked up only on phones; on pads they stay
            // null, and updatePurchasedItem writes the price into rateView there instead.
            if (!DeviceInfo.isPad()) {
                holder.dividerShort = (ImageView) purchasedItem.findViewById(R.id.ImageView_divider_short);
                holder.dividerShort.setVisibility(View.GONE);
                holder.divider = (ImageView) purchasedItem.findViewById(R.id.ImageView_divider);
                holder.divider.setVisibility(View.VISIBLE);
                holder.priceView = (TextView) purchasedItem.findViewById(R.id.textview_price);
                holder.currencyView = (TextView) purchasedItem.findViewById(R.id.textview_currency_symbol);
                holder.rateView.setVisibility(View.GONE);
                ViewBackgrounds.getInstance().setPressedBackground(purchasedItem, context.getResources(), R.color.C02, R.color.C02, true);
            }

            holder.poster = (ImageView) purchasedItem.findViewById(R.id.imageview_poster);
            holder.seriesPoster = (ImageView) purchasedItem.findViewById(R.id.poster_series);
            holder.hdIcon = (ImageView) purchasedItem.findViewById(R.id.imageview_hd_icon);
            holder.nameView = (TextView) purchasedItem.findViewById(R.id.textview_content_name);
            holder.secondLineView = (TextView) purchasedItem.findViewById(R.id.textview_second_line);
            // The HD icon is hidden on every new row and nothing in this adapter shows it again.
            holder.hdIcon.setVisibility(View.GONE);

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            purchasedItem.setTag(holder);
        } else {
            purchasedItem = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Data is bound only when the position equals the parent's current child count and has not
        // been bound before. For example, position 3 is filled while the list holds 3 children,
        // and later calls for position 3 leave the row as it is.
        if (position == parent.getChildCount() && !shownPositions.contains(position)) {
            updatePurchasedItem(holder, position);
            shownPositions.add(position);
        }

        return purchasedItem;
    }

    public void refreshList(String channelId) {
        notifyDataSetChanged();
    }

    public void clearShownPositions() {
        shownPositions.clear();
    }

    private class ViewHolder {
        ImageView poster;
        ImageView seriesPoster;
        ImageView hdIcon;
        TextView nameView;
        TextView secondLineView;
        TextView thirdLineView;

        TextView priceView;
        TextView currencyView;

        TextView rateView;
        ImageView dividerShort;
        ImageView divider;
    }

    private void updatePurchasedItem(ViewHolder holder, int index) {
        Subscription subscription = subscriptions.get(index);
        String productType = subscription.getProductType();
        // A null VOD marks a product-only subscription; updateVodContent then uses the product's
        // own name and poster.
        VOD vod = SubscriptionMining.getVOD(subscription);
        boolean isIn18AdultRating = isAdultContent(SubscriptionMining.getVOD(subscription));
        // TextUtils.equals tolerates a null type. Only "1" hides the series poster, and every
        // other value, null included, shows it.
        if (TextUtils.equals(productType, "1")) {
            holder.seriesPoster.setVisibility(View.GONE);
            updateVodContent(holder, vod, subscription, isIn18AdultRating);
        } else {
            holder.seriesPoster.setVisibility(View.VISIBLE);
            updateVodContent(holder, vod, subscription, isIn18AdultRating);
        }

        String priceValue = SubscriptionMining.getPrice(subscription);
        if (DeviceInfo.isPad()){
            // Must run after updateVodContent, because that call sets isProductOnly for this row.
            resizePadPoster(holder, isProductOnly);
            holder.rateView.setText(SubscriptionMining.formatPrice(null, priceValue, false));
        } else{
            resizePhonePoster(holder, isProductOnly);
            // On phones the currency view is handed to formatPrice; on pads null is passed and the
            // result goes to rateView.
            holder.priceView.setText(SubscriptionMining.formatPrice(holder.currencyView, priceValue, false));
        }

        // set it for 18Adult category;
        if(isIn18AdultRating) {
            // Adult content replaces whatever name updateVodContent chose, so the real title is
            // not shown.
            title = OTTApplication.getInstance().getString(R.string.purchase_adult_name);
        }

        holder.nameView.setText(title);
        // Uses the subtitleView that updateVodContent just picked for this row.
        bindExpiryText(subscription, subtitleView);
    }

    boolean isAdultContent(VOD vod){
        // Returns false when the VOD, its rating or the rating id is null or empty.
        if(vod == null || vod.getRating() == null || TextUtils.isEmpty(vod.getRating().getId())) return false;
        // Content counts as adult only when its rating id matches the adult rating id of the
        // current session.
        return vod.getRating().getId().equals(SessionService.getInstance().getSession().getAdultRatingId());
    }

    private void updateVodContent(ViewHolder holder, VOD vod, Subscription subscription, boolean isIn18AdultRating) {
        // Product-only rows always put the expiry text on the second line, because no season label
        // can appear.
        if (vod == null) { // product only, and we set the product name as the title.
            isProductOnly = true;
            title = SubscriptionMining.getProductName(subscription);
            subtitleView = holder.secondLineView;
            // Non-adult rows load the subscription's poster and addresses. Adult rows pass an
            // empty address and an empty list, so only the default drawable argument remains.
            if(!isIn18AdultRating) {
                if (DeviceInfo.isPad()) {
                    new OTTGlide().display(context, holder.poster, SubscriptionMining.getPoster(subscription), SubscriptionMining.getHCSSlaveAddressList(subscription), R.drawable.default_image_vertical_168);
                } else {
                    new OTTGlide().display(context, holder.poster, SubscriptionMining.getPoster(subscription), SubscriptionMining.getHCSSlaveAddressList(subscription), R.drawable.default_image_48_2);
                }
            } else {
                if (DeviceInfo.isPad()) {
                    new OTTGlide().display(context, holder.poster, "", new ArrayList<String>(), R.drawable.default_image_vertical_168);
                } else {
                    new OTTGlide().display(context, holder.poster, "", new ArrayList<String>(), R.drawable.default_image_48_2);
                }
            }
        } else { // VOD
            isProductOnly = false;
            title = vod.getName();
            // For a VOD, bindSeasonLabel decides whether the expiry text goes on the second or the
            // third line.
            subtitleView = bindSeasonLabel(holder.secondLineView, holder.thirdLineView, vod);
            if(!isIn18AdultRating) {
                if (DeviceInfo.isPad()) {
                    new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_vertical_168);
                } else {
                    new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_48_2);
                }
            } else {
                if (DeviceInfo.isPad()) {
                    new OTTGlide().display(context, holder.poster, "", new ArrayList<String>(), R.drawable.default_image_vertical_168);
                } else {
                    new OTTGlide().display(context, holder.poster, "", new ArrayList<String>(), R.drawable.default_image_48_2);
                }
            }
        }
    }

    private TextView bindSeasonLabel(TextView secondLine, TextView thirdLine, VOD vod) {
        TextView subtitleView;
        // A season label appears only for VOD type "3" with a nonzero sitcom number. For example,
        // sitcom number 2 puts the formatted season 2 string on the second line and moves the
        // expiry text to the third.
        if ("3".equals(vod.getVODType())
                && VODMining.getSitcomNo(vod) != 0) {
            subtitleView = thirdLine;
            secondLine.setText(StringResolver.getInstance()
                    .getString(OTTSDK.getApplicationContext().getResources() , R.string.season, VODMining.getSitcomNo(vod)));
            thirdLine.setVisibility(View.VISIBLE);
        } else {
            subtitleView = secondLine;
            // The third line is hidden when it is unused, so a recycled row does not show stale
            // text.
            thirdLine.setVisibility(View.GONE);
        }

        return subtitleView;
    }


    private void resizePadPoster(ViewHolder holder, boolean isProductOnly){
        int h = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.item_program5_poster_height);
        int w = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_favorite_video_item_width);
        // Product-only rows use the series item dimensions instead of the default poster size.
        if(isProductOnly){
            h = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_download_series_item_height);
            w = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_download_series_item_width);
        }
        MyCommonTools.setViewHeight(holder.poster, h, w);
    }

    private void resizePhonePoster(ViewHolder holder, boolean isProductOnly){
        int h = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_common_margin_item_delete);
        int w = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_common_margin_record_button);
        // Phones swap to the purchased-padding dimensions for product-only rows, just as pads do.
        if(isProductOnly){
            h = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_purchased_padding_height);
            w = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_purchased_padding_width);
        }
        MyCommonTools.setViewHeight(holder.poster, h, w);
    }

    private void bindExpiryText(Subscription subscription, TextView subtitleView) {
        String text;
        // Remaining time is end time minus the NTP-based current time, both in milliseconds.
        long endTime = OTTFormat.convertSimpleLong(SubscriptionMining.getEndTime(subscription));
        long nowTime = NTPTime.queryNtpTime();
        long timeLeft = endTime - nowTime;
        // The L suffix matters because 31 times 86400000 is 2678400000, which overflows int. For
        // example, 45 days left shows the formatted end date.
        if (timeLeft >= 31 * 86400000L) {
            text = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.valid_until,
                            DateFormatter.getInstance().formatDate("D02", endTime));
        } else if (timeLeft < 31 * 86400000L && timeLeft >= 86400000) {
            text = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.days_left_expire, timeLeft / 86400000);
        } else if (timeLeft < 86400000 && timeLeft >= 3600000) {
            text = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.hours_left_expire, timeLeft / 3600000);
        } else if (timeLeft < 3600000 && timeLeft >= 0) {
            text = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.mins_left_expire, timeLeft / 60000);
        } else {
            // A negative remainder, meaning the end time has passed, shows the expired text.
            DebugLog.error(TAG, "Time expired");
            text = StringResolver.getInstance()
                    .getString(context.getResources(), R.string.time_expired);
        }
        subtitleView.setText(text);
    }
}
