/*
 * Shows stored messages as swipeable list rows and turns taps on a row into calls on the
 * MessageActionListener given to the constructor. setMessages replaces the adapter's own list and
 * redraws. getView fills each recycled row from that list and tags the row's front layout and
 * delete label with the row position. onClick reads that tag back, so a click acts on the position
 * last bound to the view. It then asks the listener either to delete the row or to open what the
 * message points to. The checked state of a row comes from the parent list, not from this adapter.
 */
package com.huawei.ott.module.mytv.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.pinnedheaderlist.ItemMenuView;
import com.huawei.ott.module.mytv.common.CheckableItemAdapter;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Adapter of Message list.
 */
public class MessageAdapter extends CheckableItemAdapter implements View.OnClickListener
{
    /**
     * tag
     */
    private static final String TAG = MessageAdapter.class.getSimpleName();
    
    /**
     * The list owned by the adapter; rows read only this list, never the list object that was
     * passed to setMessages.
     */
    private final List<MessageInfo> messages = new ArrayList<MessageInfo>();
    
    private MessageActionListener listener;
    
    public MessageAdapter(Context context, MessageActionListener myActionListener)
    {
        super();
        this.context = context;
        listener = myActionListener;
    }
    
    /**
     * Clears the list before adding, so each call replaces the content rather than appending to
     * it; a null list throws from addAll.
     */
    public void setMessages(List<MessageInfo> list)
    {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return (CollectionUtil.isEmpty(messages)) ? 0 : messages.size();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row inflates the layout once and caches its child views in a holder stored as the
        // view's tag; a recycled row gets that holder back from the tag.
        MessageViewHolder holder;
        boolean msgChecked;
        View currentView = convertView;
        if (currentView == null)
        {
            holder = new MessageViewHolder();
            currentView =
                LayoutInflater.from(context).inflate(R.layout.item_my_messages_swipe, parent, false);
            // messageContent is looked up only on pads, so on phones it stays null, and every
            // later use sits behind the same isPad check.
            if (DeviceInfo.isPad())
            {
                holder.messageContent = (TextViewExt)currentView.findViewById(R.id.message_content);
            }
            holder.messageName = (TextViewExt)currentView.findViewById(R.id.message_name);
            holder.messageTime = (TextViewExt)currentView.findViewById(R.id.message_time);
            holder.updateImage = (ImageViewExt)currentView.findViewById(R.id.message_update_image);
            currentView.findViewById(R.id.back_layout);
            holder.frontLayout = currentView.findViewById(R.id.front_layout);
            holder.deleteText = (TextViewExt)currentView.findViewById(R.id.mytv_text_item_delete);
            holder.layout =
                (RelativeLayoutExt)currentView.findViewById(R.id.layout_delete_state);
            holder.icon =
                (ImageViewExt)currentView.findViewById(R.id.imageview_delete_state);
            currentView.setTag(holder);
        }
        else
        {
            holder = (MessageViewHolder)currentView.getTag();
        }
        // parent must be the AbsListView that owns the choice state, or this cast throws.
        msgChecked = ((AbsListView)parent).isItemChecked(position);
        updateCheckState(msgChecked, holder);
        // Tags are set again on every bind because a recycled view may still carry the position of
        // the row it showed before.
        bindActions(holder, position);
        
        MessageInfo dtb = messages.get(position);
        String msgName = "";
        long msgTime = 0L;
        boolean msgState = false;
        String msgContent = "";
        // A null entry leaves every field at its blank default, so the row shows no name, time or
        // content, and the unread marker stays visible.
        if (dtb != null)
        {
            msgName = dtb.getMessageTitle();
            msgTime = OTTFormat.convertSimpleLong(dtb.getCurrentTime());
            msgState = dtb.isRead();
            msgContent = dtb.getMessageIntroduce();
        }
        
        // Each text is cleared first so that a recycled row never keeps the previous message's
        // text when the new message has none.
        holder.messageName.setText("");
        if ((msgName != null) && (!TextUtils.isEmpty(msgName)))
        {
            holder.messageName.setText(msgName);
        }
        String strMsgTime = "";
        holder.messageTime.setText(strMsgTime);
        // Zero, from a null entry or a time that converts to zero, leaves the time blank, and so
        // does a negative value; only a positive value is formatted.
        if (msgTime > 0)
        {
            strMsgTime =
                DateFormatter.getInstance().formatDate("D02",
                    msgTime);
            holder.messageTime.setText(strMsgTime);
        }
        
        if (DeviceInfo.isPad())
        {
            holder.messageContent.setText("");
        }
        if ((DeviceInfo.isPad()) && ((msgContent != null) && (!TextUtils.isEmpty(msgContent))))
        {
            holder.messageContent.setText(msgContent);
        }
        
        if (msgState)
        {
            holder.updateImage.setVisibility(View.GONE);
        }
        else
        {
            holder.updateImage.setVisibility(View.VISIBLE);
        }
        
        // The layout root must be an ItemMenuView and the parent must implement its FocusManager,
        // otherwise these casts throw.
        ItemMenuView menuView = ((ItemMenuView)currentView);
        menuView.setFocusManager((ItemMenuView.FocusManager)parent);
        return menuView;
    }
    
