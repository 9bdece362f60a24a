/*
 * Sizes and restyles the cast route chooser dialog so it shows at most five rows. The owner calls
 * setCount with the number of routes before the dialog resumes. onResume then sets the title
 * colour and text, enables dismissal on an outside tap, and resizes the window from the stored
 * count.
 */
package com.huawei.ott.chromecast;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class CastChooserDialogFragment extends MediaRouteChooserDialogFragment {
    private static final int MAX_SIZE = 5;
    private int count;
    private final String TAG = CastChooserDialogFragment.class.getSimpleName();

    /**
     * Window height is itemHeight * min(count, 5) + titleHeight + the list's bottom padding; e.g.
     * count 7, item 48px, title 56px, padding 8px gives 5*48+56+8 = 304px. The clamp overwrites
     * the count field itself, so later resumes reuse the capped value. If setCount was never
     * called, count is 0 and only the title and padding remain.
     */
    private void setAttributes(Dialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int itemHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.cast_list_item_height);
        DebugLog.debug(TAG, "itemHeight = " + itemHeight);
        int titleHeight = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.cast_title_height);
        DebugLog.debug(TAG, "titleHeight = " + titleHeight);
        if (count > MAX_SIZE) {
            count = MAX_SIZE;
        }
        params.height = itemHeight * count + titleHeight + getDialog().findViewById(R.id.mr_chooser_list).getPaddingBottom();

        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        // The dialog is restyled and resized before the superclass resume runs; getDialog may be
        // null here, in which case only the superclass resume happens.
        DebugLog.info(TAG, "onResume");
        Dialog dialog = getDialog();
        if (dialog != null) {
            TextView textView = (TextView) dialog.findViewById(R.id.mr_chooser_title);
            textView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.C03));
            textView.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.shift_to));
            dialog.setCanceledOnTouchOutside(true);
            setAttributes(dialog);
        }
        super.onResume();
    }

    public void setCount(int count) {
        this.count = count;
    }
}
