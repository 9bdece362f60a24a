/*
 * Shows the list of user profiles as avatar rows for a list or grid view. The constructor reorders
 * the caller's list once, and then getView draws each row from it: the admin marker, an avatar
 * drawable chosen from the profile's logo URL, the name, and a choose icon. The choose icon
 * appears only on the row whose index matches the selected position. Callers change that position
 * with setSelectedPosition, and the new value shows the next time rows are drawn.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.ott.gadget.extview.FrameLayoutExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.Collections;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Row views are reused through the ViewHolder kept as the view tag, so the child views are looked
 * up only when a row is first inflated.
 */
public class ProfileAdapter extends BaseAdapter
{
    private class ViewHolder
    {
        /**
         * the admin profile marker
         */
        private FrameLayoutExt avatarFrame;

        /**
         * the user icon
         */
        private ImageViewExt avatarImage;

        /**
         * select user icon prompt
         */
        private ImageView chooseIcon;

        /**
         * the user name text
         */
        private TextViewExt nameText;
    }

    private Context context;

    private List<Profile> profiles;

    /**
     * A value of -1 means no row is selected, because row positions start at 0 and so no row shows
     * the choose icon.
     */
    private int selectedPosition = - 1;

    private LayoutInflater inflater;

    /**
     * @param context
     * @param profileList
     */
    public ProfileAdapter(Context context, List<Profile> profileList)
    {
        this.context = context;
        // The list is stored by reference, not copied, so the swap below also reorders the
        // caller's list, and a null list fails at size().
        this.profiles = profileList;
        
        /* 
         * Move the first later profile of type "0" to the first position.
         */
        for (int i = 1; i < profiles.size(); i++)
        {
        	if ("0".equals(profiles.get(i).getProfileType()))
        	{
        		Collections.swap(profiles, i, 0); 
        		break;
        	}
        }
        
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    /**
     * {@inheritDoc}
     * 
     * @return the profile list count
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // Returns 0 whenever CollectionUtil reports the list empty, otherwise the list size.
        return CollectionUtil.isEmpty(profiles) ? 0 : profiles.size();
    }

    /**
     * {@inheritDoc}
     * 
     * @param position
     * @return the profile at the position, or null if out of range
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && position < profiles.size())
        {
            return profiles.get(position);
        } else
        {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @param position
     * @return the position
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * {@inheritDoc}
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return the item view
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        final View profileView;
        if (null == convertView)
        {
            holder = new ViewHolder();
            profileView = inflater.inflate(R.layout.select_profile_avatar_item, parent, false);
            holder.avatarFrame = (FrameLayoutExt) profileView.findViewById(R.id.fm_admin_profile);
            holder.avatarImage = (ImageViewExt) profileView.findViewById(R.id.profile_avatar);
            // The content description is set only when the row is inflated, so a reused row keeps
            // the description it was created with.
            holder.avatarImage.setContentDescription(String.valueOf(position));
            holder.chooseIcon = (ImageView) profileView.findViewById(R.id.avatar_choose);
            holder.nameText = (TextViewExt) profileView.findViewById(R.id.tv_profile_name);
            profileView.setTag(holder);
        } else
        {
            profileView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty list, the view is returned without binding any data.
        if (profiles.size() > 0)
        {
            String logoUrl = "";
            if (position >= 0 && position < profiles.size())
            {
                logoUrl = profiles.get(position).getLogoURL();
            }
            // The frame is made INVISIBLE rather than GONE, so it still takes up its layout space
            // on non-admin rows.
            holder.avatarFrame.setVisibility(profiles.get(position).isAdmin() ? View.VISIBLE : View.INVISIBLE);
            int avatarResId = ProfileFragmentFactory.getAvatarResIdOrDefault(logoUrl);
            holder.avatarImage.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), avatarResId));
            holder.nameText.setText(profiles.get(position).getName());

            // Every path sets the choose icon's visibility, so a reused row never keeps the icon
            // from its earlier position.
            if (selectedPosition == position)
            {
                holder.chooseIcon.setVisibility(View.VISIBLE);
            } else
            {
                holder.chooseIcon.setVisibility(View.GONE);
            }
        }
        return profileView;
    }

}
