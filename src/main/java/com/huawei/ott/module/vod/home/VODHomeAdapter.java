/*
 * Feeds a ListView that makes up the VOD home page: an optional first row holds an ad banner and a
 * grid of genre filters, and each later row shows one recommendation subject as a title over a
 * horizontal RecyclerView of posters. Callers hand in data through the setters, most of which ask
 * the list to redraw. getView then inflates or reuses a row, caches its views in a ViewHolder and
 * passes it to bindItem, which picks a binder by view type. Because the header takes position 0
 * whenever a banner or filter list has items, list positions go through toSubjectPosition before
 * indexing subjectDetailList. The subject at index 1 is shown a page at a time, using the full
 * list in allChildrenVods, the page start in recmOffset and the poster adapter in recmAdapter,
 * while taps and banner loads are reported to the HomeListener given to the constructor.
 */
package com.huawei.ott.module.vod.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.gadget.banner.AdsBanner;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.VODHomeRecmType;
import com.huawei.ott.module.vod.adapter.GenreItemAdapter;
import com.huawei.ott.module.vod.adapter.GenreNameAdapter;
import com.huawei.ott.module.vod.subject.HomeRecmModel;
import com.huawei.ott.module.vod.view.VODFilterView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Also receives genre picks from a GenreNameAdapter and serves as the click listener for the
 * refresh and title areas of subject rows.
 */
public class VODHomeAdapter extends BaseAdapter implements GenreNameAdapter.GenreSelectListener, View.OnClickListener
{
    private static final String LOG_TAG = VODHomeAdapter.class.getSimpleName();

    /**
     * Used to inflate rows, build the poster adapters and resolve title colours.
     */
    private Context context;

    /**
     * Receives subject taps, genre picks and the banner view once banners are bound.
     */
    private HomeListener listener;

    /**
     * Set by initPosterWidth to a third of the screen width left after the poster padding on both
     * sides.
     */
    private int posterWidth;

    /**
     * When false, bindItem skips binding on phones; tablets bind regardless.
     */
    private boolean showContent = true;

    /**
     * Poster adapter of the most recently inflated row whose subject index is not 1; replaced each
     * time such a row is inflated.
     */
    private VodHomeAdapter childrenAdapter;

    /**
     * Set in initViews and used by showNextRecmPage; bindChildItem instead reads the adapter from
     * the row's RecyclerView through a local of the same name.
     */
    private VodHomeAdapter recmAdapter;

    private List<VodInfo> bannerList;

    private List<FilterItem> filterList;

    private List<HomeRecmModel> subjectDetailList;

    private List<VOD> childrenVodList;

    /**
     * Assigned from subject index 1 only while empty, so later binds and paging do not replace it;
     * showNextRecmPage cuts its pages from here.
     */
    private List<VOD> allChildrenVods = new ArrayList<VOD>();

    /**
     * Cleared and refilled with the first page of subject index 1 on every bind of that row, then
     * handed to the poster adapter inside a new model.
     */
    private List<VOD> displayedVods = new ArrayList<VOD>();

    /**
     * Start index of the page last shown by showNextRecmPage; starting at 0 matches the first page
     * shown by bindChildItem.
     */
    private int recmOffset = 0;

    /**
     * Passed to the filter view whenever the header row binds; setting it does not redraw the list
     * by itself.
     */
    private Drawable defaultDrawable;

    public VODHomeAdapter(Context context, HomeListener listener)
    {
        System.currentTimeMillis();
        this.context = context;
        this.listener = listener;
        initPosterWidth();
    }

    public void setFilterList(List<FilterItem> filterList)
    {
        this.filterList = filterList;
        notifyDataSetChanged();
    }

    /**
     * @param subjectDetailList  the subjectList to set
     */
    public void setSubjectDetailList(List<HomeRecmModel> subjectDetailList)
    {
        // Logs only whether the list is empty, not its contents.
        DebugLog.info(LOG_TAG, "setSubjectDetailList: " + CollectionUtil.isEmpty(subjectDetailList));
        this.subjectDetailList = subjectDetailList;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so a row's id shifts by one when the header appears or
        // disappears.
        return position;
    }

