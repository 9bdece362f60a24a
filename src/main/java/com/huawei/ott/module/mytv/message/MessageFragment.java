/*
 * Shows the locally stored notification messages in a multi-choice pinned-header list, with an
 * edit mode for selecting and deleting them and tap handling that opens a VOD, a program, a
 * channel or a web link. onViewCreated registers a local broadcast receiver, binds the views and
 * loads MessageStorage into the shared messages list. The adapter, the selection helpers and the
 * delete paths all index that list by position. Each deletion writes back to MessageStorage and
 * broadcasts "messages_update", and the receiver answers by reloading the list, which keeps the
 * list, the adapter and storage in step. Program taps go through an asynchronous playbill query,
 * and its success callback opens the detail page.
 */
package com.huawei.ott.module.mytv.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pinnedheaderlist.PinnedHeaderListView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.mytv.common.MyCommonTools;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class MessageFragment extends ReminderBaseFragment implements MessageAdapter.MessageActionListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, QueryPlaybillControl.Callback {

    private PinnedHeaderListView pinnedListView;

    private MessageAdapter messageAdapter;

    private PullToRefreshBase refreshView;

    private NoDataView noDataView;

    /**
     * Positions in this list match list view positions. getCheckedMessages, onMessageDelete and
     * onMessageAction read it by index, so every change to it is followed by
     * messageAdapter.setMessages to keep the two aligned.
     */
    private final List<MessageInfo> messages = new ArrayList<MessageInfo>();

    private final String TAG = MessageFragment.class.getSimpleName();

    /**
     * Non-null once registered, and registerMessagesReceiver uses it as the guard against
     * registering twice.
     */
    private MessagesReceiver messagesReceiver;

    /**
     * Header bar holding the edit toggle, made visible only on pads in bindViews.
     */
    private View editView;

    @Override
    protected int getLayoutId() {
        DebugLog.info(TAG, "getLayoutResId()");
        return R.layout.fragment_my_messages;
    }

    /**
     * Copies pinnedListView into the inherited listView field that the rest of the class uses. It must
     * run after bindViews has set pinnedListView.
     */
    private AbsListView getListView() {
        listView = pinnedListView;
        return listView;
    }

    @Override
    protected void setupView(View view) {
        DebugLog.info(TAG, "onSetupView()");
    }

    private void updateNoDataView() {
        DebugLog.debug(TAG, "showNoData");
        // With an empty list, pull-to-refresh touch interception is turned off and the list is
        // hidden behind noDataView. Guests get a plain notice. Signed-in users get text in which
        // the profile word is a link, and that link needs LinkMovementMethod to receive taps.
        if (CollectionUtil.isEmpty(messages)) {
            refreshView.setInterceptTouchEventEnabled(false);
            if (SessionService.getInstance().getSession().isGuest()) {
                noDataView.setText(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(), R.string.no_notification));
            }
            else {
                noDataView.setText(buildNoMessagesText());
                noDataView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            noDataView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        else {
            noDataView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        // Runs on both branches so that the edit button style always follows whether there is
        // anything to edit.
        updateEditBtnStyle(CollectionUtil.isEmpty(messages));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is released only when the activity is finishing, so it keeps reloading the
        // list while the fragment is merely paused.
        if (getActivity().isFinishing()) {
            unregisterMessagesReceiver();
        }
    }

    private void unregisterMessagesReceiver() {
        DebugLog.info(TAG, "[Notification]", "unregisterMessagesReceiver");
        if (messagesReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messagesReceiver);
        }
    }

    /***
     * Toggle the checked state of a list item.
     *
     * @param position
     *            The position of the item in the list.
     */
    private void toggleItemChecked(int position) {
        DebugLog.debug(TAG, "selectDeleteBtn ,position = " + position);
        // Relies on the CHOICE_MODE_MULTIPLE set in bindViews; the checked state lives in the list
        // view, not in MessageInfo.
        boolean isChecked = listView.isItemChecked(position);
        listView.setItemChecked(position, !isChecked);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On pads the fragment is shown and hidden instead of being recreated, so messages are
        // reloaded from storage each time it becomes visible again.
        if (DeviceInfo.isPad() && !hidden) {
            loadMessages();
        }
    }

    /**
     * Compares the current select-all label with the string for resourceId. If the label still
     * reads that string, every row is checked; otherwise every row is unchecked. onLabelsBound
     * then rewrites the label, so the same button alternates between select all and deselect all.
     */
    private void setAllItemsChecked(int resourceId) {
        DebugLog.debug(TAG, "setListViewItemChecked");
        List<MessageInfo> locals = messages;

        String text = (titleView.getText()).toString();
        boolean selectAll = TextUtils.equals(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), resourceId), text);
        for (int i = 0; i < locals.size(); i++) {
            listView.setItemChecked(i, selectAll);
        }
    }

    /***
     * Call this function to delete the chosen messages.
     *
     */
    private void deleteSelectedMessages() {
        // Checked positions are turned into MessageInfo objects before anything is removed,
        // because removing from messages shifts the positions the checked array refers to.
        // removeAll matches through MessageInfo.equals, which compares JSON, so every entry
        // identical to a checked one is removed.
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        List<MessageInfo> checkedMessages = getCheckedMessages(listView.getCount(), checkedItems);
        messages.removeAll(checkedMessages);
        messageAdapter.setMessages(messages);
        MessageStorage.removeMessages(checkedMessages);

        updateNoDataView();

        // Every receiver registered for this action reloads from storage, and that includes this
        // fragment's own MessagesReceiver.
        LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("messages_update"));
    }

    /**
     * Formats the no-messages text with the profile label inserted and turns that label into a
     * link. For example, with a 7-character label found at index 20, the span covers characters 20
     * to 27. If the label is not found (start is -1), the plain text is returned with no span.
     */
    private SpannableString buildNoMessagesText() {
        String profileText = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.profile);
        String need2Change = StringResolver.getInstance()
                .getString(OTTSDK.getApplicationContext().getResources(), R.string.no_messages, profileText);
        SpannableString spannableString = new SpannableString(need2Change);
        int start = need2Change.indexOf(profileText);
        int end = start + profileText.length();
        if (start == -1) {
            return spannableString;
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A transparent highlight colour hides the default tap highlight on the link.
                if (widget != null && widget instanceof TextViewExt) {
                    ((TextViewExt) widget)
                           .setHighlightColor(ColorResolver.getInstance()
                                   .getColor(OTTSDK.getApplicationContext().getResources(), android.R.color.transparent));

                }
                // On pads the profile editor is opened by the parent fragment, which must be a
                // MyHomeFragment2 for the cast to succeed. On phones a ProfileEditActivity is
                // started instead.
                if (DeviceInfo.isPad()) {
                    ((MyHomeFragment2) getParentFragment()).startProfileMenuLayout();
                }
                else {
                    Intent intent = new Intent(getActivity(), ProfileEditActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in a theme colour resource with no underline.
                ds.setColor(ColorResolver.getInstance()
                        .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C15));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showDeleteDialog() {
        DebugLog.debug(TAG, "handleDeleteBtn");
        String msg = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.pprompt_delete_all);
        // Only a positive-button listener is supplied. After deleting, it leaves edit mode by
        // unchecking the edit toggle.
        CustomDialog deleteDialog = DialogFactory.showYesNoDialog(getActivity(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                deleteSelectedMessages();
                if(editButton != null) {
                    editButton.setChecked(false);
                }
                dialog.dismiss();
            }
        });
        deleteDialog.show();
        // setButtonPadding is applied after show, on pads only.
        if (DeviceInfo.isPad()) {
            deleteDialog.setButtonPadding();
        }
    }

    /**
     * Load the stored messages.
     */
    private void loadMessages() {
        // The adapter is created on the first load and attached to listView, so getListView must
        // already have set listView by then.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getActivity(), this);
            listView.setAdapter(messageAdapter);
        }

        // Clearing first means the list reflects storage alone. Unlike MessagesReceiver, this load
        // ignores the message switch preference.
        messages.clear();
        if (!CollectionUtil.isEmpty(MessageStorage.loadMessages())) {
            messages.addAll(MessageStorage.loadMessages());
        }
        messageAdapter.setMessages(messages);
        updateNoDataView();
    }

    private void setupListeners() {
        // Both pull directions are disabled; the pull-to-refresh wrapper only hosts the pinned
        // list.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);
        subtitleView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Register the messages receiver to listen update message action.
     */
    private void registerMessagesReceiver() {
        // Repeated onViewCreated calls reuse the single registered receiver instead of adding
        // another.
        if (messagesReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("messages_update");
        messagesReceiver = new MessagesReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messagesReceiver, filter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onToggleChanged(buttonView, isChecked);
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
        // Both ids are bottom-bar labels bound in bindViews: subtitleView is the delete label and
        // titleView is the select-all label.
        switch (v.getId()) {
            case R.id.mytv_text_delete:
                showDeleteDialog();
                break;

            case R.id.mytv_text_clear:
                setAllItemsChecked(R.string.btn_select_all);
                // After the checks change, the labels are refreshed so that delete becomes enabled
                // or disabled and the select-all text flips.
                onLabelsBound(subtitleView, titleView);
                break;

        }
    }

    /**
     * Reloads messages from storage on "messages_update" but keeps them only while the message
     * switch preference is on. With the switch off, the list is emptied and the empty state is
     * shown.
     */
    public class MessagesReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[onReceive] action = " + action);
            if (action != null && action.equals("messages_update")) {
                messages.clear();
                if (!CollectionUtil.isEmpty(MessageStorage.loadMessages())) {
                    boolean storeSwitch = PreferenceStore.isMessageSwitchOn();
                    if (storeSwitch) {
                        messages.addAll(MessageStorage.loadMessages());
                    }
                }
                // messageAdapter is non-null here only once loadMessages has run in onViewCreated.
                messageAdapter.setMessages(messages);
                updateNoDataView();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLog.info(TAG, "[onViewCreated]");
        // Order matters: bindViews sets pinnedListView and the labels, getListView then sets listView,
        // and both setupListeners and loadMessages depend on those fields.
        registerMessagesReceiver();
        bindViews(view);
        getListView();
        setupListeners();
        loadMessages();
    }

    /**
     * Looks up the views, enables multiple choice on the pinned list and picks the edit toggle. On
     * pads it is a ToggleButton in this layout that reports to onCheckedChanged and the title
     * comes from the "fragment_title" argument. On phones it is the toggle owned by the host,
     * which must be a MyPhoneActivity. Edit mode starts off and the bottom edit bar starts hidden.
     */
    private void bindViews(View view) {
        editView = view.findViewById(R.id.mytv_edit_view);
        refreshView = (PullToRefreshPinnedListView) view.findViewById(R.id.my_messages_listview);
        noDataView = ((NoDataView) view.findViewById(R.id.msg_no_data_text));

        pinnedListView = (PinnedHeaderListView) refreshView.getRefreshableView();
        pinnedListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        pinnedListView.setDividerHeight(0);
        // Assigned before the branch so that the hide at the end works on both pads and phones.
        bottomPanel = view.findViewById(R.id.mytv_layout_bottom_edit_bar);
        if (DeviceInfo.isPad()) {
            editView.setVisibility(View.VISIBLE);
            TextView titleTxt = (TextViewExt) view.findViewById(R.id.header_left_txt);
            editView.setBackgroundColor(ColorResolver.getInstance()
                    .getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));
            editButton = (ToggleButton) view.findViewById(R.id.mytv_text_edit);

            editButton.setOnCheckedChangeListener(this);
            bottomPanel = view.findViewById(R.id.mytv_layout_bottom_edit_bar);
            bottomPanel.setVisibility(View.GONE);
            titleTxt.setText(getArguments().getString("fragment_title"));

        }
        else {
            editView.setVisibility(View.GONE);
            editButton = ((MyPhoneActivity) getActivity()).getEditToggle();
        }

        editButton.setChecked(false);

        subtitleView = (TextViewExt) view.findViewById(R.id.mytv_text_delete);
        titleView = (TextViewExt) view.findViewById(R.id.mytv_text_clear);

        bottomPanel.setVisibility(View.GONE);

    }

    @Override
    public void loadReminderData() {
    }

    @Override
    public void refreshReminderList() {
    }

    /**
     * Deletes a single row. Storage is updated first, while messages.get(position) is still valid.
     * The entry is then removed by index, and the same update broadcast as for bulk deletion is
     * sent.
     */
    @Override
    public void onMessageDelete(int position) {
        List<MessageInfo> checked = new ArrayList<MessageInfo>();
        checked.add(messages.get(position));
        MessageStorage.removeMessages(checked);
        messages.remove(position);
        messageAdapter.setMessages(messages);
        updateNoDataView();

        LocalBroadcastManager.getInstance(OTTApplication.getInstance().getApplicationContext())
                .sendBroadcast(new Intent("messages_update"));
    }

    @Override
    public void onMessageAction(int position, boolean isChecked, String title, String command, String message,
            String detail) {
        // In edit mode a tap only toggles the row's check and refreshes the labels. Otherwise the
        // message is marked read, saved and acted on according to its command.
        if (isButtonChecked(editButton)) {
            toggleItemChecked(position);
            onLabelsBound(subtitleView, titleView);
        }
        else {
            messages.get(position).setRead(true);
            MessageStorage.saveMessages(messages);
            messageAdapter.setMessages(messages);
            Intent intent = new Intent();
            // Command "0" or "2" opens the content named by title and detail, and "1" treats
            // message as a URL-encoded link. Any other value only marks the message read. command
            // is dereferenced directly, so it must be non-null here.
            if (command.equals("2") || command.equals("0")) {
                openMessageTarget(title, detail, intent);
            }
            else if (command.equals("1") && !TextUtils.isEmpty(message)) {
                try {
                    // Decoding turns %3A into ':' and %2F into '/', so an encoded https address
                    // passes the scheme check only after this step. If decoding fails, the
                    // still-encoded text is checked instead.
                    message = URLDecoder.decode(message, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    DebugLog.error(TAG, "linkURL decode failed");
                }
                // Only http and https addresses are opened, through ACTION_VIEW; anything else
                // shows a toast.
                if (!URLUtil.isHttpUrl(message) && !URLUtil.isHttpsUrl(message)) {
                    ToastManager.showToast("URL is invalid");
                }
                else {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(message.trim()));
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * title selects the target type and detail carries its id. "VOD" starts the VOD detail
     * activity with VODId. "PROGRAM" sends an asynchronous playbill query answered in
     * onGetPlaybillDetailSuccess or onGetPlaybillDetailFail. "CHANNEL" opens the channel page. Any
     * other or empty title does nothing.
     */
    private void openMessageTarget(String title, String detail, Intent intent) {
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("VOD")) {
                intent.putExtra("VODId", detail);
                intent.setClassName(getActivity(), VodHelper.getDetailActivityName());
                startActivity(intent);
            }
            else if (title.equals("PROGRAM")) {
                if (!TextUtils.isEmpty(detail)) {
                    ProgramRequests.queryPlaybillDetail(detail, "queryPlaybill3", this, TAG);
                }
            }
            else if (title.equals("CHANNEL")) {
                openChannelDetail(detail, intent);
            }
        }
    }

    /**
     * Open the detail page of the channel.
     */
    private void openChannelDetail(String detail, Intent intent) {
        if (!TextUtils.isEmpty(detail)) {
            DebugLog.debug(TAG, "BaseMainActivity exist, start channelDetailActivity.");
            // Activities are named by class-name strings here, so renaming those classes is not
            // caught at compile time.
            if (DeviceInfo.isPad()) {
                intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                intent.putExtra("ChannelId", detail);
            }
            else {
                intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
                intent.putExtra("ChannelId", detail);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        super.onToggleChanged(buttonView, isChecked);
        pinnedListView.setSlideEnable(!isChecked);
        pinnedListView.setEditEnable(isChecked);
        editButton.setChecked(isChecked);

        messageAdapter.setEditState(isChecked);

    }

    /***
     *
     * @param size
     *            The number of items in the list
     * @param states
     *            The states of list
     * @return a list of user selected message.
     */
    private List<MessageInfo> getCheckedMessages(int size, SparseBooleanArray states) {
        // Walks every position from 0 to size - 1 rather than only the keys in states.
        // SparseBooleanArray.get returns false for absent keys, so unchecked rows and rows never
        // touched are both skipped.
        List<MessageInfo> checked = new ArrayList<MessageInfo>();
        for (int i = 0; i < size; i++) {
            collectCheckedMessage(i, states, checked);
        }
        return checked;
    }

    private void collectCheckedMessage(int i, SparseBooleanArray states, List<MessageInfo> checked) {
        if (states.get(i) && !CollectionUtil.isEmpty(messages)) {
            // Positions map directly onto messages, which the adapter shows in the same order.
            MessageInfo my = messages.get(i);
            if (my != null) {
                checked.add(my);
            }
        }
    }

    @Override
    protected void onLabelsBound(TextViewExt delet, TextViewExt selectAll) {
        // Delete is enabled when at least one row is checked. The label reads deselect all only
        // when every message is checked, for example 5 of 5. It reads select all for 0 of 5 or 3
        // of 5, and always for an empty list.
        int itemCount = listView.getCheckedItemCount();
        DebugLog.debug(TAG, "showEditLayoutStyle ,itemCount: " + itemCount);

        MyCommonTools.setTextEnabledColor(delet, itemCount > 0);
        if (itemCount == messages.size() && itemCount != 0) {
            selectAll.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.dis_select_all));
        }
        else {
            selectAll.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.btn_select_all));
        }
    }

    @Override
    public void onException(String eventId, Exception e, BaseRequest baseRequest, String controlId) {

    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaRequest, MsaAccessResponse<? extends BaseResponse> msaResponse) {
        // Hands each request and response pair to SqmMiddle for reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaRequest, msaResponse);
    }

    @Override
    public void onGetPlaybillDetailFail(ErrorMessage msg, QueryPlaybillResponse response, QueryPlaybillRequest request, String controlId) {
        // A failed query is only logged; the user sees nothing.
        DebugLog.debug(TAG, msg.getMessage());
    }

    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse response, QueryPlaybillRequest request, String controlId) {
        PlaybillDetail playbillDetail = response.getPlaybillDetail();
        // A response without a playbill detail opens nothing.
        if (playbillDetail != null) {
            openPlaybillDetail(playbillDetail);
        }
    }

    /**
     * open playbill details page.
     *
     * @param playbillDetail
     *            playbillDetail
     */
    private void openPlaybillDetail(PlaybillDetail playbillDetail) {
        Intent intent = new Intent();
        // On pads, a program that is on air opens the channel page at that program; otherwise it
        // opens the program detail page with its id and time range. Phones always open the channel
        // page and need getChannelDetail to be non-null.
        if (DeviceInfo.isPad()) {
            if (PlaybillTimeUtil.isOnAir(playbillDetail)) {
                intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
                ChannelDetail channelDetail = playbillDetail.getChannelDetail();
                if (channelDetail != null) {
                    intent.putExtra("ChannelId", channelDetail.getId());
                }
                intent.putExtra("ProgramId", playbillDetail.getId());
            }
            else {
                intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
                intent.putExtra("play_bill_id", playbillDetail.getId());
                intent.putExtra("start_time", playbillDetail.getStartTime());
                intent.putExtra("end_time", playbillDetail.getEndTime());
            }

        }
        else {
            intent.setClassName(getActivity(), "com.huawei.ott.module.tv.activity.ChannelDetailActivity");
            intent.putExtra("ChannelId", playbillDetail.getChannelDetail().getId());
            intent.putExtra("ProgramId", playbillDetail.getId());
        }
        // Every path also passes the whole playbill as JSON under "reminderProgram".
        intent.putExtra("reminderProgram", JsonParse.toJsonString(playbillDetail));
        startActivity(intent);
    }
}
