/*
 * A titled horizontal row of posters built from a Category. Construction inflates the layout, sets
 * up a horizontal LinearLayoutManager, a PosterItemDecoration and a PosterListAdapter, and hides
 * the no-result text. setData then fills the title, shows or hides the view-all link and arrow
 * from the category's enabled flag, and either shows the list with its items or replaces it with
 * the no-result message when there are none. The decoration depends on setData for the item count
 * that tells it which poster is last.
 */
package com.huawei.ott.composite.postlistview.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.dimen3.Dimens;
import com.huawei.ott.ui.posterlist.PosterListAdapter;
import com.huawei.ott.catalog.Category;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

public class PosterListView extends RelativeLayout {
    private static final String TAG = PosterListView.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private PosterListAdapter adapter;
    private PosterItemDecoration decoration;
    private TextViewExt titleView;
    private View viewAllLayout;
    private ImageViewExt arrowView;
    private TextViewExt noResultView;
    private LayoutInflater inflater;

    public PosterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);

        // Inflating with this view as root attaches the layout's children to this view, so the
        // findViewById calls on this below can find them.
        View parent = inflater.inflate(R.layout.posterlist_view, PosterListView.this);
        recyclerView = parent.findViewById(R.id.listview_posterlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The gap comes from a dimension resource in whole pixels; the decoration is kept in a
        // field so setData can pass it the item count.
        decoration = new PosterItemDecoration(getResources().getDimensionPixelOffset(Dimens.posterlist_dividerwidth));
        recyclerView.addItemDecoration(decoration);

        titleView = findViewById(R.id.textview_posterlist_title);
        viewAllLayout = findViewById(R.id.layout_posterlist_viewalllayout);
        arrowView = findViewById(R.id.imageview_posterlist_arrow);
        noResultView = findViewById(R.id.item_no_result_layout);
        noResultView.setText(StringResolver.getInstance().getString(getResources(), R.string.message_try_again));
        noResultView.setVisibility(View.INVISIBLE);

        TextViewExt textViewAll = findViewById(R.id.textview_posterlist_viewall);

        adapter = new PosterListAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setData(Category category, final PosterListListener listener) {
        // A null category returns at once and leaves every view showing whatever an earlier call
        // set.
        if (category == null) {
            DebugLog.info(TAG, "wideListViewGroup == null");
            return;
        }
        titleView.setText(category.getName());

        // When the category isn't enabled, the link becomes INVISIBLE, so it still takes layout
        // space; a click listener set by an earlier call stays attached.
        if (category.isEnabled()) {
            viewAllLayout.setVisibility(View.VISIBLE);
            viewAllLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewAllClick();
                }
            });
            arrowView.setVisibility(View.VISIBLE);
        } else {
            viewAllLayout.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
        }

        // For a null or empty item list the RecyclerView is GONE, and the adapter keeps the items
        // it had before.
        if (CollectionUtil.isEmpty(category.getItems())) {
            recyclerView.setVisibility(GONE);
            noResultView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The count must match the items given to the adapter, or the wrong poster loses its
            // trailing gap on phones.
            decoration.setItemCount(category.getItems().size());

            adapter.setData(category.getItems());
            adapter.setListener(listener);

            noResultView.setVisibility(View.GONE);
        }
    }

    public PosterListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PosterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }
}
