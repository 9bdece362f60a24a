/*
 * Lists privacy consent items. Each row shows a permission name, an on/off status text and an
 * arrow. setPrivacies installs the list and refreshes it; getView binds each row through
 * bindPrivacy, which colours the status and shows or hides the arrow by the item's privacy type,
 * then sets the on/off text from the item's action. updatePrivacy replaces one item and rewrites
 * only the status text of that item's visible row, without a full refresh.
 */
package com.huawei.ott.settings.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.setting.constant.PrivacyContent;
import com.huawei.ott.module.setting.constant.PrivacyStatementUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * 首选项列表adapter
 * 
 */
public class PrivacyAdapter extends BaseAdapter
{
    
    protected Activity activity;
    
    /**
     * Assigned each time a new row is inflated.
     */
    private LayoutInflater layoutInflater;
    
    private List<PrivacyContent> privacies;
    
    /**
     * The list stays null until setPrivacies is called, so getCount reports 0 until then.
     */
    public PrivacyAdapter(Activity activity)
    {
        this.activity = activity;
    }
    

    public void setPrivacies(List<PrivacyContent> privacies)
    {
        // The given list object itself is kept, so updatePrivacy's set later writes into the
        // caller's list.
        this.privacies = privacies;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return CollectionUtil.isEmpty(privacies) ? 0 : privacies.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // There is no bounds or null check; the list only asks for positions below getCount.
        return privacies.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PrivacyViewHolder viewHolder;
        View view;
        
        if (convertView == null)
        {
            viewHolder = new PrivacyViewHolder();
            layoutInflater = activity.getLayoutInflater();
            
            view = layoutInflater.inflate(R.layout.item_privacy, parent, false);
            viewHolder.nameView = (TextViewExt)view.findViewById(R.id.privacy_name);
            viewHolder.statusView = (TextViewExt)view.findViewById(R.id.privacy_switch);
            viewHolder.angleView = (ImageViewExt)view.findViewById(R.id.privacy_angle);
            // The pressed-state background is applied only on phones, not on tablets.
            if (!DeviceInfo.isPad())
            {
                ViewBackgrounds.getInstance().setPressedBackground(view,
                    activity.getResources(), R.color.C19, R.color.C02, true);
            }
            view.setTag(viewHolder);
        }
        else
        {
            view = convertView;
            viewHolder = (PrivacyViewHolder)convertView.getTag();
        }
        
        // 捆绑数据
        PrivacyContent content = privacies.get(position);
        // Every bind re-sets colour, arrow visibility and status text, so a recycled row carries
        // nothing over from the row it showed before.
        bindPrivacy(viewHolder, content);
        return view;
    }
    
    /**
     * 绑定数据对象到视图对象,使ListView显示正确的数据内容
     * 
     * @param viewHolder
     *            视图对象
     * @param item
     *            数据项
     */
    private void bindPrivacy(PrivacyViewHolder viewHolder, PrivacyContent item)
    {
        // Type "0" or "2" gets colour C24 and a hidden arrow; any other value, including null,
        // gets wl_C5 and a visible arrow.
        String privacyType = PrivacyStatementUtils.getPrivacyType(item);
        PrivacyStatementUtils.showPermissionText(viewHolder.nameView, privacyType);
        
        // 首选项条目中右侧开关响应状态
        if (TextUtils.equals(privacyType, "0")
            || TextUtils.equals(privacyType, "2"))
        {
            viewHolder.statusView.setTextColor(ColorResolver
                .getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.C24));
            viewHolder.angleView.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewHolder.statusView.setTextColor(ColorResolver
                .getInstance()
                .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C5));
            viewHolder.angleView.setVisibility(View.VISIBLE);
        }
        
        bindPrivacyAction(viewHolder, item.getPrivacyAction());
    }
    
    private void bindPrivacyAction(PrivacyViewHolder viewHolder, String action)
    {
        // The status reads "on" only when the action is exactly "1"; null or any other value shows
        // "off", since TextUtils.equals accepts nulls.
        if (TextUtils.equals(action, "1"))
        {
            viewHolder.statusView.setText(StringResolver.getInstance().getString(activity.getResources(),
                R.string.privacy_permissions_on));
        }
        else
        {
            viewHolder.statusView.setText(StringResolver.getInstance().getString(activity.getResources(),
                R.string.privacy_permissions_off));
        }
    }
    
    public class PrivacyViewHolder
    {
        TextViewExt nameView;
        
        TextViewExt statusView;
        
        ImageViewExt angleView;
    }
    
    /**
     * update Privacy
     */
    public void updatePrivacy(PrivacyContent privacy, AbsListView view, int position)
    {
        // Returns with nothing changed for a null view or item, an empty list, or a position at or
        // past the end of the list.
        if (view == null || privacy == null || CollectionUtil.isEmpty(privacies) || privacies.size() <= position)
        {
            return;
        }
        
        privacies.set(position, privacy);
        
        // Child views hold only the visible rows, so the child index is position minus the first
        // visible position. For example, first visible 5 and position 7 give child 2.
        int firstVistPosition = view.getFirstVisiblePosition();
        int lastVisitPosition = view.getLastVisiblePosition();
        int updatePosition = position - firstVistPosition;
        // When the row is off screen, only the stored data is updated; the row shows the new item
        // the next time getView binds it.
        if (updatePosition < 0 || position > lastVisitPosition)
        {
            return;
        }
        
        View updateView = view.getChildAt(updatePosition);
        if (updateView == null)
        {
            return;
        }
        
        // Only the status text is rebound. The name, colour and arrow keep what bindPrivacy last
        // set.
        PrivacyViewHolder holder = (PrivacyViewHolder)updateView.getTag();
        if (holder != null)
        {
            bindPrivacyAction(holder, privacy.getPrivacyAction());
        }
    }
}
