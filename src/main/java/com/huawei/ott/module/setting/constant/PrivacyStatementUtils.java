/*
 * Null-tolerant readers over PrivacyContent, plus a helper that fills a TextView with permission
 * text. Each getter goes through getPrivacyStatement, so a null content or a missing statement
 * yields null instead of throwing. showPermissionText turns a privacy type code into a localized
 * string.
 */
package com.huawei.ott.module.setting.constant;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.PrivacyStatement;

import nl.tmobiletv.vinson.R;

public class PrivacyStatementUtils {
    /**
     * Returns null when either the content or its statement is absent; otherwise the URL is passed
     * through and may itself be null or empty.
     */
    public static String getPrivacyFileUrl(PrivacyContent privacyContent) {
        PrivacyStatement privacyStatement = getPrivacyStatement(privacyContent);
        if (null == privacyStatement) {
            return null;
        }
        return privacyStatement.getFileURL();
    }

    public static String getPrivacyId(PrivacyContent privacyContent) {
        PrivacyStatement privacyStatement = getPrivacyStatement(privacyContent);
        if (null == privacyStatement) {
            return null;
        }
        return privacyStatement.getPrivacyId();
    }

    /**
     * The single null guard shared by the other getters; a null content gives null.
     */
    public static PrivacyStatement getPrivacyStatement(PrivacyContent privacyContent) {
        if (null == privacyContent) {
            return null;
        }
        return privacyContent.getPrivacyStatement();
    }

    public static String getPrivacyType(PrivacyContent privacyContent) {
        PrivacyStatement privacyStatement = getPrivacyStatement(privacyContent);
        if (null == privacyStatement) {
            return null;
        }
        return privacyStatement.getPrivacyType();
    }

    /**
     * False for a null content, a null or empty action, and any value other than exactly "1", so
     * "01" or " 1" is false.
     */
    public static boolean isPrivacyActionEnabled(PrivacyContent privacyContent) {
        if (null == privacyContent) {
            return false;
        }
        String privacyActions = privacyContent.getPrivacyAction();
        if (TextUtils.isEmpty(privacyActions)) {
            return false;
        }

        return TextUtils.equals(privacyActions, "1");
    }

    /**
     * Maps type "0", "1", "2" and "3" to the business, behavior, quality and product permission
     * strings. Any other type, including null, or a missing view or context, resolves nothing.
     */
    public static void showPermissionText(TextView textView, String privacyType) {
        String permissionContent = null;
        if (textView != null && textView.getContext() != null) {
            Resources resources = textView.getContext().getResources();
            if (TextUtils.equals(privacyType, "0")) {
                permissionContent = StringResolver.getInstance().getString(resources, R.string.my_business_permissions);
            } else if (TextUtils.equals(privacyType, "2")) {
                permissionContent = StringResolver.getInstance().getString(resources, R.string.my_quality_permissions);
            } else if (TextUtils.equals(privacyType, "1")) {
                permissionContent = StringResolver.getInstance().getString(resources, R.string.my_behavior_permissions);
            } else if (TextUtils.equals(privacyType, "3")) {
                permissionContent = StringResolver.getInstance().getString(resources, R.string.my_product_permissions);
            }
        }
        // Only overwrites the text when a non-empty string was resolved, so an unknown type keeps
        // whatever the view already shows.
        if (textView != null && !TextUtils.isEmpty(permissionContent)) {
            textView.setText(permissionContent);
        }
    }
}
