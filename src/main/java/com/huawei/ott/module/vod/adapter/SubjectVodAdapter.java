/*
 * Binds the VOD items of a SubjectVODList to poster cells in a RecyclerView. Nothing is shown
 * until setSubjectVodList supplies the list; each cell then gets a poster image, HD and VR markers
 * and a single-line name, and a tap hands the whole SubjectVODList and the tapped position to the
 * registered OnPosterClickListener. onCreateViewHolder looks up the cell's child views and also
 * refreshes the placeholder and VR icon offsets kept in fields that onBindViewHolder reads.
 * Visibility and compound drawables are set explicitly on both branches because holders are reused
 * across positions.
 */
package com.huawei.ott.module.vod.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.SubjectVODList;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.service.mining.VODMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class SubjectVodAdapter extends
        RecyclerView.Adapter<SubjectVodAdapter.PosterViewHolder> {
    private static final String TAG = "s";

    private Context context;
    private List<VOD> vodList;
    /**
     * Kept alongside vodList so a click can pass the whole subject list to the listener.
     */
    private SubjectVODList subjectVodList;
    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout posterLayout,posterContainer;
        ImageViewExt itemIcon,hdIcon,leftLayout;
        TextViewExt name,rate,rankText;

        public PosterViewHolder(View v) {
            super(v);
        }
    }

    private int placeholderImage;

    public interface OnPosterClickListener {
        void onItemClick(SubjectVODList subjectVodList, int position);
    }

    private OnPosterClickListener listener;

    public void setListener(OnPosterClickListener listener) {
        this.listener = listener;
    }

    private String vodSubjectId;
    private LayoutInflater inflater;

    public SubjectVodAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        vodSubjectId = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("vod_subject_id");
        if (vodSubjectId == null) {
            vodSubjectId = "ID_TOP_THIS_WEEK";
        }
    }

    @Override
    public int getItemCount() {
        if (vodList == null) {
            return 0;
        }
        return vodList.size();
    }

    public void setSubjectVodList(SubjectVODList subjectVodList) {
        this.subjectVodList = subjectVodList;
        // subjectVodList must be non-null; the adapter does not notify itself, so the caller must
        // refresh the RecyclerView after setting it.
        this.vodList = subjectVodList.getVODList();
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_posterlist_vod, parent, false);
        PosterViewHolder holder = new PosterViewHolder(view);
        holder.posterLayout = (RelativeLayout) view.findViewById(R.id.vod_poster_layout);
        holder.posterContainer = (RelativeLayout) view.findViewById(R.id.relativelayout_posterlist_vertical_postercontainer);
        holder.leftLayout =(ImageViewExt) view.findViewById(R.id.vod_poster_left_layout);
        holder.itemIcon = (ImageViewExt) view.findViewById(R.id.posterlist_vertical_item_icon);
        holder.name = (TextViewExt) view.findViewById(R.id.posterlist_vertical_item_name);
        holder.rate = (TextViewExt) view.findViewById(R.id.textview_posterlist_verical_rate);
        holder.hdIcon = (ImageViewExt) view.findViewById(R.id.imageview_posterlist_item_hd);
        holder.rankText = (TextViewExt) view.findViewById(R.id.textview_posterlist_item_rank);
        // 单行显示
        holder.name.setSingleLine();

        // These fields are shared by all holders and rewritten with the same values on each holder
        // creation; onBindViewHolder reads them, and any bind comes after at least one creation.
        placeholderImage = R.drawable.default_image_96_2;
        if(DeviceInfo.isPad()){
            placeholderImage = R.drawable.default_image_vertical_168;
        }
        paddingTop = context.getResources().getDimensionPixelSize(R.dimen.vr_logo_top);
        paddingRight = context.getResources().getDimensionPixelSize(R.dimen.vr_logo_right);
        paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.vr_logo_bottom);
        return holder;
    }

    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    @Override
    public void onBindViewHolder(final PosterViewHolder holder, int position) {
        if (!DeviceInfo.isPad()) {
            ViewGroup.LayoutParams lp = holder.posterContainer.getLayoutParams();
            // On phones the container takes a third of the screen width left after two item
            // spaces; e.g. a 1080 px screen and 24 px spacing give (1080 - 48) / 3 = 344 px. Pads
            // keep the layout's width.
            lp.width = (DensityUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.poster_space_item) * 2) / 3;
            holder.posterContainer.setLayoutParams(lp);
        }
        holder.posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after items move; the listener must be set before any cell is
                // tapped.
                listener.onItemClick(subjectVodList, holder.getLayoutPosition());
            }
        });
        // The first-cell marker is set before the null check, so a reused holder never keeps it
        // from an earlier position.
        if (vodList != null) {
            // 平板首位显示左侧标记
            if (position == 0 && DeviceInfo.isPad()) {
                holder.leftLayout.setVisibility(View.VISIBLE);
            }else{
                holder.leftLayout.setVisibility(View.GONE);
            }
            VOD vod = vodList.get(position);
            if (vod == null) {
                DebugLog.info(TAG, "vod is null");
                // For a null item the cell keeps whatever poster, name and markers the holder
                // already had.
                return;
            }

            new OTTGlide().display(context, holder.itemIcon,VODMining.getPoster(vod),VODMining.getHCSSlaveAddressList(vod),placeholderImage);
            // 是否为高清
            if ("1".equals(VODMining.getDefinition(vod))) {
                holder.hdIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hdIcon.setVisibility(View.GONE);
            }

            //判断是否为VR资源，是则显示VR的icon
            if(VodDetailUtil.isHdVod(vod)){
                Drawable right = ResourceHelper.getInstance().getDrawable2(context.getResources(), R.drawable.vr_vrlogo_and);
                // setBounds takes left, top, right and bottom, so the icon spans x from 0 to the
                // vr_logo_right size and y from vr_logo_top to vr_logo_bottom;
                // setCompoundDrawables draws a drawable only once its bounds are set.
                right.setBounds(0, paddingTop, paddingRight, paddingBottom);
                holder.name.setCompoundDrawables(null, null, right, null);
            }else{
                // Clears an icon a reused holder may still carry from a VR item.
                holder.name.setCompoundDrawables(null, null, null, null);
            }

            holder.name.setText(vod.getName());
            // 隐藏评分
            holder.rate.setVisibility(View.GONE);
            holder.rate.setText(CompositeUtil.formatRate(vod.getAverageScore()));
            // 清空排名
            holder.rankText.setBackgroundResource(0);
            holder.rankText.setText("");
        }
    }
}
