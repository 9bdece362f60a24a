/*
 * Shows a titled horizontal strip of items. The constructors inflate the layout once, set up a
 * horizontal layout manager with the divider decoration and an adapter, and hide the no-result
 * panel. After that, setData drives the whole display from one PLlistGroup: it colours the title,
 * decides whether view-all shows, and then either hands the items and listener to the adapter or
 * swaps the list for the no-result panel. setGroupId must come before setData, because the title
 * colour is chosen from groupId when setData builds the title. The decoration receives the same
 * item count as the adapter, so on phones the last item gets no gap.
 */
package com.huawei.ott.composite.narrowlistview.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.colors.ColorRes;
import com.huawei.ott.colors.Dimens;
import com.huawei.ott.colors.StringIds;
import com.huawei.ott.colors.ViewIds;
import com.huawei.ott.resource.narrowlist.NarrowListAdapter;
import com.huawei.ott.resource.narrowlist.model.PLlistGroup;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

public class NarrowListView extends RelativeLayout {

    private static final String TAG = NarrowListView.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    /**
     * Read only when the title is built. It stays null until setGroupId is called, which leads to
     * the default colour.
     */
    private String groupId;

    private RecyclerView recyclerView;

    private TextViewExt nameText;

    private View viewAllLayout;

    private ImageViewExt arrowImage;

    /**
     * Created once in initViews. setData refills this same adapter and never replaces it.
     */
    private NarrowListAdapter adapter;

    private TextViewExt noDataText;

    private View noResultLayout;

    /**
     * The same instance that is added to the RecyclerView, kept so setData can pass it the item
     * count.
     */
    private NarrowListDividerDecoration dividerDecoration;

    public NarrowListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NarrowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NarrowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Every constructor calls this after storing context, because LayoutInflater.from needs it.
     * Inflating with this view as root attaches the layout to it, so findViewById on this view
     * reaches the inflated children.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.narrowlist_view, this);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.recycleview_narrow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // With horizontal orientation, the decoration's right offset becomes the gap between
        // neighbouring items.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        dividerDecoration = new NarrowListDividerDecoration(
                getResources().getDimensionPixelOffset(Dimens.narrowlist_dividerwidth));
        recyclerView.addItemDecoration(dividerDecoration);

        nameText = (TextViewExt) findViewById(ViewIds.posterlist_vertical_name);
        viewAllLayout = findViewById(ViewIds.posterlist_vertical_viewalllayout);
        arrowImage = (ImageViewExt) findViewById(ViewIds.posterlist_vertical_arrow);

        noDataText = (TextViewExt) findViewById(ViewIds.textview_nodata);
        noResultLayout = findViewById(ViewIds.item_no_result_layout);
        // The no-result panel shows a retry message and starts hidden. setData shows it when the
        // group is null or has no items.
        noDataText.setText(StringResolver.getInstance().getString(getResources(),
                StringIds.message_try_again));
        noResultLayout.setVisibility(GONE);

        adapter = new NarrowListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * INVISIBLE keeps the space the control occupies. When isVisible is true, listener must be
     * non-null, or a tap throws. Hiding the control does not remove a click listener set by an
     * earlier call.
     */
    private void setViewAllVisible(boolean isVisible, final NarrowListListener listener) {
        if (isVisible) {
            viewAllLayout.setVisibility(VISIBLE);
            arrowImage.setVisibility(VISIBLE);
            viewAllLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewAllClick();
                }
            });
        } else {
            viewAllLayout.setVisibility(INVISIBLE);
            arrowImage.setVisibility(INVISIBLE);
        }
    }

    public void setGroupId(String receiveGroupId) {
        this.groupId = receiveGroupId;
    }

    public void setData(PLlistGroup narrowListViewGroup, NarrowListListener listener) {
        // On null, only the no-result panel changes and the method returns early, so the title and
        // adapter keep what an earlier call set.
        if (narrowListViewGroup == null) {
            DebugLog.debug(TAG, "narrowListViewGroup == null");
            recyclerView.setVisibility(GONE);
            noResultLayout.setVisibility(VISIBLE);
            setViewAllVisible(false, listener);
            return;
        }
        // getTitle must not return null, because SpannableString cannot wrap null.
        nameText.setText(buildTitleSpan(narrowListViewGroup.getTitle()));
        // An explicit view-all setting wins. Without one, view-all shows only when there are
        // items. For example, configured but disabled with 10 items hides it, while not configured
        // with 10 items shows it.
        if (narrowListViewGroup.isViewAllConfigured()) {
            if (narrowListViewGroup.isViewAllEnabled()) {
                setViewAllVisible(true, listener);
            } else {
                setViewAllVisible(false, listener);
            }
        } else {
            if (CollectionUtil.isEmpty(narrowListViewGroup.getItems())) {
                setViewAllVisible(false, listener);
            } else {
                setViewAllVisible(true, listener);
            }
        }

        // A null or empty item list swaps the list for the no-result panel. This branch does not
        // clear the adapter.
        if (CollectionUtil.isEmpty(narrowListViewGroup.getItems())) {
            recyclerView.setVisibility(GONE);
            noResultLayout.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            // Set together with the adapter data so the decoration knows which index is last. For
            // example, 5 items leave position 4 without a gap on phones.
            dividerDecoration.setItemCount(narrowListViewGroup.getItems().size());
            adapter.setData(narrowListViewGroup.getItems());
            adapter.setListener(listener);
            noResultLayout.setVisibility(GONE);
        }
    }

    /**
     * Colours the part before the first "-" by groupId (801 to 805 pick wl_C11 to wl_C15, anything
     * else wl_C2) and the rest, dash included, with wl_C2. For "News-Today", indexOf returns 4, so
     * [0,4) gets the group colour and [4,10) gets wl_C2. No group id, or a
     * title with no "-" (the top picks), gives wl_C2 throughout.
     */
    private SpannableString buildTitleSpan(String value) {
        // value must be non-null. The indexOf calls below also rely on this.
        SpannableString span = new SpannableString(value);
        int colorId = ColorRes.wl_C2;
        // String.valueOf turns a null groupId into the text "null", so the switch cannot throw and
        // that case falls to wl_C2.
        switch (String.valueOf(groupId)) {
            case "801":
                colorId = ColorRes.wl_C11;
                break;
            case "802":
                colorId = ColorRes.wl_C12;
                break;
            case "803":
                colorId = ColorRes.wl_C13;
                break;
            case "804":
                colorId = ColorRes.wl_C14;
                break;
            case "805":
                colorId = ColorRes.wl_C15;
                break;
        }
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0,
                Math.max(0, value.indexOf("-")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(
                        context.getResources().getColor(ColorRes.wl_C2)), Math.max(0, value.indexOf("-")),
                value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }
}
