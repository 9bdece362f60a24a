/*
 * Binds one history row for each of three bookmark kinds, VOD, PROGRAM (a playbill) and NPVR, into
 * a swipe-to-delete list with rows grouped under section headers. The inherited adapter calls
 * createItemView for each row, which recycles a SwipeItemViewHolder and hands off to inherited
 * binding. That binding comes back through bindContentView, which sets the poster, a detail line,
 * a watched-progress bar with its label, and dividers. The layout differs between pads and phones
 * (DeviceInfo.isPad()), edit mode (editMode2) and whether a sort key is set. On phones only, the
 * ribbon and second divider views are looked up and touched.
 */
package com.huawei.ott.module.mytv.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.huawei.ott.ui.ProgressDrawableUtil;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Genre;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.common.GroupedContentAdapter;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.mytv.common.SwipeDeleteAdapter.ItemActionListener;
import com.huawei.ott.module.mytv.common.SwipeDeleteAdapter.SwipeItemViewHolder;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.util.StringUtils;
import com.huawei.ott.vsp.OTTVSP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class HistoryListAdapter extends GroupedContentAdapter
{
    private static final String TAG = HistoryActivity.class.getSimpleName();


    /**
     * True when the list is opened from the My TV home page rather than from the history screen.
     */
    private boolean fromHome;

    public void setFromHome(boolean fromHome)
    {
        this.fromHome = fromHome;
    }

    /**
     * Stores the context and listener in inherited fields; the context is later used for
     * inflation, resources and image loading, so it must not be null.
     */
    public HistoryListAdapter(Context context, ItemActionListener listener)
    {
        this.context = context;
        this.actionListener = listener;
    }

    /**
     * Derives a percentage from the playbill's bookmark (whole seconds watched) against the airing
     * length, and fills the progress bar and label. Example: start and end 3,600,000 ms apart give
     * 3600 s, and a bookmark of "900" gives 25 percent. With no start or end time the total is 0,
     * so the percent stays 0 and only the watched-time label is meaningful.
     */
    private void updatePlaybillProgress(Playbill playbill, SwipeItemViewHolder holder)
    {
        if (playbill == null) return;

        float percent;
        int totalTime;
        long startTime;
        long endTime;
        if (!TextUtils.isEmpty(playbill.getStartTime())&&!TextUtils.isEmpty(playbill.getEndTime())) {
            startTime = OTTFormat.convertSimpleLong(playbill.getStartTime());
            endTime = OTTFormat.convertSimpleLong(playbill.getEndTime());
            // convertSimpleLong values are treated as milliseconds here, so dividing by 1000 puts
            // both times in the same unit as the bookmark.
            totalTime = (int)((endTime-startTime)/1000);
        } else {
            totalTime = 0;
        }
        int watchedTime;
        String progressInf;
        watchedTime = OTTFormat.convertInt(playbill.getBookmark());
        if (totalTime > 0) {
            percent = (float) watchedTime / (float) totalTime * 100;
        } else {
            percent = 0;
        }
        // The label multiplies seconds by 1000 because parseSec is given milliseconds; for
        // example, 900 s becomes 900000.
        progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_count, DateCalendarUtils.parseSec(watchedTime*1000));
        // On pads the bar stays visible even when finished; only the label changes to the finished
        // text.
        if (DeviceInfo.isPad()) {
            if (percent >= 100) {
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);

            }
            // Raises any nonzero share under 1 percent to 1 so a short watch still shows on the
            // bar; for example, 10 s of 3600 s is about 0.28, which becomes 1.
            percent = (percent < 1 && percent > 0) ? 1 : percent;
            holder.progressBar.setProgress((int)percent);
            holder.progressBar.setVisibility(View.VISIBLE);
            // With no sort key, the row uses a fixed poster box whose other side is the height
            // divided by 1.7; for example, a 170 px height gives 100 px. With a sort key, only the
            // row height is set.
            if (TextUtils.isEmpty(sortKey)) {
                int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.vod_home_small_item_height);
                int height = context.getResources().getDimensionPixelSize(R.dimen.poster_5_height);
                MyCommonTools.setViewHeight(holder.frontLayout, height, imageHeight);
                int width = (int)(imageHeight / 1.7);
                MyCommonTools.setViewHeight(holder.spareView, width, imageHeight);
                MyCommonTools.setViewHeight(holder.poster, width, imageHeight);
            } else {
                int height = context.getResources().getDimensionPixelSize(R.dimen.my_history_height);
                MyCommonTools.setViewHeight(holder.frontLayout, height);
            }
        } else {
            int height;
            if (percent >= 100) {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_download_get_pixelsize);
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);

                holder.ribbon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_get_another_pixelsize);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ribbon.setVisibility(View.GONE);
                percent = (percent < 1 && percent > 0) ? 1 : percent;
                holder.progressBar.setProgress((int)percent);
            }
            MyCommonTools.setViewHeight(holder.frontLayout, height);
            // The extra view is sized with the front layout so the swipe-revealed area matches the
            // row height.
            MyCommonTools.setViewHeight(holder.extraView, height);
        }
        holder.extraLabel.setVisibility(View.VISIBLE);
        holder.extraLabel.setText(progressInf);

    }

    /**
     * Loads the VOD poster with a placeholder that depends on the device, then sets the title
     * through the inherited bindVodName.
     */
    private void bindVodPoster(VOD vod, SwipeItemViewHolder holder)
    {
        if (vod == null) return;
        if (DeviceInfo.isPad()) {
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_vertical_168);
        } else {
            new OTTGlide().display(context, holder.poster, VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), R.drawable.default_image_48_2);
        }
        bindVodName(vod, holder.contentName);
    }

    /**
     * Reduces a produce date in yyyyMMdd form to its year; for example, "20150612" becomes "2015".
     * An empty date or a parse failure gives null, which appendSeparated then skips.
     */
    private String getProduceYear(VOD vod)
    {
        String produceDate = vod.getProduceDate();
        if (!TextUtils.isEmpty(produceDate)) {
            SimpleDateFormat sdp = new SimpleDateFormat("yyyyMMdd");
            Date date;
            try {
                date = sdp.parse(produceDate);
                return new SimpleDateFormat("yyyy").format(date);
            } catch (ParseException e) {
                DebugLog.error(TAG, e);
            }
        }
        return null;
    }

    private String getAverageScoreText(VOD vod)
    {
        return CompositeUtil.formatRate(vod.getAverageScore());
    }

    /**
     * Builds the episode text: a season and episode string when the sitcom number is positive, an
     * episode-only string otherwise, and null when no episode number is found in the bookmark.
     */
    private String getSitcomText(VOD vod)
    {
        String text = null;
        String sitcomNoText = getSitcomNoText(vod);

        if (!TextUtils.isEmpty(sitcomNoText)) {
            int sitcomNo = VODMining.getSitcomNo(vod);

            if (sitcomNo > 0) {
                text = StringResolver.getInstance().getString(context.getResources(), R.string.season_episode_history, sitcomNo, sitcomNoText);
            } else {
                text = StringResolver.getInstance().getString(context.getResources(), R.string.episode, sitcomNoText);
            }
        }

        return text;
    }

    /**
     * Left-pads a one-character episode number with a zero, so "3" becomes "03" while "12" stays
     * the same.
     */
    private String getSitcomNoText(VOD vod)
    {
        String sitcomNoText = VODMining.getSitcomNoFromBookMark(vod);
        if (!TextUtils.isEmpty(sitcomNoText) && 1 == sitcomNoText.length()) {
            sitcomNoText = "0" + sitcomNoText;
        }

        return sitcomNoText;
    }

    /**
     * Standard holder recycling: a layout is inflated and its views looked up only for a new row,
     * and the holder rides on the view's tag so a recycled view reuses it.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent)
    {
        SwipeItemViewHolder holder;

        if (convertView == null)
        {
            holder = new SwipeItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_my_history_swipe, parent, false);
            bindHolderViews(holder, convertView);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SwipeItemViewHolder) convertView.getTag();
        }

        // Pads bind through bindItem; phones bind through bindSection, which also covers the
        // section header.
        if (DeviceInfo.isPad()) {
            bindItem(position, holder, parent);
        } else {
            bindSection(position, holder, parent);
            // The second divider is shown only for a selected item that is not the first row; it
            // must be reset to GONE otherwise, because recycled views keep their old visibility.
            if (items.get(position).isSelected() && position > 0) {
                holder.divider2.setVisibility(View.VISIBLE);
            } else {
                holder.divider2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Joins the non-null genre names with each one followed by "&". For example, Drama and Comedy
     * give "Drama&Comedy&", and the caller trims the trailing "&". An empty or null list gives an
     * empty string, not null.
     */
    private String getGenreText(VOD vod)
    {
        List<Genre> genreList = vod.getGenreList();

        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(genreList))
        {
            for (Genre genre : genreList)
            {
                if (genre != null)
                {
                    String genreName = genre.getGenreName();
                    sb.append(genreName);
                    sb.append("&");
                }
            }
        }

        String value = sb.toString();

        return value;
    }

    /**
     * Sizes and positions the poster and name before the null check, so a recycled row is re-laid
     * out even when the playbill is missing. Both branches use a 1.7 ratio: on a pad outside edit
     * mode the second size is the height divided by 1.7, otherwise the top height times 1.7 (for
     * example, 100 px gives 170 px).
     */
    private void bindPlaybillPoster(Playbill playbill, SwipeItemViewHolder holder)
    {
        if (DeviceInfo.isPad() && !editMode2) {
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.vod_home_small_item_height);
            int width = (int)(imageHeight / 1.7);
            RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
            name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_six);
            MyCommonTools.setViewHeight(holder.spareView, width, imageHeight);
            MyCommonTools.setViewHeight(holder.poster, width, imageHeight);
        } else {
            int topHeight = context.getResources().getDimensionPixelSize(R.dimen.category_top_height);
            int imageWidth = (int)(topHeight * 1.7);
            // The name gets a larger top margin on phones outside edit mode, and the smaller
            // margin in edit mode and on pads.
            if (!editMode2) {
                RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
                name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty);
            } else {
                RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
                name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_six);
            }
            MyCommonTools.setViewHeight(holder.spareView, topHeight, imageWidth);
            MyCommonTools.setViewHeight(holder.poster, topHeight, imageWidth);
        }

        if (playbill == null) return;
        if (DeviceInfo.isPad()) {
            new OTTGlide().display(context, holder.poster, PlaybillMining.getPoster(playbill), PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_vertical_168);
        } else {
            new OTTGlide().display(context, holder.poster, PlaybillMining.getPoster(playbill), PlaybillMining.getHCSSlaveAddressList(playbill), R.drawable.default_image_48_2); }
        // Clears the name's compound drawables and padding so that a recycled view shows only the
        // plain program name.
        holder.contentName.setCompoundDrawables(null, null, null, null);
        holder.contentName.setPadding(0, 0, 0, 0);
        holder.contentName.setText(playbill.getName());
    }

    /**
     * Same display rules as the playbill version, but the total comes from the bookmark's
     * "duration" custom field and the watched time from its range time. Both are parsed as whole
     * numbers, with the total held as a float so the division is not truncated; for example, 600
     * of 2400 gives 25 percent.
     */
    private void updateBookmarkProgress(Bookmark bookmark, SwipeItemViewHolder holder)
    {
        if (bookmark == null) return;

        float percent;
        String progressInf;
        float totalTime = OTTFormat.convertInt(findCustomField("duration", bookmark.getCustomFields()));
        int watchedTime = OTTFormat.convertInt(bookmark.getRangeTime());

        // A missing or unparsable duration gives a total of 0 here, and the guard then keeps the
        // percent at 0 rather than dividing by zero.
        percent = totalTime > 0 ? watchedTime / totalTime * 100 : 0;

        progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_count, DateCalendarUtils.parseSec(watchedTime*1000));
        if (DeviceInfo.isPad()) {
            if (percent >= 100) {
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);

            }
            percent = (percent < 1 && percent > 0) ? 1 : percent;
            holder.progressBar.setProgress((int)percent);
            holder.progressBar.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sortKey)) {
                int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.vod_home_small_item_height);
                int height = context.getResources().getDimensionPixelSize(R.dimen.poster_5_height);
                MyCommonTools.setViewHeight(holder.frontLayout, height, imageHeight);
                int width = (int)(imageHeight / 1.7);
                MyCommonTools.setViewHeight(holder.spareView, width, imageHeight);
                MyCommonTools.setViewHeight(holder.poster, width, imageHeight);
            } else {
                int height = context.getResources().getDimensionPixelSize(R.dimen.my_history_height);
                MyCommonTools.setViewHeight(holder.frontLayout, height);
            }
        } else {
            int height;
            if (percent >= 100) {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_download_get_pixelsize);
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);
                holder.ribbon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_get_another_pixelsize);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ribbon.setVisibility(View.GONE);
                percent = (percent < 1 && percent > 0) ? 1 : percent;
                holder.progressBar.setProgress((int)percent);
            }
            MyCommonTools.setViewHeight(holder.frontLayout, height);
            MyCommonTools.setViewHeight(holder.extraView, height);
        }
        holder.extraLabel.setVisibility(View.VISIBLE);
        holder.extraLabel.setText(progressInf);
    }

    /**
     * Lays out the poster and name as bindPlaybillPoster does, then builds the picture address
     * from the bookmark's "pic" custom field and sets the name from its "name" field.
     */
    private void bindBookmarkPoster(Bookmark bookmark, SwipeItemViewHolder holder)
    {
        if (DeviceInfo.isPad() && !editMode2) {
            int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.vod_home_small_item_height);
            int width = (int) (imageHeight / 1.7);
            RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
            name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_six);
            MyCommonTools.setViewHeight(holder.spareView, width, imageHeight);
            MyCommonTools.setViewHeight(holder.poster, width, imageHeight);
        } else {
                int topHeight = context.getResources().getDimensionPixelSize(R.dimen.category_top_height);
                int imageWidth = (int)(topHeight * 1.7);
                if (!editMode2) {
                    RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
                    name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_twenty);
                } else {
                    RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) holder.contentName.getLayoutParams();
                    name.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_six);
                }
                MyCommonTools.setViewHeight(holder.spareView, topHeight, imageWidth);
                MyCommonTools.setViewHeight(holder.poster, topHeight, imageWidth);
            }
        if (bookmark == null) return;
        String pic = findCustomField("pic", bookmark.getCustomFields());
        String picUrl = null;
        if (!TextUtils.isEmpty(pic)) {
            // keep only the path of the picture address and serve it from the EPG host
            int start = 0;
            if (pic.toLowerCase(Locale.getDefault()).startsWith("http://")) {
                start = pic.indexOf("/", 7);
            } else if (pic.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                start = pic.indexOf("/", 8);
            }
            // A scheme with no path after the host yields -1, so no address is used and the
            // placeholder shows. A value without a scheme keeps start at 0 and is appended whole.
            if (-1 == start) {
                picUrl = null;
            } else {
                picUrl = OTTVSP.getEpgURL() + pic.substring(start);
            }
        }


        if (DeviceInfo.isPad()) {
            new OTTGlide().display(context, holder.poster, picUrl, null, R.drawable.default_image_vertical_168);
        } else {
            // On phones this uses the default_image_48 placeholder, not the default_image_48_2
            // used for VOD and playbill posters.
            new OTTGlide().display(context, holder.poster, picUrl, null, R.drawable.default_image_48); }

        String name = findCustomField("name", bookmark.getCustomFields());

        holder.contentName.setCompoundDrawables(null, null, null, null);
        holder.contentName.setPadding(0, 0, 0, 0);
        holder.contentName.setText(name);
    }


    /**
     * PROGRAM rows get no section title; every other type is grouped under a date label worked out
     * from the item.
     */
    @Override
    protected String getSectionTitle(CommonContent item) {
        String bookmarkType = item.getBookmarkItem().getBookmarkType();
        if (bookmarkType.equals("PROGRAM")) {
            return null;
        }

        return MyCommonTools.getDateGroupLabel(item);
    }

    // append detail item with separator
    private void appendSeparated(StringBuilder sb, String item) {
        // Each non-empty item is prefixed with " | ", so the built text always starts with that
        // three-character separator, which bindDetailInfo strips. Null and empty items add
        // nothing.
        if (!TextUtils.isEmpty(item)) {
            sb.append(" ");
            sb.append("|");
            sb.append(" ");
            sb.append(item);
        }
    }

    /**
     * Like the other progress methods, but the total is the VOD's elapse time and the watched time
     * is its range time. The bar value starts at 100 and is replaced by the percent only when the
     * VOD type is not "3", so type "3" items always show a full bar.
     */
    private void updateVodProgress(VOD vod, SwipeItemViewHolder holder)
    {
        if (vod == null) return;
        float percent;
        float progress = 100;
        String progressInf;
        float totalTime = VODMining.getElapseTime(vod);
        int  watchedTime = OTTFormat.convertInt(VODMining.getRangeTime(vod));
        percent = totalTime > 0 ? watchedTime / totalTime * 100 : 0;

        progressInf = StringResolver.getInstance().getString(context.getResources(),R.string.watched_count, DateCalendarUtils.parseSec(watchedTime*1000));
        if (DeviceInfo.isPad()) {
            if (percent >= 100) {
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);

            }
            if (!vod.getVODType().equals("3")) {
                progress = (percent < 1 && percent > 0) ? 1 : percent;
            }
            holder.progressBar.setProgress((int)progress);
            holder.progressBar.setVisibility(View.VISIBLE);
            // With no sort key, pads use the from-home item dimensions for the row, the spare view
            // and the poster, not the poster-ratio sizes used for playbills and bookmarks.
            if (TextUtils.isEmpty(sortKey)) {
                int recomWidth = context.getResources().getDimensionPixelSize(R.dimen.my_history_from_home_item_width);
                int recomHeight = context.getResources().getDimensionPixelSize(R.dimen.my_history_from_home_height);
                MyCommonTools.setViewHeight(holder.frontLayout, recomHeight, recomWidth);
                int height = context.getResources().getDimensionPixelSize(R.dimen.my_history_from_home_item_height);
                MyCommonTools.setViewHeight(holder.spareView, height, recomWidth);
                MyCommonTools.setViewHeight(holder.poster, height, recomWidth);
            } else {
                int height = context.getResources().getDimensionPixelSize(R.dimen.my_history_height);
                MyCommonTools.setViewHeight(holder.frontLayout, height);
            }
        } else {
            int height;
            // A finished VOD on a phone hides the bar and switches the row height, as the playbill
            // and bookmark versions do.
            if (percent >= 100) {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_download_get_pixelsize);
                progressInf = StringResolver.getInstance().getString(context.getResources(), R.string.watched_finished);
                holder.ribbon.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                height = context.getResources().getDimensionPixelSize(R.dimen.my_common_margin_get_another_pixelsize);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.ribbon.setVisibility(View.GONE);
                if (!vod.getVODType().equals("3")) {
                    progress = (percent < 1 && percent > 0) ? 1 : percent;
                }
                holder.progressBar.setProgress((int)progress);
            }

            MyCommonTools.setViewHeight(holder.frontLayout, height);
            MyCommonTools.setViewHeight(holder.extraView, height);
        }
        holder.extraLabel.setVisibility(View.VISIBLE);
        holder.extraLabel.setText(progressInf);
    }

    /**
     * Builds the second line as " | "-separated parts that depend on the bookmark type, then drops
     * the leading separator. Example for a phone movie (type "0"): a score, a genre, a year and a
     * duration give " | 7.5 | Drama | 2015 | 95min", which is shown as "7.5 | Drama | 2015 |
     * 95min".
     */
    private void bindDetailInfo(CommonContent item, SwipeItemViewHolder holder)
    {
        String bookmarkType = item.getBookmarkItem().getBookmarkType();

        StringBuilder sb = new StringBuilder();
        if ("VOD".equals(bookmarkType))
        {
            VOD vod = ContentUtil.getVod(item);

            if (null != vod)
            {
                // Score and genres appear only on phones; on pads a VOD line holds at most the
                // episode text.
                if (!DeviceInfo.isPad()) {
                    appendSeparated(sb, getAverageScoreText(vod));

                    String genreText = getGenreText(vod);
                    // Removes the single trailing "&" left by getGenreText, so "Drama&Comedy&"
                    // becomes "Drama&Comedy".
                    if (genreText.endsWith("&"))
                    {
                        int endIndex = genreText.lastIndexOf("&");
                        genreText = genreText.substring(0, endIndex);
                    }
                    appendSeparated(sb, genreText);
                }
                // Type "0" adds year and duration on phones only; every other VOD type adds the
                // episode text on both devices.
                if (TextUtils.equals("0", vod.getVODType())) {
                    if (!DeviceInfo.isPad()) {
                        appendSeparated(sb, getProduceYear(vod));
                        appendSeparated(sb, getDurationText(vod));
                    }
                } else {
                    appendSeparated(sb, getSitcomText(vod));
                }

            }
            else
            {
                DebugLog.error(TAG, ">>>>displayBookmarkDetailInfo => MyCommonTools.getVOD(content) == null");
            }
        }
        else if ("PROGRAM".equals(bookmarkType))
        {
            Playbill playbill = item.getBookmarkItem().getPlaybill();
            if (playbill != null) {
                Channel channel = playbill.getChannel();
                if (null != channel)
                {
                    // Looks up the channel by the playbill's channel id; if no detail is found,
                    // the channel name is left out and the line goes on.
                    ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(channel.getId());
                    if (null != channelDetail)
                    {
                        String name = channelDetail.getName();

                        appendSeparated(sb, name);
                    }
                }

                if (!TextUtils.isEmpty(playbill.getStartTime()) && !TextUtils.isEmpty(playbill.getEndTime()))
                {
                    // Adds the airing date in the "D13" style, then the start and end clock times,
                    // such as "20:00 - 21:30". Both are added only when both times are present.
                    String dw = DateFormatter.getInstance().formatDate("D13", OTTFormat.convertSimpleLong(playbill.getStartTime()));
                    appendSeparated(sb, dw);
                    String playbillTime = DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbill.getStartTime()), "HH:mm") + " - " + DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(playbill.getEndTime()), "HH:mm");
                    appendSeparated(sb, playbillTime);
                }
            }
        }
        else if ("NPVR".equals(bookmarkType) && null != item.getBookmarkItem().getNPVRBookmark())
        {
            Bookmark npvrBookmark = item.getBookmarkItem().getNPVRBookmark();

            // NPVR details come from the bookmark's custom fields: the channel from "channelID",
            // the date from "beginTime" and the length from "duration". Each part is added only if
            // its field is found and non-empty.
            String channelId = findCustomField("channelID", npvrBookmark.getCustomFields());
            if (!TextUtils.isEmpty(channelId))
            {
                ChannelDetail cd = ChannelDetailTool.fillChannelDetail(channelId);
                if (null != cd)
                {
                    String name = cd.getName();

                    appendSeparated(sb, name);
                }
            }

            String beginTime = findCustomField("beginTime", npvrBookmark.getCustomFields());
            if (!TextUtils.isEmpty(beginTime))
            {
                String dw = DateFormatter.getInstance().formatDate("D13", OTTFormat.convertSimpleLong(beginTime));
                appendSeparated(sb, dw);
            }

            String duration = findCustomField("duration", npvrBookmark.getCustomFields());
            if (!TextUtils.isEmpty(duration))
            {
                String durationFormat = StringUtils.formatMinutes(OTTFormat.convertSimpleLong(duration));
                appendSeparated(sb, durationFormat);
            }
        }

        // drop the leading " | " separator
        if (sb.length() > "   ".length())
        {
            String result = sb.substring("   ".length());
            if (("VOD").equals(bookmarkType) && DeviceInfo.isPad()) {
                // On pads a VOD line turns separators into commas; for example, "S01 E03 | X"
                // becomes "S01 E03, X".
                holder.secondLine.setText(result.replace(" |", ","));
            } else {
                holder.secondLine.setText(result);
            }
        }

        // An empty line hides the view without changing its text; the hidden view may still hold
        // text from an earlier binding, so it has to be hidden here.
        if (sb.length() == 0) {
            holder.secondLine.setVisibility(View.GONE);
        } else {
            holder.secondLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the first media file's elapse time, read as seconds, to whole minutes rounded up;
     * for example, "5401" gives 90.02, which becomes "91min". With no media file the result is
     * null and the part is skipped.
     */
    private String getDurationText(VOD vod)
    {
        VODMediaFile vodf = VODMining.getVODMediaFile(vod);
        if (null == vodf) return null;

        int elapseTime = (int) Math.ceil(OTTFormat.convertSimpleDouble(vodf.getElapseTime()) / 60);
        return elapseTime + "min";
    }


    /**
     * Returns the first value of the first entry whose key matches and whose value list is
     * non-empty. An entry with a matching key but no values is passed over, and the result is null
     * when nothing matches or the list is empty.
     */
    private String findCustomField(String key, List<NamedParameter> customFields)
    {
        String value = null;
        if (!CollectionUtil.isEmpty(customFields))
        {
            for (NamedParameter namedParameter : customFields)
            {
                String tempKey = namedParameter.getKey();

                if (tempKey.equals(key) && !CollectionUtil.isEmpty(namedParameter.getValueList()))
                {
                    value = namedParameter.getValueList().get(0);
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Dispatches on bookmark type; other types bind nothing. The poster step runs before the
     * progress step because, on pads with no sort key, the progress step sets the spare view and
     * poster sizes again, and its sizes must win.
     */
    @Override
    protected void bindContentView(CommonContent content, int pos, SwipeItemViewHolder holder) {
        String bookmarkType = content.getBookmarkItem().getBookmarkType();
        if (bookmarkType.equals("VOD")) {
            VOD vod = ContentUtil.getVod(content);
            bindVodPoster(vod, holder);
            updateHdIcon(vod, holder);
            bindDetailInfo(content, holder);
            updateVodProgress(vod, holder);
            updateDividers(pos, holder);
        } else if(bookmarkType.equals("PROGRAM")) {
            Playbill playbill = content.getBookmarkItem().getPlaybill();
            bindPlaybillPoster(playbill, holder);
            updatePlaybillProgress(playbill, holder);
            bindDetailInfo(content, holder);
            updateDividers(pos, holder);
        } else if(bookmarkType.equals("NPVR")) {
            Bookmark bookmark = ContentUtil.getNpvrBookmark(content);
            bindBookmarkPoster(bookmark, holder);
            updateBookmarkProgress(bookmark, holder);
            bindDetailInfo(content, holder);
            updateDividers(pos, holder);
        }
    }
    
    
     /**
      * Calls super first so the inherited views exist, then looks up this layout's extras. The
      * ribbon and second divider are bound only on phones, which is why only phone code paths
      * touch them.
      */
     @Override
     protected void bindHolderViews(SwipeItemViewHolder holder, View itemView) {
         super.bindHolderViews(holder, itemView);
         holder.hdIcon = (ImageViewExt) itemView.findViewById(R.id.imageview_hd_icon);
         if (!DeviceInfo.isPad()) {
             holder.ribbon = (RelativeLayoutExt) itemView.findViewById(R.id.layout_progress_margin);
             holder.divider2 = itemView.findViewById(R.id.layout_title_divide);
         }
         holder.subtitle = (TextViewExt) itemView.findViewById(R.id.textview_content_rate);
         holder.spareView = itemView.findViewById(R.id.vod_layout);
         holder.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
         // Applies the two progress colours once when the holder is created, not on every bind.
         ProgressDrawableUtil.setProgressBarColors(context.getResources(), holder.progressBar, R.color.wl_C2, R.color.wl_C9);
        }

    /**
     * Shows the HD badge when the inherited isHighDefinition check passes and sets it to GONE
     * otherwise, so a recycled row never keeps a stale badge.
     */
    private void updateHdIcon(VOD vod, SwipeItemViewHolder holder)
    {
        if (isHighDefinition(vod))
        {
            holder.hdIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.hdIcon.setVisibility(View.GONE);
        }
    }


}
