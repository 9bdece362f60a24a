/*
 * RecyclerView adapter for a list of channel program rows, each a WideListItem with name,
 * description, poster and start/end times. bindItem fills a row and runs a progress bar over the
 * program's time span. When autoRefresh is true and the program is on air, the bar's completion
 * triggers a playbill query for that channel. onQueryPlaybillListSuccess then overwrites the item
 * with that channel's returned on-air program and notifies the adapter, which rebinds and can arm
 * the next completion. Row clicks go to the WideListListener given to setCallback.
 */
package com.huawei.ott.listadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.res2.widelist.data.PictureParam;
import com.huawei.ott.res2.widelist.data.WideListItem;
import com.huawei.ott.composite.widelistview.view.WideListListener;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.tv.view.progressbar.ProgramProgressBar;
import com.huawei.ott.module.tv.view.progressbar.ProgressCompleteListener;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ProgramViewHolder>
        implements QueryPlaybillListStcPropsControl.Callback {
    private static final String TAG = "a";

    /**
     * Held by reference from setData, so the refresh callback edits the caller's items in place.
     */
    private List<WideListItem> programs;

    /**
     * Used only for pictures built from refreshed playbills. Initial items carry their own
     * PictureParam.
     */
    private final String posterSuffix;

    /**
     * Gate for the chained refresh. While false, bindItem never arms a completion callback, so no
     * playbill queries are sent.
     */
    private boolean autoRefresh = false;

    private LayoutInflater inflater;
    private WideListListener callback;
    private Context context;

    public ProgramListAdapter(Context context) {
        posterSuffix = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
        this.context = context;
        // The inflater is looked up once from the constructor's context and reused by
        // onCreateViewHolder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    /**
     * Exceptions and failures are ignored, so the row keeps showing the old program and no further
     * refresh is scheduled for it.
     */
    @Override
    public void onException(String exceptionId, Exception exception, BaseRequest request, String taskId) {

    }

    @Override
    public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String taskId) {

    }

    /**
     * Only the first channel and its first playbill are read. If that playbill is not on air,
     * nothing changes and the chain stops, because no rebind arms a new callback. Otherwise, the
     * first item whose channel id matches gets the new id, name, times and poster.
     * notifyDataSetChanged then rebinds that row, restarting its progress bar with the new times.
     */
    @Override
    public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response,
            QueryPlaybillListStcPropsRequest request, String taskId) {
        List<ChannelPlaybill> channelPlaybillList = response.getChannelPlaybills();
        if (!CollectionUtil.isEmpty(channelPlaybillList)) {
            ChannelPlaybill channelPlaybill = channelPlaybillList.get(0);
            if (!CollectionUtil.isEmpty(channelPlaybill.getPlaybillLiteList())) {
                PlaybillLite playbillLite = channelPlaybill.getPlaybillLiteList().get(0);
                if (!PlaybillTimeUtil.isOnAir(playbillLite)) {
                    DebugLog.debug(TAG, "Return program is not playing(now) program, stop auto refresh.");
                    return;
                }

                for (WideListItem item : programs) {
                    if (item.getChannelId().equals(playbillLite.getChannelId())) {
                        item.setId(playbillLite.getId());
                        item.setName(playbillLite.getName());
                        item.setStartTime(playbillLite.getStartTime());
                        item.setEndTime(playbillLite.getEndTime());
                        item.setPictureParam(new PictureParam(PlaybillLiteMining.getPoster(playbillLite),
                                PlaybillLiteMining.getHCSSlaveAddressList(playbillLite), posterSuffix));
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Replaces the list reference and redraws everything. Passing null makes getItemCount return
     * 0.
     */
    public void setData(List<WideListItem> programs) {
        DebugLog.debug(TAG, "setData");
        this.programs = programs;
        notifyDataSetChanged();
    }

    /**
     * Every field is set or reset on each bind, because holders are recycled between rows.
     */
    public void bindItem(final ProgramViewHolder holder, int position) {
        final WideListItem item = programs.get(position);

        // The left icon is shown only on pads and only at position 0. On phones its visibility is
        // left as inflated.
        if (DeviceInfo.isPad()) {
            // 第一个Item前添加图标
            if (position == 0) {
                holder.leftView.setVisibility(View.VISIBLE);
            } else {
                holder.leftView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(item.getName())) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getName());
        }
        // 判断VR
        if (item.isVR()) {
            holder.nameView.setVisibility(View.VISIBLE);
            Drawable drawable = ViewBackgrounds.getInstance().getDrawable2(context.getResources(),
                    R.drawable.vr_vrlogo_and);

            // setCompoundDrawables uses the drawable's bounds as given, so they must be set first:
            // left 0, and top, right and bottom from dimension resources.
            drawable.setBounds(0,
                    context.getResources().getDimensionPixelSize(R.dimen.widelist_vr_logo_top),
                    context.getResources().getDimensionPixelSize(R.dimen.widelist_vr_logo_right),
                    context.getResources().getDimensionPixelSize(R.dimen.widelist_vr_logo_bottom));
            holder.nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // The drawable is cleared for non-VR items so a recycled VR row does not keep the
            // logo.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }

        // Image
        PictureParam pictureParam = item.getPictureParam();

        // When pictureParam is null, the default image is set directly. Otherwise it is passed to
        // OTTGlide as the image to show until or unless the URL loads.
        int defaultPosterResId = DeviceInfo.isPad() ? R.drawable.default_image_128 : R.drawable.default_image_96;
        if (pictureParam != null) {
            new OTTGlide().display(context, holder.poster, pictureParam.getPictureUrl(), pictureParam.getBackServerList(),
                    defaultPosterResId);
        } else {
            holder.poster.setImageResource(defaultPosterResId);
        }

        // 描述简介
        if (TextUtils.isEmpty(item.getDescription())) {
            holder.introduceView.setVisibility(View.GONE);
        } else {
            holder.introduceView.setVisibility(View.VISIBLE);
            holder.introduceView.setText(item.getDescription());
        }

        // The bar runs only when both times are present. They are parsed with
        // OTTFormat.convertSimpleLong before being passed to startUpdating.
        if (!TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.startUpdating(OTTFormat.convertSimpleLong(item.getStartTime()),
                    OTTFormat.convertSimpleLong(item.getEndTime()));
            // Outside that case the callback is set to null so a recycled holder cannot fire a
            // query for a channel it no longer shows.
            if (autoRefresh && PlaybillTimeUtil.isOnAir(item.getStartTime(), item.getEndTime())) {
                holder.progressBar.setCallback(new ProgressCompleteListener() {
                    @Override
                    public void onComplete() {
                        DebugLog.debug(TAG, "Program is end, query next. program name is: " + item.getName());
                        // Passes this adapter as the callback, so the result comes back through
                        // onQueryPlaybillListSuccess, which matches rows by channel id.
                        ProgramRequests.queryChannelPlaybillList(item.getChannelId(),
                                2, ProgramListAdapter.this, false,
                                "queryPlaybillListStcProps13", PhoneMainActivity.class.getName());
                    }
                });
            } else {
                holder.progressBar.setCallback(null);
            }
        } else {
            // The callback is cleared before the bar is hidden, so a row without times never
            // triggers a refresh.
            holder.progressBar.setCallback(null);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, as RecyclerView attaches
        // it itself.
        View view = inflater.inflate(R.layout.channel_program_list_item, viewGroup, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int i) {
        bindItem(holder, i);
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private ImageViewExt poster;
        private TextViewExt nameView;
        private ImageViewExt leftView;
        private ProgramProgressBar progressBar;
        private TextViewExt introduceView;

        public ProgramViewHolder(View view) {
            super(view);

            poster = (ImageViewExt) view.findViewById(R.id.imageview_widelistview_item_icon);
            nameView = (TextViewExt) view.findViewById(R.id.imageview_widelistview_item_name);
            leftView = (ImageViewExt) view.findViewById(R.id.imageview_widelistview_item_leftview);
            progressBar = (ProgramProgressBar) view.findViewById(R.id.progressbar_program);
            introduceView = (TextViewExt) view.findViewById(R.id.imageview_widelistview_item_introduce);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, not at bind time. setCallback must be
                    // called before the first click.
                    WideListItem item = programs.get(getLayoutPosition());
                    callback.onItemClick(v, getLayoutPosition(), item.getId());
                }
            });
        }
    };

    /**
     * Must be called before any row is clicked, because the click handler calls this listener
     * without a null check.
     */
    public void setCallback(WideListListener listener) {
        callback = listener;
    }
}
