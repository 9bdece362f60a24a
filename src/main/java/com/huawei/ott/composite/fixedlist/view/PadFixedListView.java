/*
 * Wraps a FixedView with a title, an optional right-hand header control and a no-result message.
 * setDataList applies the group's title and control visibility, then either shows the message for
 * an empty list or passes the list to the FixedView. The listener given to
 * setOnFixedListClickListener handles the header control here and is also handed to the FixedView,
 * which reports item taps to it directly.
 */
package com.huawei.ott.composite.fixedlist.view;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.dimens.StringIds;
import com.huawei.ott.dimens.ViewIds;
import com.huawei.ott.adapter.RecyclerPosterAdapter;
import com.huawei.ott.composite.fixedlist.data.FixedListGroup;
import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class PadFixedListView extends RelativeLayout implements RecyclerPosterAdapter.PosterClickListener, View.OnClickListener {

    private Context context;

    private FixedListClickListener listener;

    private List<ListItemData> dataList;

    private TextViewExt titleText;

    private RelativeLayoutExt rightLayout;

    private FixedView fixedView;

    private TextViewExt noResultText;

    /**
     * initViews must run first, since bindListeners attaches to the right-hand control that
     * initViews looks up.
     */
    public PadFixedListView(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        rightLayout.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.fixedlist, this);
        fixedView = (FixedView) findViewById(ViewIds.fixedview);
        titleText = (TextViewExt) findViewById(ViewIds.left_title_text);
        rightLayout = (RelativeLayoutExt) findViewById(ViewIds.right_layout);
        noResultText = (TextViewExt) findViewById(ViewIds.item_no_result_layout);
        noResultText.setText(StringResolver.getInstance().getString(getResources(), StringIds.message_try_again));
        // INVISIBLE keeps the message's space in the layout until setDataList decides between it
        // and the FixedView.
        noResultText.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.right_layout) {
            listener.onRightLayoutClick(v);
        }
    }

    public void setDataList(FixedListGroup group) {
        dataList = group.getDataList();
        titleText.setText(group.getTitle());

        if (group.isRightLayoutVisible()) {
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightLayout.setVisibility(GONE);
        }

        // A list that CollectionUtil reports as empty hides the FixedView rather than being passed
        // to it.
        if (CollectionUtil.isEmpty(dataList)) {
            fixedView.setVisibility(GONE);
            noResultText.setVisibility(VISIBLE);
        } else {
            fixedView.setVisibility(VISIBLE);
            noResultText.setVisibility(GONE);
            fixedView.setDataList(dataList);
        }
    }


    public void setOnFixedListClickListener(FixedListClickListener listener) {
        this.listener = listener;
        // Item taps on the FixedView go straight to this listener, not through this class.
        fixedView.setOnFixedListClickListener(listener);
    }


    @Override
    public void onPosterClick(View v, int index, String id) {
        listener.onItemClick(v, index, id);
    }
}
