/*
 * Binds a list of Profile objects to swipeable rows that show an avatar, the profile name, its
 * rating level and its spending quota. getView inflates or reuses a row, keeps its subviews in a
 * ViewHolder stored in the view tag, and refreshes the checked state from the parent list. It then
 * formats the level and the quota from session configuration. Delete and row taps go to a
 * ProfileActionListener by position, and these listeners are bound again on every getView call.
 * The parent passed to getView must be an AbsListView that also implements
 * ItemMenuView.FocusManager, and the row layout's root must be an ItemMenuView.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.response.QueryCustomizeConfigResponse;
import com.huawei.ott.module.mytv.common.CheckableItemAdapter;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ProfileMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class ProfileListAdapter extends CheckableItemAdapter {
    private static String TAG = ProfileListAdapter.class.getSimpleName();
    /**
     * Gets row events by position; both click handlers call it directly.
     */
    private ProfileActionListener listener;
    /**
     * Backing list, used as given; getCount treats null as empty, but getItem and getView index it
     * directly.
     */
    private List<Profile> profiles;

    public ProfileListAdapter(Context context, List<Profile> profiles, ProfileActionListener listener) {
        this.context = context;
        this.profiles = profiles;
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id changes when a profile above it is
        // removed.
        return position;
    }

    @Override
    public int getCount() {
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is built only when there is no view to recycle; otherwise the holder saved in
        // the tag gives the subviews without repeated lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_profile_list_swipe, null);
            View backLayout = convertView.findViewById(R.id.back_layout);
            holder.frontLayout = convertView.findViewById(R.id.front_layout);
            holder.deleteTextView = (TextViewExt) convertView.findViewById(R.id.mytv_text_item_delete);
            holder.layout = (RelativeLayoutExt) convertView.findViewById(R.id.layout_delete_state);
            holder.icon = (ImageViewExt) convertView.findViewById(R.id.imageview_delete_state);
            holder.avatarView = (ImageViewExt) convertView.findViewById(R.id.avatar_imageview);
            holder.subNameView = (TextViewExt) convertView.findViewById(R.id.sub_name_textview);
            holder.levelView = (TextViewExt) convertView.findViewById(R.id.sub_level_textview);
            holder.limitView = (TextViewExt) convertView.findViewById(R.id.sub_limit_textview);
            // Inflating with a null parent leaves the row without layout params, so full width and
            // the dimension height are set explicitly here.
            int height = context.getResources().getDimensionPixelOffset(R.dimen.sub_profile_item_height);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Checked state is read from the parent list and applied before the null check below, so a
        // recycled row never keeps the check mark of the row it last showed.
        boolean isChecked = ((AbsListView) parent).isItemChecked(position);
        updateCheckState(isChecked, holder);

        Profile profile = profiles.get(position);
        // A null entry returns the row before the avatar, texts and click listeners are bound.
        if (profile == null) {
            DebugLog.info(TAG, "profile is null");
            return convertView;
        }

        // The logo URL is mapped to a drawable resource id, which is then resolved from the app
        // resources.
        int drawableId = ProfileFragmentFactory.getAvatarResId(profile.getLogoURL());
        holder.avatarView.setImageDrawable(ResourceHelper.ViewBackgrounds
                .getInstance().getDrawable2(context.getResources(), drawableId));

        holder.subNameView.setText(profile.getName());
        String name = ProfileMining.getRatingName(profile.getRatingId());

        // The adult rating is shown as "18"
        SessionCustomizeConfig session = SessionService.getInstance().getSession();
        // A profile without a rating id is not the adult rating.
        if (profile.getRatingId() != null && profile.getRatingId().equals(session.getAdultRatingId())) {
            name = "18";
        }

        // Shown as the localized level label, a colon and the name, for example "Level: 18" when
        // the label string is "Level".
        holder.levelView.setText(ResourceHelper.StringResolver.getInstance()
                .getString(context.getResources(), R.string.level)+": "+ name);


        String limit = String.valueOf(profile.getQuota());
        int currencyRate = 0;
        String currencySymbol = "";


        SessionCustomizeConfig sessionConfig = SessionService.getInstance().getSession();
        QueryCustomizeConfigResponse queryCustomizeConfigResponse = sessionConfig
                .getQueryCustomizeConfigResponse();


        // The symbol stays empty when the terminal configuration has no currency_symbol entry.
        if (sessionConfig.getTerminalConfigurationValue("currency_symbol") != null) {
            currencySymbol = sessionConfig.getTerminalConfigurationValue("currency_symbol");
        }

        // A missing config response, or a rate that converts to 0, leaves currencyRate at 0, and
        // that leaves the quota text null below.
        if (queryCustomizeConfigResponse != null && OTTFormat.convertInt(queryCustomizeConfigResponse.getCurrencyRate()) != 0) {
            currencyRate = OTTFormat.convertInt(queryCustomizeConfigResponse.getCurrencyRate());
        }

        // "-1" shows the unlimited string; otherwise the stored amount is divided by currencyRate.
        // With rate 100, quota "500" is a multiple and gives the symbol plus "5" by integer
        // division, while "250" gives the symbol plus "2.5" as a float. A null quota or a rate of
        // 0 leaves quota null.
        String quota = null;
        if (profile.getQuota() != null) {
            if (profile.getQuota().equals("-1")) {
                quota = ResourceHelper.StringResolver.getInstance().getString(context.getResources(), R.string.unlimited);
            } else if (currencyRate != 0) {
                if (OTTFormat.convertSimpleLong(profile.getQuota()) % currencyRate == 0) {
                    quota = currencySymbol + OTTFormat.convertSimpleLong(profile.getQuota()) / currencyRate;
                } else {
                    float b = (float) OTTFormat.convertSimpleLong(profile.getQuota()) / currencyRate;
                    quota = currencySymbol + b;
                }
            }
        }


        holder.limitView.setText(quota);
        final ViewHolder finalHolder = holder;
        ItemMenuView itemMenuView = (ItemMenuView) convertView;
        itemMenuView.setFocusManager((ItemMenuView.FocusManager) parent);

        // Listeners are bound again on each call so a recycled row reports its current position,
        // not the one it was first built for.
        bindClickListeners(itemMenuView, finalHolder, position);
        return itemMenuView;
    }

    private void bindClickListeners(final ItemMenuView itemMenuView, ViewHolder finalHolder, final int position) {
        finalHolder.deleteTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
                        // The swiped menu is closed before the listener is told, so the row is not
                        // left open while the listener handles the deletion.
                        itemMenuView.hideMenu();
                        listener.onDeleteClicked(position);

                    }
                }
        );

        // Only a tap on the front layout reports the item; the delete text behind it has its own
        // handler.
        finalHolder.frontLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
                        listener.onItemClicked(position);
                    }
                }
        );
    }


    /**
     * Callbacks receive the adapter position of the row that was tapped or deleted.
     */
    public interface ProfileActionListener {
        void onDeleteClicked(int index);

        void onItemClicked(int index);
    }

    /**
     * Extends the base holder so it can be passed to updateCheckState; frontLayout and
     * deleteTextView are the two click targets.
     */
    class ViewHolder extends CheckableItemAdapter.ItemViewHolder {
        public View frontLayout;
        public  TextViewExt deleteTextView;

        ImageViewExt avatarView;
        TextViewExt subNameView;
        TextViewExt levelView;
        TextViewExt limitView;

    }

    @Override
    protected boolean isSectionHeader(int position) {
        // Every position except the first is reported to CheckableItemAdapter as a section header.
        return position > 0;
    }

    @Override
    public void configurePinnedHeader(View view, int id) {
    }


}
