/*
 * Decides which privacy statements a user still has to sign, and whether one privacy type was
 * agreed to. filterShowPrivacyStatements indexes the latest and the signed statements by privacy
 * type and hands both maps to collectPendingStatements. That method keeps a statement when its
 * type was never signed or its version is higher than the signed one. isPrivacyAgreed scans the
 * user's records for one type and reports on the last matching record.
 */
package com.huawei.ott.login.flow;

import com.huawei.ott.model.vsp.node.PrivacyStatement;
import com.huawei.ott.model.vsp.node.UserPrivacyStatement;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * privacy statement util
 */
public class PrivacyStatementUtil {
    /**
     * tag
     */
    private static final String TAG = "f";

    /**
     * Filter privacy statements which should be displayed
     * 
     * @param latestPrivacyStatements
     * @param signedPrivacyStatements
     * @return List{@code <}PrivacyStatement{@code >}
     */
    public static List<PrivacyStatement> filterShowPrivacyStatements(List<PrivacyStatement> latestPrivacyStatements,
            List<UserPrivacyStatement> signedPrivacyStatements) {
        List<PrivacyStatement> showPrivacyStatements = new ArrayList<PrivacyStatement>();
        if (!CollectionUtil.isEmpty(latestPrivacyStatements)) {
            DebugLog.debug(TAG, "latestPrivacyStatements=" + latestPrivacyStatements.toString());
        } else {
            DebugLog.debug(TAG, "latestPrivacyStatements is null");
            // With no latest statements, a new empty list is returned.
            return showPrivacyStatements;
        }
        // When nothing is signed, the caller gets back the very list instance it passed, null
        // entries and duplicates included, not a filtered copy.
        if (!CollectionUtil.isEmpty(signedPrivacyStatements)) {
            DebugLog.debug(TAG, "signedPrivacyStatements=" + signedPrivacyStatements.toString());
        } else {
            // nothing signed yet: all latest statements are shown
            return latestPrivacyStatements;
        }
        Map<String, PrivacyStatement> latestPrivacyStatementMap = new HashMap<String, PrivacyStatement>();
        Map<String, UserPrivacyStatement> signedPrivacyStatementMap = new HashMap<String, UserPrivacyStatement>();
        // Null entries are skipped, and when two statements share a privacy type the later one
        // replaces the earlier in the map.
        for (PrivacyStatement privacyStatement : latestPrivacyStatements) {
            if (privacyStatement != null) {
                latestPrivacyStatementMap.put(privacyStatement.getPrivacyType(), privacyStatement);
            }
        }

        for (UserPrivacyStatement userPrivacyStatement : signedPrivacyStatements) {
            if (userPrivacyStatement != null) {
                signedPrivacyStatementMap.put(userPrivacyStatement.getPrivacyType(), userPrivacyStatement);
            }
        }

        // The order of the result follows HashMap iteration, not the order of the input lists.
        showPrivacyStatements = collectPendingStatements(latestPrivacyStatementMap, signedPrivacyStatementMap);

        DebugLog.debug(TAG, "showPrivacyStatements=" + showPrivacyStatements);

        return showPrivacyStatements;
    }

    /**
     * collect pending statements
     * 
     * @param latestPrivacyStatementMap
     * @param signedPrivacyStatementMap
     */
    private static List<PrivacyStatement> collectPendingStatements(Map<String, PrivacyStatement> latestPrivacyStatementMap,
            Map<String, UserPrivacyStatement> signedPrivacyStatementMap) {
        Set<Map.Entry<String, PrivacyStatement>> entrySet = null;
        // statements not signed yet or with a newer version than the signed one
        Map<String, PrivacyStatement> newPrivacyStatementMap = new HashMap<String, PrivacyStatement>();
        // Chosen entries are removed through the iterator, which avoids
        // ConcurrentModificationException and leaves the passed map holding only statements that
        // need no new signature.
        Iterator<Map.Entry<String, PrivacyStatement>> itor = latestPrivacyStatementMap.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry<String, PrivacyStatement> contentEntry = itor.next();
            PrivacyStatement showPrivacyStatement = contentEntry.getValue();
            String type = contentEntry.getKey();
            boolean contain = signedPrivacyStatementMap.containsKey(type);
            DebugLog.debug(TAG, "contain=" + contain);
            if (!contain) {
                newPrivacyStatementMap.put(type, showPrivacyStatement);
                itor.remove();
            } else {
                // Versions are trimmed and converted with OTTFormat.convertSimpleLong. If latest
                // and signed convert to 3 and 2, the difference 1 is positive and the statement is
                // shown; an equal or lower latest version keeps it hidden.
                long latestVersion = OTTFormat.convertSimpleLong(latestPrivacyStatementMap.get(type).getPrivacyVersion().trim());
                long singedVersion = OTTFormat.convertSimpleLong(signedPrivacyStatementMap.get(type).getPrivacyVersion().trim());
                if (latestVersion - singedVersion > 0) {
                    DebugLog.debug(TAG, "diff version="
                            + latestPrivacyStatementMap.get(type).toString()
                            + signedPrivacyStatementMap.get(type).toString());
                    newPrivacyStatementMap.put(type, latestPrivacyStatementMap.get(type));
                    itor.remove();
                }

            }
        }

        entrySet = newPrivacyStatementMap.entrySet();
        List<PrivacyStatement> show = new ArrayList<PrivacyStatement>();
        for (Map.Entry<String, PrivacyStatement> entry : entrySet) {
            show.add(entry.getValue());
        }
        return show;
    }

    /**
     * check whether the last action on a privacy type is agree
     * 
     * @param privacyType
     * @param userPrivacyStatements
     */
    public static boolean isPrivacyAgreed(String privacyType, List<UserPrivacyStatement> userPrivacyStatements) {
        // privacyType must be non-null, since equals is called on it; a null or empty record list
        // gives false.
        boolean isAgree = false;

        if (CollectionUtil.isEmpty(userPrivacyStatements)) {
            return isAgree;
        }

        for (UserPrivacyStatement userPrivacyStatement : userPrivacyStatements) {
            if (userPrivacyStatement != null) {
                // Every matching record overwrites isAgree, so the last match in list order
                // decides. Records with actions "1" then "0" for one type give false, because only
                // the action "1" counts as agreement.
                if (privacyType.equals(userPrivacyStatement.getPrivacyType())) {
                    isAgree = "1".equals(userPrivacyStatement.getPrivacyAction());
                    DebugLog.debug(TAG, "checkLastAction userPrivacyStatement=" + userPrivacyStatement.toString());
                    DebugLog.debug(TAG, "checkLastAction type =" + privacyType
                            + ", isAgree=" + isAgree);
                }
            }
        }
        return isAgree;
    }
}
