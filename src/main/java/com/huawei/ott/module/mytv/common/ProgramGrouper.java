/*
 * Groups each newly loaded page of contents into sections and appends it to an accumulated list,
 * where a section is decided by the adapter's isSameSection. On a pad it keeps run lengths of
 * consecutive same-section items, and a page that starts in the last section of earlier pages
 * extends that run. On other devices it inserts a header copy, marked selected, before each
 * section start and records those page indexes. The adapter is redrawn after each page.
 */
package com.huawei.ott.module.mytv.common;

import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class ProgramGrouper {
    /**
     * The adapter must be a GroupedContentAdapter, or the cast throws.
     */
    public boolean isSameGroup(CommonContent content1, CommonContent content2, SwipeDeleteAdapter adapter) {
        return ((GroupedContentAdapter) adapter).isSameSection(content1, content2);
    }

    /**
     * contentsSize is the count already accumulated. Example: earlier pages A,A left [2], and a
     * new page A,B,B pops the 2 and continues to 3, pushes 3 when B starts, then ends with 2,
     * giving [3,2]. An empty page changes no run.
     */
    public void groupForPad(String contentType, List<CommonContent> returnContents, int contentsSize, List<CommonContent> groupableContents, List<Integer> selectedPositions, SwipeDeleteAdapter adapter) {
        // Counts runs of consecutive items of the same section, continuing the last run of earlier pages
        int count = 0;
        for (int i = 0; i < returnContents.size(); i++) {
            CommonContent content = returnContents.get(i);
            if ((i == 0 && contentsSize == 0) || (i > 0 && isSameGroup(content, returnContents.get(i - 1), adapter))) {
                count++;
            } else if (i != 0 || contentsSize <= 0 || !isSameGroup(content, groupableContents.get(contentsSize - 1), adapter)) {
                if (count > 0) {
                    selectedPositions.add(Integer.valueOf(count));
                }
                count = 1;
            } else {
                // The page continues the last earlier section, so the last stored run is removed
                // and extended. This needs at least one stored run from earlier pages.
                int last = selectedPositions.size() - 1;
                count = selectedPositions.get(last).intValue() + 1;
                selectedPositions.remove(last);
            }
            if (count > 0 && i == returnContents.size() - 1) {
                selectedPositions.add(Integer.valueOf(count));
            }
        }
        groupableContents.addAll(returnContents);
        // For "PROGRAM" the adapter gets an empty list, although the runs are still kept in
        // selectedPositions.
        if (TextUtils.isEmpty(contentType) || !contentType.equals("PROGRAM")) {
            adapter.setSelectedPositions(selectedPositions);
        } else {
            adapter.setSelectedPositions(new ArrayList<>());
        }
    }

    /**
     * Example with nothing accumulated and page A,A,B: the list becomes header(A), A, A,
     * header(B), B and the positions gain 0 and 2, which are indexes within the page.
     */
    public void groupItems(String contentType, List<CommonContent> returnContents, List<CommonContent> groupableContents, List<Integer> mSelectedPositions, SwipeDeleteAdapter adapter) {
        int selectedPosition = groupableContents.size();
        if (DeviceInfo.isPad()) {
            groupForPad(contentType, returnContents, selectedPosition, groupableContents, mSelectedPositions, adapter);
        } else {
            for (int index = 0; index < returnContents.size(); index++) {
                CommonContent obtainCommonContent = new CommonContent();
                CommonContent obtainedContent = returnContents.get(index);
                Content content = ContentUtil.getContent(obtainedContent);
                if (content == null) {
                    obtainCommonContent.setBookmarkItem(ContentUtil.getBookmarkItem(obtainedContent));
                } else {
                    obtainCommonContent.setContent(content);
                }
                // A section start at index 0 is judged against the last accumulated item only when
                // more than one item is already accumulated.
                if ((index > 0 && isSameGroup(obtainedContent, returnContents.get(index - 1), adapter)) || (index == 0 && selectedPosition > 1 && isSameGroup(obtainedContent, groupableContents.get(selectedPosition - 1), adapter))) {
                    obtainCommonContent.setSelected(false);
                } else if (TextUtils.isEmpty(contentType) || !contentType.equals("PROGRAM")) {
                    obtainCommonContent.setSelected(true);
                    groupableContents.add(obtainCommonContent);
                    mSelectedPositions.add(Integer.valueOf(index));
                }
                groupableContents.add(returnContents.get(index));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * "7" becomes "07", "12" and longer strings are returned unchanged, and null or empty gives
     * null.
     */
    public String padTwoDigits(String number) {
        String twoDigistNumber = number;
        if (!TextUtils.isEmpty(twoDigistNumber)) {
            if (1 == twoDigistNumber.length()) {
                twoDigistNumber = "0".concat(twoDigistNumber);
            }
        } else {
            twoDigistNumber = null;
        }
        return twoDigistNumber;
    }
}
