/*
 * Binds a list of channels to rows showing the name, the first scheduled program, the logo and the
 * lock, HD, favourite and VR markers, and highlights the row for currentChannelId. setChannels
 * swaps the list and redraws. getView reuses holders built by initViewHolder and then runs the
 * update helpers in turn. The adapter is also a ChannelListener: each named program's text view is
 * bound with its channel, the PlayerControl given to setListener and this adapter.
 * onChannelSelected copies a new program list into the matching channel and redraws.
 */
package com.huawei.ott.composite.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.callback.ChannelListener;
import com.huawei.ott.composite.player.callback.PlayerControl;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.ProgramTextView;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.glide.OTTGlide;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ChannelListAdapter extends BaseAdapter implements ChannelListener {
    private Context context;
    private List<ChannelBean> channels;
    /**
     * Scratch value for getView: after each bind it holds the first program of the last row whose
     * program list was not empty.
     */
    private ProgramBean program;
    private PlayerControl listener;

    /**
     * When true, updateFavouriteIcon hides the favourite icon on every row, whatever the channel's
     * own flag says.
     */
    private boolean favouriteHidden = false;

    /**
     * An empty id highlights no row, because getView checks for emptiness before it compares ids.
     */
    private String currentChannelId = "";

    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;

        if(convertView == null){
            holder = new ChannelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chanel_list_item,parent,false);
            initViewHolder(convertView,holder);
        }else{
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // Both branches set the background, so a recycled row that was highlighted goes back to
        // wl_C1 when it shows another channel.
        if (!TextUtils.isEmpty(currentChannelId) && currentChannelId.equals(channels.get(position).getChannelId())) {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.wl_C3));
        } else {
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.wl_C1));
        }

        //显示频道名称
        holder.nameText.setText(channels.get(position).getChannelName());
        // Only the first program in the channel's list is shown. A null or empty list, a null
        // first entry or an empty name all fall back to the fill_program_name string.
        if(!(CollectionUtil.isEmpty(channels.get(position).getProgramList()))){
            program = channels.get(position).getProgramList().get(0);
            // The start time is converted with OTTFormat.convertSimpleLong, formatted with the D10
            // pattern, then joined to the program name by one space.
            if(program != null && !TextUtils.isEmpty(program.getProgramName())){
                //显示节目单
                holder.programText.setText(DateFormatter.getInstance().
                        formatDate("D10",
                                OTTFormat.convertSimpleLong(program.getStartTime()))
                        + " " + program.getProgramName());

                // Passes the channel, the PlayerControl current at bind time and this adapter as
                // its ChannelListener. setListener must run before rows are drawn, or a null
                // listener is passed.
                holder.programText.bindProgram(channels.get(position),listener,ChannelListAdapter.this);
            }else{
                holder.programText.setText(StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.fill_program_name));
            }
        }else{
            holder.programText.setText(StringResolver.getInstance().getString(context.getResources(), PlayerStringResources.fill_program_name));
        }

        //是否显示“已收藏”图标
        updateFavouriteIcon(holder,position);

        ChannelBean channelBean = channels.get(position);

        // 显示频道台标
        OTTGlide glide = new OTTGlide();
        // The logo loads from getChannelLogo together with getHCSSlaveAddressList, with
        // ic_wl_tv_guide as the drawable argument.
        glide.display(context, holder.logo, channelBean.getChannelLogo(), channelBean.getHCSSlaveAddressList(), DeviceInfo.isPad() ? R.drawable.ic_wl_tv_guide : R.drawable.ic_wl_tv_guide);

        //锁和高清的显示
        updateLockAndHdIcons(channels,holder,position);
        //设置vr的显示样式
        updateVrIcon(channelBean,holder);

        return convertView;
    }

    public void setListener(PlayerControl listener){
        this.listener = listener;
    }

    /**
     * Looks up the row views once per inflated row and sets the fixed favourite and lock
     * drawables. It stores the holder as the row's tag, so later getView calls fetch it with
     * getTag instead of searching again.
     */
    private void initViewHolder(View convertView,ChannelViewHolder holder){
        holder.root = (RelativeLayout) convertView.findViewById(PlayerViewIds.chanel_root);
        holder.logo = (ImageView) convertView.findViewById(PlayerViewIds.image_view_play_chanel_image);
        holder.hdIcon = (ImageView) convertView.findViewById(PlayerViewIds.image_view_play_show_hd);
        holder.favouriteIcon = (ImageView) convertView.findViewById(PlayerViewIds.image_view_play_show_farourite);
        holder.lockIcon = (ImageView) convertView.findViewById(PlayerViewIds.image_view_play_show_locked);
        holder.vrIcon = (ImageViewExt) convertView.findViewById(PlayerViewIds.vr_image_view);
        if(DeviceInfo.isPad()){
            holder.favouriteIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.ic_wl_favourite_solid));
            holder.lockIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.ic_wl_lock_closed));
        }else{
            holder.favouriteIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.ic_wl_favourite_solid));
            holder.lockIcon.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.ic_wl_lock_closed));
        }
        holder.nameText = (TextView) convertView.findViewById(PlayerViewIds.text_view_play_chanel_name_text);
        holder.programText = (ProgramTextView) convertView.findViewById(PlayerViewIds.text_view_play_time_show_program_name);
        convertView.setTag(holder);
    }

    private void updateVrIcon(ChannelBean channelBean,ChannelViewHolder holder) {
        // The VR icon shows only on devices that are not pads, and only when the dimension is
        // exactly "4" or "5". An empty or other value, or a pad, hides it.
        if(!DeviceInfo.isPad() && !TextUtils.isEmpty(channelBean.getDimension())
                && ("4".equals(channelBean.getDimension()) || "5".equals(channelBean.getDimension()))) {
            holder.vrIcon.setVisibility(View.VISIBLE);
        }else{
            holder.vrIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon only when favouriteHidden is false and the channel reports isFavorited.
     * Setting GONE in every other case resets recycled rows.
     */
    private void updateFavouriteIcon(ChannelViewHolder holder,int position) {
        if(!favouriteHidden){
            if(channels.get(position).isFavorited()){
                holder.favouriteIcon.setVisibility(View.VISIBLE);
            }else{
                holder.favouriteIcon.setVisibility(View.GONE);
            }
        }else{
            holder.favouriteIcon.setVisibility(View.GONE);
        }
    }

    private void updateLockAndHdIcons(List<ChannelBean> channels,ChannelViewHolder holder,int position) {
        if(channels.get(position).isLocked()){
            holder.lockIcon.setVisibility(View.VISIBLE);
        }else{
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Compares the text form of the definition with "1". A value whose text is "1" shows the
        // HD icon, and anything else, a null reference included, hides it.
        if(String.valueOf(channels.get(position).getDefinition()).equals("1")){
            holder.hdIcon.setVisibility(View.VISIBLE);
        }else{
            holder.hdIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Also saves the id in PlayerPreference under "currentChannelId". It does not redraw, so the
     * highlight moves only on the next bind or notifyDataSetChanged.
     */
    public void setCurrentChannelId(String currentChannelId) {
        this.currentChannelId = currentChannelId;
        PlayerPreference.getInstance().putString("currentChannelId",currentChannelId);
    }

    @Override
    public void onChannelRefresh() {

    }

    /**
     * Matches by channel id, copies the incoming program list onto the first matching entry,
     * redraws and stops. If no channel matches, nothing changes and no redraw happens.
     */
    @Override
    public void onChannelSelected(ChannelBean channelBean) {
        for (ChannelBean item : channels) {
            if (item.getChannelId().equals(channelBean.getChannelId())) {
                item.setProgramList(channelBean.getProgramList());
                notifyDataSetChanged();
                break;
            }
        }
    }

    //ViewHolder辅助内部类
    static class ChannelViewHolder{
        RelativeLayout root;
        ImageView logo;
        ImageView hdIcon;
        TextView nameText;
        ProgramTextView programText;
        ImageView lockIcon;
        ImageView favouriteIcon;
        ImageViewExt vrIcon;
    }
}
