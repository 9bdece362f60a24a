/*
 * A mutable holder that pairs one list entry's selected flag with up to three optional payloads: a
 * content record, a lock record and a bookmark record. Fields start as false or null and change
 * only through the plain setters, so callers check payloads for null themselves.
 */
package com.huawei.ott.module.mytv.common;

import com.huawei.ott.model.vsp.node.BookmarkItem;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.LockItem;

public class CommonContent
{

    /**
     * GroupedContentAdapter also reads this flag to draw the entry as a section title row instead
     * of a content row.
     */
    private boolean selected;

    private Content content;

    private LockItem lockItem;

    private BookmarkItem bookmarkItem;

    public void setContent(Content content)
    {
        this.content = content;
    }

    public Content getContent()
    {
        return content;
    }

    public LockItem getLockItem()
    {
        return lockItem;
    }

    public void setLockItem(LockItem lockItem)
    {
        this.lockItem = lockItem;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public BookmarkItem getBookmarkItem()
    {
        return bookmarkItem;
    }

    public void setBookmarkItem(BookmarkItem bookmarkItem)
    {
        this.bookmarkItem = bookmarkItem;
    }

}