    /**
     * Row type codes used by getView and bindItem; BaseAdapter needs each returned type to lie
     * below getViewTypeCount, which is 8.
     */
    private final static int TYPE_BANNER_FILTER_HEADER = 0x01;

    private final static int TYPE_SUBJECT = 0x02;

    private final static int TYPE_CHILDREN = 0x03;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only the holder that matches the type is filled; the other two stay null, and bindItem
        // reads only the one for that type.
        int type = getItemViewType(position);
        ViewHolder holderFilter = null;
        ViewHolder holderSubject = null;
        ViewHolder holderChildren = null;
        // A fresh row is inflated, its views looked up once and the holder stored as the view's
        // tag; recycled rows skip this and read the tag back.
        if (null == convertView)
        {
            if (TYPE_BANNER_FILTER_HEADER == type)
            {
                holderFilter = new ViewHolder();
                convertView =
                        LayoutInflater.from(context).inflate(R.layout.fragment_vod_common_item_header, parent, false);
                holderFilter.bannerView = (AdsBanner) convertView.findViewById(R.id.ads_banner);
                holderFilter.filterView = (VODFilterView) convertView.findViewById(R.id.vod_filter_view);
                // The banner is put in VOD mode before initView sets it up, and its adapter switch
                // comes from app config.
                holderFilter.bannerView.setVodMode(true);
                holderFilter.bannerView.initView();
                holderFilter.bannerView.setAdapterEnabled(AppConfig.getInstance().isBannerAdapterEnabled());
                convertView.setTag(holderFilter);
            }
            else if (TYPE_SUBJECT == type)
            {
                holderSubject = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_vod_home, parent, false);
                // On phones the right-hand area of the subject row gets end padding from
                // selected_filter_padding; tablets keep the layout's own padding.
                if (!DeviceInfo.isPad())
                {
                    RelativeLayoutExt subject_refresh_layout =
                            (RelativeLayoutExt) convertView.findViewById(R.id.right_layout);
                    subject_refresh_layout.setPadding(0,
                            0,
                            OTTSDK.getApplicationContext()
                                    .getResources()
                                    .getDimensionPixelSize(R.dimen.selected_filter_padding),
                            0);
                }
                // initViews attaches the poster adapter here, so a recycled row keeps that adapter
                // and later binds only swap its data.
                initViews(convertView, holderSubject, position);
                setClickListeners(holderSubject);
                convertView.setTag(holderSubject);
            }
            else if (TYPE_CHILDREN == type)
            {
                holderChildren = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_vod_home_tablet, parent, false);
                initViews(convertView, holderChildren, position);
                setClickListeners(holderChildren);
                convertView.setTag(holderChildren);
            }

        }
        else
        {
            if (TYPE_BANNER_FILTER_HEADER == type)
            {
                holderFilter = (ViewHolder) convertView.getTag();
            }
            else if (TYPE_SUBJECT == type)
            {
                holderSubject = (ViewHolder) convertView.getTag();
            }
            else if (TYPE_CHILDREN == type)
            {
                holderChildren = (ViewHolder) convertView.getTag();
            }
        }
        bindItem(position,
                type,
                holderFilter,
                holderSubject,
                holderChildren,
                null);

        return convertView;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the header only when a banner or filter list has items; row 0 without
        // them, and every later row, is a subject row.
        if (position == 0 && (!CollectionUtil.isEmpty(bannerList) || !CollectionUtil.isEmpty(filterList)))
        {
            return TYPE_BANNER_FILTER_HEADER;
        }
        else
        {
            return TYPE_SUBJECT;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        return 8;
    }

    @Override
    public int getCount()
    {
        boolean isBannerListEmpty = CollectionUtil.isEmpty(bannerList);
        boolean isFilterListEmpty = CollectionUtil.isEmpty(filterList);

        int subjectCount = subjectDetailList == null ? 0 : subjectDetailList.size();
        boolean isChildEmpty = CollectionUtil.isEmpty(childrenVodList);

        // With subjects present there is one row per subject; otherwise the children list is split
        // three per row, rounded up, so 7 videos give ceil(7/3) = 3 rows.
        int total = subjectCount > 0 ? subjectCount : (isChildEmpty ? 0
                : (int) Math.ceil((double) childrenVodList.size() / 3d));
        // On tablets the split is six per row, so 7 videos give 2 rows.
        if (DeviceInfo.isPad() && !isChildEmpty)
        {
            total = subjectCount > 0 ? subjectCount : (isChildEmpty ? 0
                    : (int) Math.ceil((double) childrenVodList.size() / 6d));
        }
        // The header adds one row at the top, e.g. 3 subject rows become a count of 4.
        if (!isBannerListEmpty || !isFilterListEmpty)
        {
            return total + 1;
        }
        else
        {
            return total;
        }

    }

    public void setBannerList(List<VodInfo> bannerList)
    {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views; header rows fill only filterView and bannerView, and subject
     * rows fill the rest.
     */
    public class ViewHolder
    {
        private VODFilterView filterView;

        private AdsBanner bannerView;

        private RelativeLayoutExt topTitleLayout;

        private TextViewExt leftTitleText;

        private RelativeLayoutExt rightLayout;

        private RelativeLayoutExt refreshLayout;

        private RelativeLayoutExt noResultLayout;

        private RecyclerView recmRecycler;
    }

    public void setChildrenVodList(List<VOD> childrenVodList)
    {
        DebugLog.info(LOG_TAG, "setChildrenVODList: " + CollectionUtil.isEmpty(childrenVodList));
        this.childrenVodList = childrenVodList;
        this.notifyDataSetChanged();
    }

    /**
     * onClick pages the recommendation row for any tagged view, so these tags are what make taps
     * on either area change the page.
     */
    private void setItemTags(ViewHolder holder, int position)
    {
        holder.refreshLayout.setTag(Integer.valueOf(position));
        holder.topTitleLayout.setTag(position);
    }

    public void setDefaultDrawable(Drawable bg)
    {
        this.defaultDrawable = bg;
    }

    private void bindItem(int position,
                          int type,
                          ViewHolder holderFilter,
                          ViewHolder holderSubject,
                          ViewHolder holderChildren,
                          ViewHolder holderSingle)
    {
        // On phones nothing is bound while showContent is false, so a recycled row keeps what it
        // showed before.
        if (DeviceInfo.isPad() || showContent)
        {
            if (TYPE_BANNER_FILTER_HEADER == type)
            {
                bindFilterRow(holderFilter);
            }
            else if (TYPE_SUBJECT == type)
            {
                bindChildItem(holderSubject, position);
            }
            else if (TYPE_CHILDREN == type)
            {
                bindChildrenRow(holderChildren, position);
            }
        }
    }

    /******************** POSTER RENDERING **********************/
    private void bindChildItem(ViewHolder holder, final int position)
    {
        // Binds the title and empty state through bindSubjectRow, then pushes poster data into the
        // adapter that initViews attached to this row's RecyclerView.
        int subPosition = toSubjectPosition(position);
        bindSubjectRow(holder, subPosition, 2);
        VodHomeAdapter recmAdapter = (VodHomeAdapter) holder.recmRecycler.getAdapter();
        if (subPosition == 1)
        {
            // Subject index 1 shows only its first page: 3 posters on phones or 5 on tablets, so a
            // 12-item list shows items 0 to 2 on a phone, while a list no longer than the step is
            // shown whole.
            HomeRecmModel subject = subjectDetailList.get(1);
            if (CollectionUtil.isEmpty(allChildrenVods))
            {
                allChildrenVods = subject.getVodList();
            }
            List<VOD> listTotal = subject.getVodList();
            displayedVods.clear();
            int step = 3;
            if (DeviceInfo.isPad())
            {
                step = 5;
            }
            // Null or short lists skip subList, which would throw if the step ran past the end.
            if (CollectionUtil.isEmpty(listTotal) || listTotal.size() <= step)
            {
                if (listTotal != null)
                {
                    displayedVods.addAll(listTotal);
                }
            }
            else
            {
                displayedVods.addAll(listTotal.subList(0, step));
            }
            // The page goes into a new model with the same subject and title, so the subject
            // stored in subjectDetailList is left unchanged here.
            HomeRecmModel displayedSubject = new HomeRecmModel(subject.getSubject());
            displayedSubject.setTitle(subject.getTitle());
            displayedSubject.setVodList(displayedVods);
            recmAdapter.updateData(displayedSubject);
        }
        else
        {
            recmAdapter.updateData(subjectDetailList.get(toSubjectPosition(position)));

        }
        recmAdapter.notifyDataSetChanged();
        // Both areas are tagged with the subject index, then the refresh area's tag is replaced by
        // the raw list position; either value is non-null, which is all onClick checks.
        setItemTags(holder, toSubjectPosition(position));
        holder.refreshLayout.setTag(Integer.valueOf(position));
        holder.refreshLayout.setOnClickListener(this);
        // Replaces the listener set in setClickListeners, so a title tap reports the subject
        // through onSubjectClick with index -1 instead of paging; the subject is looked up at tap
        // time.
        holder.topTitleLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                HomeRecmModel model = subjectDetailList.get(toSubjectPosition(position));
                listener.onSubjectClick(model, -1);
            }
        });
    }

    private void adjustTopPadding(ViewHolder holder)
    {
        // Top padding is a fifth of (recycler measured height - status bar + nav height + bottom
        // bar height) plus the nav height: with 600, 60, 100 and 120 that is (600 - 60 + 100 +
        // 120) * 0.2 = 152, so the padding is 252.
        int navHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.page_navigate_height);
        int mainBottomHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
        // The status bar height comes from the platform dimension status_bar_height and counts as
        // 0 when that resource is not found.
        int resourceId = OTTSDK.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = (resourceId > 0) ? OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(resourceId) : 0;
        double diff = (float) (holder.recmRecycler.getMeasuredHeight() - statusBarHeight + navHeight + mainBottomHeight);
        diff *= 0.2d;
        holder.noResultLayout.setPadding(0, (int) diff + navHeight, 0, 0);
    }

    public void setShowContent(boolean showContent)
    {
        this.showContent = showContent;
    }

    /**
     * Drops the header row when a banner or filter list has items, so with a header position 3
     * maps to subject 2 and position 0 maps to -1.
     */
    public int toSubjectPosition(int position)
    {
        boolean isBannerListEmpty = CollectionUtil.isEmpty(bannerList);
        boolean isFilterListEmpty = CollectionUtil.isEmpty(filterList);

        if (!isBannerListEmpty || !isFilterListEmpty)
        {
            return position - 1;
        }
        else
        {
            return position;
        }

    }

    /**
     * @param holder
     * @param position - App UI entire row position.
     */
    private void bindChildrenRow(ViewHolder holder, final int position)
    {
        // Same tagging and paging click as bindChildItem, but with no poster data update and no
        // title listener.
        bindSubjectRow(holder, toSubjectPosition(position), 3);
        setItemTags(holder, toSubjectPosition(position));
        holder.refreshLayout.setTag(Integer.valueOf(position));
        holder.refreshLayout.setOnClickListener(this);

    }

    /**
     * View listeners
     * 
     * @param holder
     *            (ViewHolder)
     */
    private void setClickListeners(ViewHolder holder)
    {
        // Both areas start out paging the row on tap; bindChildItem later gives the title its own
        // listener.
        holder.refreshLayout.setOnClickListener(this);
        holder.topTitleLayout.setOnClickListener(this);
    }

    @Override
    public void onGenreSelected(String sortType)
    {
        // Forwards the sort type picked in a GenreNameAdapter unchanged.
        listener.onGenreSelected(sortType);
    }

    private void bindSubjectRow(ViewHolder holder, int position, int col)
    {
        // The refresh area is hidden on every bind, before either early return.
        holder.refreshLayout.setVisibility(View.GONE);
        // An index past the end leaves the row as it was, apart from the hidden refresh area.
        if (subjectDetailList.size() <= position)
        {
            return;
        }
        if (CollectionUtil.isEmpty(subjectDetailList))
        {
            return;
        }
        // display row of VOD items
        initViewsRow(holder, subjectDetailList.get(position).getVodList(), col);
        // display row title
        holder.leftTitleText.setText(buildTitleSpannable(subjectDetailList.get(position).getTitle(),
                subjectDetailList.get(position).getRecmType()));
    }

    private SpannableString buildTitleSpannable(String displayText, VODHomeRecmType type)
    {
        // The text before the first '-' takes the recommendation-type colour, and the rest takes
        // wl_C2. A title with no '-' takes the recommendation-type colour throughout.
        SpannableString spannableString = new SpannableString(displayText);
        // Recommendation types other than the three below keep wl_C2, so the whole title takes one
        // colour.
        int color = R.color.wl_C2;
        if (VODHomeRecmType.RECOMMENED_FOR_YOU.equals(type))
        {
            color = R.color.wl_C11;
        }
        else if (VODHomeRecmType.MOST_WATCHED.equals(type))
        {
            color = R.color.wl_C12;
        }
        else if (VODHomeRecmType.LATEST.equals(type))
        {
            color = R.color.wl_C13;
        }
        // For "Top-Picks" dashIndex is 3: "Top" gets the type colour and "-Picks", dash included,
        // gets wl_C2; with no dash the second span covers nothing.
        int dashIndex = displayText.indexOf("-") < 0 ? displayText.length() : displayText.indexOf("-");
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(context.getResources().getColor(color));
        spannableString.setSpan(fcsRed, 0, dashIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcsBlue =
                new ForegroundColorSpan(context.getResources().getColor(R.color.wl_C2));
        spannableString.setSpan(fcsBlue, dashIndex, displayText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void initViews(View view, ViewHolder holder, int position)
    {
        holder.topTitleLayout = (RelativeLayoutExt) view.findViewById(R.id.top_title_layout);
        holder.leftTitleText = (TextViewExt) view.findViewById(R.id.left_title_text);
        holder.rightLayout = (RelativeLayoutExt) view.findViewById(R.id.right_layout);
        // The subject is read here, so the row's position must map to an existing subject when the
        // row is first inflated.
        HomeRecmModel model = subjectDetailList.get(toSubjectPosition(position));
        holder.recmRecycler = (RecyclerView) view.findViewById(R.id.recm_row_data);
        holder.recmRecycler.setHasFixedSize(false);
        // Both values come from the title layout's left padding and are applied to both sides of
        // the recycler and its adapter on tablets.
        int startPadding = holder.topTitleLayout.getPaddingLeft();
        int endPadding = holder.topTitleLayout.getPaddingLeft();
        int itemSpace = OTTApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_five);
        // Runs only for freshly inflated rows, so each RecyclerView gets one VodHomeItemDecoration
        // sized by margin_five.
        holder.recmRecycler.addItemDecoration(new VodHomeItemDecoration(itemSpace));
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.recmRecycler.setLayoutManager(manager);
        // the second subject row can be refreshed page by page
        if (toSubjectPosition(position) == 1)
        {
            // Subject index 1 keeps its adapter in the recmAdapter field so showNextRecmPage can
            // update it later.
            recmAdapter = new VodHomeAdapter(context, model);
            if (DeviceInfo.isPad())
            {
                holder.recmRecycler.setPadding(startPadding, 0, endPadding, 0);
                recmAdapter.setLeftPadding(startPadding);
                recmAdapter.setRightPadding(endPadding);
            }
            holder.recmRecycler.setAdapter(recmAdapter);
        }
        else
        {
            childrenAdapter = new VodHomeAdapter(context, model);
            if (DeviceInfo.isPad())
            {
                holder.recmRecycler.setPadding(startPadding, 0, endPadding, 0);
                childrenAdapter.setLeftPadding(startPadding);
                childrenAdapter.setRightPadding(endPadding);
            }
            holder.recmRecycler.setAdapter(childrenAdapter);
        }
        holder.refreshLayout = (RelativeLayoutExt) view.findViewById(R.id.refresh_layout);
        holder.noResultLayout = (RelativeLayoutExt) view.findViewById(R.id.no_result_layout);
    }

    @Override
    public void onClick(View v)
    {
        // A view needs a tag to page the row; setItemTags gives one to the refresh and title
        // areas.
        if (v != null && null != v.getTag())
        {
            showNextRecmPage();
        }

    }

    private void showNextRecmPage()
    {
        // Moves the page start on by three and wraps to 0 once it reaches the end: with 8 videos,
        // taps show items 3 to 5, then 6 and 7, then 0 to 2. The first tap shows the second page
        // since recmOffset starts at 0, and with no videos both bounds are 0 so the page is empty.
        int offset = this.recmOffset;
        int size = this.allChildrenVods.size();
        offset = offset + 3;
        if (offset >= size)
        {
            offset = 0;
        }
        recmOffset = offset;
        int end = offset + 3;
        if (end > size)
        {
            end = size;
        }
        List<VOD> showVodList = new ArrayList<VOD>();
        for (int i = offset; i < end; i++)
        {
            showVodList.add(allChildrenVods.get(i));
        }
        // The page is written into the stored subject, so later binds of subject index 1 start
        // from this page, while allChildrenVods keeps the full list.
        HomeRecmModel model = subjectDetailList.get(1);
        model.setVodList(showVodList);
        recmAdapter.updateData(model);
        recmAdapter.notifyDataSetChanged();

    }

    private void bindFilterRow(ViewHolder holder)
    {
        // If banner is empty then add set filter view numColum as 6
        holder.filterView.setNumColumns(3);

        // Column counts: 3 on phones in every case; on tablets 6 without a banner and 1 beside a
        // banner.
        if (CollectionUtil.isEmpty(bannerList))
        {
            holder.bannerView.setVisibility(View.GONE);
            if (DeviceInfo.isPad())
            {
                holder.filterView.setNumColumns(6);
            }
        }
        else
        {
            holder.bannerView.setVisibility(View.VISIBLE);
            if (DeviceInfo.isPad())
            {
                holder.filterView.setNumColumns(1);
            }
            // The listener gets the banner view and list to fill it; this adapter does not bind
            // banner items itself.
            listener.onBannersLoaded(holder.bannerView, bannerList);
        }

        if (CollectionUtil.isEmpty(filterList))
        {
            holder.filterView.setVisibility(View.GONE);
        }
        else
        {
            holder.filterView.setVisibility(View.VISIBLE);
            // At most 7 filters show on a tablet with a banner and at most 6 otherwise, so 10
            // filters become 7 or 6 and 4 stay 4; the first ones in filterList are kept.
            int SUPER_VODS_MAX = filterList.size();
            if (DeviceInfo.isPad() && !CollectionUtil.isEmpty(bannerList))
            {
                SUPER_VODS_MAX = SUPER_VODS_MAX > 7 ? 7 : SUPER_VODS_MAX;
            }
            else
            {
                SUPER_VODS_MAX = SUPER_VODS_MAX > 6 ? 6 : SUPER_VODS_MAX;

            }
            List<FilterItem> vodSuperGenreList = new ArrayList<FilterItem>();
            for (int i = 0; i < SUPER_VODS_MAX; i++)
            {
                vodSuperGenreList.add(filterList.get(i));
            }
            holder.filterView.setVODHomeFilterData(vodSuperGenreList, new GenreItemAdapter.GenreClickListener()
            {
                @Override
                public void onGenreSelected(int genreId)
                {
                    // Genre ids reach the listener as decimal strings, through the same callback
                    // as onGenreSelected.
                    listener.onGenreSelected("" + genreId);
                }
            }, defaultDrawable);
        }

    }

    private boolean initViewsRow(ViewHolder holder, List<VOD> vodList, int col)
    {

        boolean empty = CollectionUtil.isEmpty(vodList);
        // Padding is recomputed on every bind, so it follows the recycler's current measured
        // height.
        adjustTopPadding(holder);
        if (empty)
        {
            // display no results text
            holder.noResultLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
        }
        else
        {
            // hide no results text
            holder.noResultLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
        }

        return empty;
    }

    public void initPosterWidth()
    {
        int screenWidth = DensityUtil.getScreenWidth(OTTSDK.getApplicationContext());
        // For a 1080-pixel screen and 24-pixel poster_padding: (1080 - 48) / 3 = 344, with integer
        // division dropping any remainder.
        posterWidth =
                (screenWidth - OTTSDK.getApplicationContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.poster_padding) * 2) / 3;
        OTTSDK.getApplicationContext()
                .getResources()
                .getDimension(R.dimen.feature_detail_item_width);
        OTTSDK.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.feature_detail_item_height);
    }

    /**
     * Callbacks through which the adapter reports subject taps, genre picks and the banner view to
     * its owner.
     */
    public interface HomeListener
    {

        void onSubjectClick(HomeRecmModel model, int index);

        void onBannersLoaded(AdsBanner banner, List<VodInfo> list);

        void onGenreSelected(String sortType);

    }

}
