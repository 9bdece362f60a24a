/*
 * Aliases for a subset of the bar's view ids, each copied from PageNavigateIds2. PageNavigate
 * finds its left image, right image and right text through these names.
 */
package com.huawei.ott.composite.pagenavigate;

public interface PageNavigateIds {

    public static final int rightImageRes = PageNavigateIds2.page_navigate_right_img;

    public static final int rightTextRes = PageNavigateIds2.page_navigate_right_txt;

    public static final int leftImageRes = PageNavigateIds2.page_navigate_left_img;

    public static final int searchImageRes = PageNavigateIds2.search_img;

    public static final int searchHintLayoutRes = PageNavigateIds2.home_search_view_hint_layout;

    public static final int centerImageRes = PageNavigateIds2.page_navigate_center_img;
}
