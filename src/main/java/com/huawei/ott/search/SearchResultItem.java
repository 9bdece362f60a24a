/*
 * One search hit, typed "CONTENT" or "PVR_TASK" and holding the matching object. Two items are
 * equal only when both are PVR_TASK items whose tasks' ids match ignoring case, and hashCode
 * follows the same rule. Items order by their type string.
 */
package com.huawei.ott.search;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.vsp.node.Content;

public class SearchResultItem implements Comparable<SearchResultItem>
{
    private String type;

    private Content content;

    private PVRTask pvrTask;

    public void setPvrTask(PVRTask pvrTask)
    {
        this.pvrTask = pvrTask;
    }

    public String getType()
    {
        return type;
    }

    public PVRTask getPvrTask()
    {
        return pvrTask;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof SearchResultItem)
        {
            SearchResultItem item = (SearchResultItem)o;
            // Both types must be PVR_TASK in any case, and both tasks must be present; this task's
            // id must be non-null, since equalsIgnoreCase is called on it.
            if (type != null && pvrTask != null && item.getPvrTask() != null && type.equalsIgnoreCase("PVR_TASK")
                && "PVR_TASK".equalsIgnoreCase(item.getType()))
            {
                return this.pvrTask.getId().equalsIgnoreCase(item.getPvrTask().getId());
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        if (type != null && pvrTask != null && pvrTask.getId() != null && type.equalsIgnoreCase("PVR_TASK"))
        {
            int h = 0;
            for (char c : pvrTask.getId().toCharArray())
            {
                // Folding each char through upper then lower case makes ids that differ only in
                // case hash alike, matching equals; "ab" and "AB" both give 31*97+98 = 3105.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
            }
            return h;
        }
        return super.hashCode();
    }

    @Override
    public int compareTo(SearchResultItem oth)
    {
        // If either type is null or empty the items compare as equal; otherwise "CONTENT" sorts
        // before "PVR_TASK".
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(oth.getType()))
        {
            return type.compareTo(oth.getType());
        }
        return 0;
    }

    public Content getContent()
    {
        return content;
    }

    public void setContent(Content content)
    {
        this.content = content;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