    @Override
    public void onClick(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
        
        // The tag is the Integer set in bindActions; a clicked view that has no such tag fails to
        // unbox here.
        int position = (Integer) view.getTag();
        int viewId = view.getId();
        String linkUrl = "";
        String actionType = "";
        String contentId = "";
        String contentType = "";
        switch (viewId)
        {
            case R.id.mytv_text_item_delete:
                listener.onMessageDelete(position);
                break;
            case R.id.front_layout:
                // For a null message the listener still gets the position, with an empty content
                // type, action type, link and content id.
                MessageInfo message = messages.get(position);
                if (message != null)
                {
                    // messages of type "105" always open a VOD
                    contentId =
                        "105".equals(message.getCommand()) ? message.getVodId() : message.getContentId();
                    contentType =
                        "105".equals(message.getCommand()) ? "VOD" : message.getContentType();
                    // Other commands pass the message's own content id, content type and action
                    // type through unchanged.
                    actionType = "105".equals(message.getCommand()) ? "0" : message.getActionType();
                    linkUrl = message.getLinkUrl();
                }
                // The second argument is always true, and the link URL goes in the listener's
                // detailId parameter.
                listener.onMessageAction(position, true, contentType, actionType, linkUrl,
                    contentId);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void configurePinnedHeader(View header, int position)
    {
    }
    
    @Override
    protected boolean isSectionHeader(int position)
    {
        // Every position except the first counts as a section header for the base adapter.
        return position > 0;
    }
    
    /**
     * Both views share this adapter as their click listener, and onClick tells them apart by view
     * id.
     */
    private void bindActions(MessageViewHolder holder, int position)
    {
        holder.deleteText.setTag(position);
        holder.deleteText.setOnClickListener(this);
        holder.frontLayout.setTag(position);
        holder.frontLayout.setOnClickListener(this);
    }
    
    public class MessageViewHolder extends CheckableItemAdapter.ItemViewHolder
    {
        public TextViewExt messageName;
        
        public TextViewExt messageContent;
        
        public TextViewExt messageTime;
        
        public ImageViewExt updateImage;
        
        public View frontLayout;
        
        public TextViewExt deleteText;
        
    }
    
    public interface MessageActionListener
    {
        /**
         * handle a click on a message
         * 
         * @param position position
         * @param isAllRead isAllRead
         */
        public void onMessageAction(int position, boolean isAllRead, String contentType,
            String actionType, String detailId, String contentId);
        
        /**
         * delete message
         * 
         * @param position position
         */
        public void onMessageDelete(int position);
        
    }
    
}
