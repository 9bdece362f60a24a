package com.huawei.ott.search;

import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;

/**
 * Search settings that come from the session: whether recordings can be searched, and the
 * timestamp a search reports as its recommendation action id.
 */
public class SearchConfig
{
    /**
     * Recordings are searched on the platform (SearchPVR), so the recording tab is there only
     * when the terminal configuration's pvr_mode includes network recording ("NPVR" or
     * "CPVR&NPVR"). Before sign-in the mode is empty and the tab is left out.
     */
    public static boolean isRecordingSearchEnabled()
    {
        Session session = SessionService.getInstance().getSession();
        String pvrMode = session == null ? null : session.getTerminalConfigurationValue("pvr_mode");
        return pvrMode != null && pvrMode.contains("NPVR");
    }

    /**
     * Milliseconds since the epoch, as text; each search and the clicks on its results report it.
     */
    public static String createTimeStamp()
    {
        return String.valueOf(System.currentTimeMillis());
    }
}
