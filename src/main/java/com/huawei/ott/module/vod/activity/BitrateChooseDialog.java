/*
 * Shows a list of bitrate labels in a dialog and reports the tapped row's index to a
 * caller-supplied listener, then closes. The constructor only stores the labels, listener and
 * starting selection; views are looked up, wired and filled in onCreate. On tablets the dialog
 * wraps its content and sits centered, while on phones it spans the full width at the bottom.
 * Cancel closes the dialog without calling the listener.
 */
package com.huawei.ott.module.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.module.vod.adapter.BitrateAdapter;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * bit rate selection dialog.
 *
 */
public class BitrateChooseDialog extends Dialog implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private List<String> bitrates = new ArrayList<String>();

    private ListView bitrateListView;
    private ButtonExt cancelButton;
    private BitrateAdapter bitrateAdapter;
    /**
     * Row highlighted when the dialog opens, handed to the adapter, then replaced by the tapped
     * row's index.
     */
    private int selectedIndex = 0;

    private BitrateSelectListener listener;

    /**
     * bit rate select listener.
     *
     */
    public interface BitrateSelectListener {

        void onBitrateSelected(int  selectedIndex);
    }

    public BitrateChooseDialog(Context context, List<String> bitrates,
                               BitrateSelectListener listener, int selectedIndex) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bitrates = bitrates;
        this.listener = listener;
        // The values are only stored here because the views do not exist until onCreate.
        this.selectedIndex = selectedIndex;
    }

    private void setupAdapter() {
        bitrateAdapter = new BitrateAdapter(context, bitrates, selectedIndex, false);
        bitrateListView.setAdapter(bitrateAdapter);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        bitrateListView.setOnItemClickListener(this);
    }

    private void bindViews() {
        bitrateListView = (ListView) findViewById(R.id.bitrate_listview);
        cancelButton = (ButtonExt) findViewById(R.id.button_cancel);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bitrate_choose);
        Window window = getWindow();
        // Clearing the decor padding lets a MATCH_PARENT width reach the window edges on phones.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (DeviceInfo.isPad()) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);

        // bindViews must run first, because bindListeners and setupAdapter use the views it looks
        // up.
        bindViews();
        bindListeners();
        setupAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        bitrateAdapter.setSelectedIndex(i);
        // The index is read back from the adapter after it is set, so the field matches what the
        // adapter highlights.
        selectedIndex = bitrateAdapter.getSelectedIndex();
        // The listener is called without a null check, so the caller must supply one; dismiss
        // follows the callback.
        listener.onBitrateSelected(selectedIndex);
        dismiss();
    }
}
