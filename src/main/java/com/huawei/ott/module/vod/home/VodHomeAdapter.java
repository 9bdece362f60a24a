/*
 * Shows the VOD entries of one recommendation model as poster tiles in a RecyclerView, each tile
 * with a title, a poster loaded from the VOD's poster data and a click target. Every bind resizes
 * the tile from the current screen width minus the side paddings set on the adapter, keeping the
 * aspect ratio of the poster layout. A tile is a third of that width on a phone and a fifth on a
 * pad. A click opens the detail activity for the VOD and records two behaviour events: a detail
 * view and a page switch whose stay time counts from adapter construction.
 */
package com.huawei.ott.module.vod.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.subject.HomeRecmModel;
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

public class VodHomeAdapter extends RecyclerView.Adapter<VodHomeAdapter.ItemViewHolder> {

    private Context context = null;

    private List<VOD> vodList = null;
    private Subject subject = null;
    /**
     * Construction time in milliseconds; launchVodDetail reports the whole seconds elapsed since
     * it as the page stay time.
     */
    private long createTime = 0;
	private static String TAG = "e";
    /**
     * Side paddings subtracted from the screen width when tiles are sized; a change takes effect
     * only for tiles bound after the setter call.
     */
    private int leftPadding = 0;
    private int rightPadding = 0;
    
    public void setLeftPadding(int padding) {
        leftPadding = padding;
    }
    
    public void setRightPadding(int padding) {
        rightPadding = padding;
    }

    /**
     * Keeps the model's VOD list and subject as given; both must be non-null, since getItemCount
     * sizes the list and every bind reads the subject id.
     */
    public VodHomeAdapter(Context context,HomeRecmModel model) {
        this.context = context;
        this.vodList = model.getVodList();
        this.subject = model.getSubject();
        model.getTitle();
        createTime = System.currentTimeMillis();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private FrameLayoutExt frameLayout = null;
        private ImageViewExt poster = null;
        private TextViewExt title = null;
        private RelativeLayoutExt root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item layout must be a RelativeLayoutExt or this cast
            // throws; its width is set on each bind.
            root = (RelativeLayoutExt)itemView;
            frameLayout = (FrameLayoutExt) itemView.findViewById(R.id.image_view_layout_vod_home_item_framelayout);
            title = (TextViewExt) itemView.findViewById(R.id.label_view_layout_vod_home_item);
            poster = (ImageViewExt) itemView.findViewById(R.id.image_view_layout_vod_home_item);
        }
    }

    @Override
    public int getItemCount() {
        return vodList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        final VOD vod;
        final String vodId;
        final String subjectId;
        int availableWidth;
        int oldWidth;
        int oldHeight;
        int newWidth;
        int newHeight;

        vod = vodList.get(position);
        itemViewHolder.title.setText(vodList.get(position).getName());
        vodId = vod.getId();
        subjectId = subject.getId();

        // Example: a 1080 px screen with 30 px paddings on both sides leaves 1020 px, so a phone
        // tile is 1020 / 3 = 340 px wide and a pad tile is 1020 / 5 = 204 px.
        availableWidth = DensityUtil.getScreenWidth(context) - leftPadding - rightPadding;
        oldWidth = itemViewHolder.poster.getLayoutParams().width;
        oldHeight = itemViewHolder.poster.getLayoutParams().height;
        
        if (DeviceInfo.isPad())
        {
            newWidth = availableWidth / 5;
        }
        else{
        	
        	newWidth = availableWidth / 3;	
        }
        
        // Height scales with the width the layout declared, multiplying before dividing so integer
        // division loses less: a 168 x 240 poster at 340 px becomes 240 * 340 / 168 = 485 px high.
        newHeight = oldHeight * newWidth / oldWidth;
        // The root gets the same width so the tile and its poster line up; the root keeps its
        // laid-out height.
        itemViewHolder.root.getLayoutParams().width = newWidth ;
        itemViewHolder.poster.getLayoutParams().width = newWidth;
        itemViewHolder.poster.getLayoutParams().height = newHeight;
        
        new OTTGlide().display(context, itemViewHolder.poster, VODMining.getPoster(vod),
        		VODMining.getHCSSlaveAddressList(vod),
                R.drawable.default_image_vertical_168);

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // item; it uses the final locals captured for this position.
        itemViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchVodDetail(vodId, subjectId ,vod.getCpId());
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they follow the slot rather than the VOD in it.
        return i;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vod_home_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Swaps the list and subject that getItemCount and later binds read.
     */
    public void updateData(HomeRecmModel model) {
        vodList = model.getVodList();
        subject = model.getSubject();
    	model.getTitle();
    }

    private void launchVodDetail(String vodId, String subjectId, String cpId) {
        Intent intent = new Intent();

        // The target class name comes from VodHelper, the same name logged as the switch target
        // below.
        intent.setClassName(context, VodHelper.getDetailActivityName());

        intent.putExtra("hasBottomTab", true);
    
        // The cpId extra is added only when the VOD carries a non-empty one.
        if(!TextUtils.isEmpty(cpId))
        {
    		intent.putExtra("cpId",cpId);
        }

        // Without a VOD id the activity still starts, but with no VODId or subjectId extras and no
        // detail-view event.
        if (vodId != null) {
            intent.putExtra("VODId",vodId);
            intent.putExtra("subjectId",subjectId);

            ViewDetail viewDetailBehavior = new ViewDetail();
            viewDetailBehavior.setContentCode(vodId);
            viewDetailBehavior.setBusinessType("1");
            viewDetailBehavior.setSource("2");
            MsaUBD.getInstance().recordBehavior(viewDetailBehavior);
        }

        context.startActivity(intent);

        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(VODHomeFragment.class.getSimpleName());
        switchPage.setPageTo(VodHelper.getDetailActivityName());
        // Integer division truncates to whole seconds: 12,500 ms after construction yields "12".
        switchPage.setStayTime((System.currentTimeMillis() - createTime) / 1000 + "");
        MsaUBD.getInstance().recordBehavior(switchPage);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, VodHelper.getDetailActivityName());
    }
}
