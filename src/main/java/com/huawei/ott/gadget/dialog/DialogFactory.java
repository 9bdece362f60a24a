/*
 * Static helpers that each fill a CustomDialog.Builder with a message or a view, fixed button
 * labels from StringIds and the caller's listeners, then return the built dialog. None of them
 * calls show, so the caller must show the result. createViewBuilder returns the builder itself for
 * further setup instead of a dialog.
 */
package com.huawei.ott.gadget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.gadget.dialog.custom.CustomDialogBuilder;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;

public final class DialogFactory {
    private static final String TAG = "b";

    /**
     * Only a positive button: with no negative text, setupButtons hides the negative button and
     * the divider. The listener gets BUTTON_POSITIVE, and the dialog is dismissed after it
     * returns.
     */
    public static CustomDialog showOkDialog(Context context, String mess,
                                            DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(mess);
        builder.setPositiveButton(StringIds.ok, listener);
        return builder.create();
    }

    /**
     * The message id is resolved with the caller's context, the button labels with the application
     * context. The default No listener logs which and dismisses; CustomDialog's click handler then
     * dismisses again.
     */
    public static CustomDialog showYesNoResDialog(Context context,
                                                  int dialogMess, DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(StringResolver.getInstance().getString(context.getResources(),
                dialogMess));
        builder.setPositiveButton(StringIds.btn_yes, listener);
        builder.setNegativeButton(StringIds.btn_no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]",
                                "which has been clicked :" + which);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * A null noListener still leaves a working No button, since CustomDialog dismisses after any
     * button tap.
     */
    public static CustomDialog showYesNoResDialog(Context context, int dialogMess,
                                                  DialogInterface.OnClickListener yesListener,
                                                  DialogInterface.OnClickListener noListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(StringResolver.getInstance().getString(context.getResources(), dialogMess));
        builder.setPositiveButton(StringIds.btn_yes, yesListener);
        builder.setNegativeButton(StringIds.btn_no, noListener);
        return builder.create();
    }


    /**
     * Like the single-listener showYesNoResDialog, but the message is a ready string.
     */
    public static CustomDialog showYesNoDialog(Context context, String dialogMess,
                                               DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(dialogMess);
        builder.setPositiveButton(StringIds.btn_yes, listener);
        builder.setNegativeButton(StringIds.btn_no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG, "[Behavior]",
                                "which has been clicked :" + which);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    /**
     * Both listeners are passed through unchanged; either may be null.
     */
    public static CustomDialog showYesNoDialog(Context context, String dialogMess,
                                               DialogInterface.OnClickListener listener, DialogInterface.OnClickListener listenernegativeMess) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(dialogMess);
        builder.setPositiveButton(StringIds.btn_yes, listener);
        builder.setNegativeButton(StringIds.btn_no, listenernegativeMess);
        return builder.create();
    }


    /**
     * Labels come from StringIds.ok and StringIds.cancel; tapping either calls its listener and
     * then dismisses.
     */
    public static CustomDialog showOkCancelDialog(Context context,
                                                  String dialogMess, DialogInterface.OnClickListener listener,
                                                  DialogInterface.OnClickListener negativeListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(dialogMess);
        builder.setPositiveButton(StringIds.ok, listener);
        builder.setNegativeButton(StringIds.cancel, negativeListener);
        return builder.create();
    }

    /**
     * positiveButtonId and negativeButtonId are string resource ids for the labels, resolved
     * through StringResolver, not view ids.
     */
    public static CustomDialog showCustomButtonsDialog(Context context,
                                                       String message, int positiveButtonId,
                                                       DialogInterface.OnClickListener positiveListener,
                                                       int negativeButtonId,
                                                       DialogInterface.OnClickListener negativeListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonId, positiveListener);
        builder.setNegativeButton(negativeButtonId, negativeListener);
        return builder.create();
    }

    /**
     * Only a negative button; its listener receives BUTTON_NEGATIVE.
     */
    public static CustomDialog showCancelDialog(Context context,
                                                CharSequence mess, DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(mess);
        builder.setNegativeButton(StringIds.cancel, listener);
        return builder.create();
    }

    /**
     * theme goes to create(theme), where it becomes the layout resource id, so 0 keeps
     * dialog_custom. The view is placed in the content ScrollView at 284 dp wide.
     */
    public static CustomDialog showViewDialog(Context context, int theme,
                                              View view, DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setCustomView(view);
        builder.setNegativeButton(StringIds.btn_cancel, listener);
        return builder.create(theme);
    }


    /**
     * Returns the builder, not a dialog, so the caller can change it further and must build the
     * dialog itself.
     */
    public static CustomDialogBuilder createViewBuilder(Context context,
                                                         View view, DialogInterface.OnClickListener listener) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setCustomView(view);
        builder.setNegativeButton(StringIds.close, listener);
        return builder;
    }

    /**
     * The view replaces the message area; the listeners receive BUTTON_POSITIVE and
     * BUTTON_NEGATIVE.
     */
    public static CustomDialog showViewOkCancelDialog(Context context,
                                                      View view, DialogInterface.OnClickListener listener,
                                                      DialogInterface.OnClickListener negativeListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setCustomView(view);
        builder.setPositiveButton(StringIds.ok, listener);
        builder.setNegativeButton(StringIds.cancel, negativeListener);
        return builder.create();
    }


}
