/*
 * Binds the channel rows of a TV guide column (poster, name, and favorite, lock, time-shift, HD
 * and 360 VR badges) from a list of channel playbills. Rows are the children of a container held
 * only weakly. getView either rebinds the child already at a position or inflates a new row with a
 * tagged view holder and binds that. The list can be replaced or appended by updatePlaybills,
 * pruned by removeChannel and searched by indexOfChannel. Each bind overwrites the shared
 * currentPlaybill and currentChannel fields.
 */
package com.huawei.ott.tvguide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.channel.util.PlaybackUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class TvGuideChannelAdapter {

    /**
     * Overwritten by every bindItem call, so it holds the row bound last, not a selection.
     */
    private ChannelPlaybill currentPlaybill;

    private ChannelDetail currentChannel;

    /**
     * Non-append updatePlaybills replaces this list with the caller's own reference, after which
     * removeChannel and clear change the caller's list too.
     */
    private List<ChannelPlaybill> playbills = Collections.synchronizedList(new ArrayList<ChannelPlaybill>());

    private String categoryId;

    /**
     * One params object shared by every inflated row: full width and the fixed row height from the
     * dimension resource.
     */
    LinearLayout.LayoutParams itemLayoutParams;

    private Context context;

    private static String TAG = "e";

    private LayoutInflater inflater;

    /**
     * Once the container is collected, getView returns null and refreshItem does nothing.
     */
    private WeakReference<ViewGroup> containerRef;

    public TvGuideChannelAdapter(Context ct, ViewGroup cont) {
        int itemHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.tvguide_channel_list_item_height);
        this.context = ct;
        containerRef = new WeakReference<ViewGroup>(cont);
        inflater = LayoutInflater.from(context);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
    }

    /**
     * Only the list changes here; no row is rebound until getView or refreshItem is called.
     */
    public void updatePlaybills(List<ChannelPlaybill> newPlaybills, boolean isAppend) {
        if (isAppend) {
            playbills.addAll(newPlaybills);
        } else {
            playbills = newPlaybills;
        }
    }

    /**
     * Position is both the container child index and the playbill index, so it must be below
     * getCount() or bindItem's get throws. A newly inflated row is returned unattached for the
     * caller to add.
     */
    public View getView(int position) {
        View item = null;
        ViewGroup container = null;
        ChannelViewHolder holder = null;
        if (containerRef != null) {
            container = containerRef.get();
            if (container != null) {
                item = container.getChildAt(position);
                if (item == null) {
                    holder = new ChannelViewHolder();
                    // With a null root the row is not attached and gets no parent params, which is
                    // why setLayoutParams follows.
                    item = inflater.inflate(R.layout.item_channel_tv_guide, null);
                    holder.posterView = (ImageViewExt)item.findViewById(R.id.imageView_poster);
                    holder.hdView = (ImageViewExt)item.findViewById(R.id.imageView_hd);
                    holder.nameView = (TextView)item.findViewById(R.id.textView_channel_name);
                    holder.favoriteView = (ImageViewExt)item.findViewById(R.id.imageView_favorite);
                    holder.lockView = (ImageViewExt)item.findViewById(R.id.imageView_lock);
                    holder.tstvView = (ImageViewExt)item.findViewById(R.id.imageView_tstv);
                    holder.vrView = (ImageViewExt)item.findViewById(R.id.vr_image_view);
                    item.setLayoutParams(itemLayoutParams);
                    item.setTag(holder);
                } else {
                    // The cast assumes the child was inflated by this method, which set the holder
                    // as its tag.
                    holder = (ChannelViewHolder)item.getTag();
                    DebugLog.info(TAG, "item is null");
                }
                bindItem(position, holder, true);
            }
        }
        return item;
    }

    /**
     * Read in bindItem: when it equals "DefaultClientFavoriteChannel", the favorite badge is
     * always hidden.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(playbills);
    }

    /**
     * The name falls back to the unknown-tips string when the channel detail is null or its name
     * empty. For example, with categoryId "DefaultClientFavoriteChannel" a favorite channel gets
     * isFavorite false and the star becomes GONE.
     */
    private void bindItem(int position, ChannelViewHolder holder, boolean needFetch) {
        currentPlaybill = playbills.get(position);
        currentChannel = currentPlaybill.getChannelDetail();
        new OTTGlide().display(context, holder.posterView,
                ChannelDetailMining.getChannelPictureURL(currentChannel),
                ChannelDetailMining.getHCSSlaveAddressList(currentChannel), R.drawable.ic_wl_tv_guide);

        boolean isFavorite = false;
        boolean isLock = false;
        boolean isHD = false;
        String name = "";
        if (null != currentChannel) {
            name = currentChannel.getName();
            isFavorite = !"DefaultClientFavoriteChannel".equals(categoryId)
                    && PlaybackUtils.isChannelFavorite(currentChannel);
            isLock = PlaybackUtils.isChannelLocked(currentChannel);

            PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(currentChannel
                    .getPhysicalChannelList());
            if (null != physicalChannel) {
                // HD only when the physical channel picked by NameSpaceCheckService has definition
                // "1".
                isHD = "1".equals(physicalChannel.getDefinition());
            }
        }

        if(TextUtils.isEmpty(name)){
            holder.nameView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.tips_unknown));
        }else{
            holder.nameView.setText(name);
        }
        holder.favoriteView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the lock slot's space, while the favorite, HD and VR badges use GONE and
        // collapse.
        holder.lockView.setVisibility(isLock ? View.VISIBLE : View.INVISIBLE);
        // The time-shift badge is shown only when time-shift is supported and the time-shift
        // length is above zero.
        if (holder.tstvView != null) {
            holder.tstvView.setVisibility(
                    PlaybackUtils.isTstvSupported(currentChannel) && PlaybackUtils.getTimeshiftLength(currentChannel) > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        holder.hdView.setVisibility(isHD ? View.VISIBLE : View.GONE);
        holder.vrView.setVisibility(ChannelDetailMining.is360VR(currentChannel) ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebinds an existing row only; it never inflates, and skips a missing or untagged child.
     */
    public void refreshItem(int position) {
        ViewGroup container = null;
        if (containerRef != null) {
            container = containerRef.get();
            if (container != null) {
                View item = container.getChildAt(position);
                if (item != null && item.getTag() != null) {
                    ChannelViewHolder holder = (ChannelViewHolder)item.getTag();
                    if (holder != null) {
                        bindItem(position, holder, false);
                    }
                }
            }
        }
    }

    public int getCount() {
        return playbills == null ? 0 : playbills.size();
    }

    /**
     * Every matching entry is removed, not just the first; rows already in the container are not
     * updated.
     */
    public void removeChannel(String channelId) {
        if(!CollectionUtil.isEmpty(playbills)) {
            Iterator<ChannelPlaybill> it = playbills.iterator();
            while (it.hasNext()) {
                ChannelPlaybill pb = it.next();
                if(pb.getChannelDetail().getId().equals(channelId)){
                    it.remove();
                }
            }
        }

    }

    public ChannelPlaybill getPlaybill(int position){
        return playbills.get(position);
    }

    /**
     * For example, with ids [A, "", C], a search for C returns -1 because the scan ends at index
     * 1.
     */
    public int indexOfChannel(String channelId){
        if(TextUtils.isEmpty(channelId)){
            return -1;
        }
        // the search stops at the first entry without a channel id
        for(int i = 0; i < getCount() && !CollectionUtil.isEmpty(playbills)
                && playbills.get(i) != null
                && playbills.get(i).getChannelDetail() != null
                && !TextUtils.isEmpty(playbills.get(i).getChannelDetail().getId()); i ++){
            if(playbills.get(i).getChannelDetail().getId().equals(channelId)){
                return i;
            }
        }
        return -1;
    }
    /**
     * Empties the list in place, so a list handed in through updatePlaybills is emptied for its
     * owner too.
     */
    public void clear() {
        if(!CollectionUtil.isEmpty(playbills)) {
            playbills.clear();
        }
    }

    /**
     * Stored as the row view's tag so a reused row skips the findViewById lookups.
     */
    public class ChannelViewHolder {
        private ImageViewExt posterView;
        private ImageViewExt hdView;
        private ImageViewExt tstvView;
        private TextView nameView;
        private ImageViewExt favoriteView;
        private ImageViewExt lockView;
        private ImageViewExt vrView;
    }
}
