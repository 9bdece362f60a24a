/*
 * Wires home-page group widgets to navigation. Each bind method casts the given view to one widget
 * type, fills it with data built by the GroupViewFactory superclass, and routes the widget's
 * view-all and item clicks back here. View-all clicks go to GroupHandler.openGroup. Item clicks
 * look up the clicked Element through LauncherService by group id and the sourceId given at
 * construction. They then either run that element's configured default action through
 * ActionHandler or fall back to GroupNavigator's detail navigation. The ads banner path wires the
 * same item click plus an optional extra-info layout, then loads the posters.
 */
package com.huawei.ott.dynamic.action;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.huawei.ott.res2.widelist.data.WideListGroup;
import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.composite.banner.ExtraInfoLayout;
import com.huawei.ott.composite.fixedlist.view.FixedGridListView;
import com.huawei.ott.composite.fixedlist.view.FixedListClickListener;
import com.huawei.ott.composite.fixedlist.view.PadFixedListView;
import com.huawei.ott.composite.horizontalfeatureview.view.FeatureItemListener;
import com.huawei.ott.composite.horizontalfeatureview.view.HorizontalFeatureView;
import com.huawei.ott.composite.metro.view.MetroItemListener;
import com.huawei.ott.composite.metro.view.MetroView;
import com.huawei.ott.composite.narrowlistview.view.NarrowListListener;
import com.huawei.ott.composite.narrowlistview.view.NarrowListView;
import com.huawei.ott.composite.postlistview.view.PosterListListener;
import com.huawei.ott.composite.postlistview.view.PosterListView;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureListener;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureView;
import com.huawei.ott.composite.widelistview.view.WideListListener;
import com.huawei.ott.composite.widelistview.view.WideListView;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.module.recommend.view.ChannelProgramListView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementAction;
import com.huawei.ott.service.dynamic.node.Group;

import java.util.List;

public class HomeGroupBinder extends GroupViewFactory {
    private static final String TAG = "d";
    /**
     * Group type 0 makes element clicks run the element's own configured action instead of the
     * detail navigation.
     */
    private static String ZERO_FLAG = "0";// it means use default data
    /**
     * Matched against the element's forceDefaultData to force that default-action path for any
     * group type.
     */
    private static String TRUE_FLAG = "true";// it means use default data
    private GroupHandler groupHandler;
    private ActionHandler actionHandler;
    private GroupNavigator recommendHandler;
    /**
     * Passed to LauncherService with the group id when a clicked element is looked up, and to most
     * of the create*Group builders.
     */
    private String sourceId;

    public HomeGroupBinder(String sourceId, Activity activity) {
        // All three handlers are built around the same activity, which they use to start screens.
        this.sourceId = sourceId;
        this.groupHandler = new GroupHandler(activity);
        this.actionHandler = new ActionHandler(activity);
        this.recommendHandler = new GroupNavigator(activity);
    }

    /**
     * bindPadFixedList
     * 
     */
    public boolean bindPadFixedList(final Group group, final HomeData data, View itemView) {
        // The cast requires itemView to be a PadFixedListView, and any other view throws
        // ClassCastException. Each bind method returns true unconditionally.
        PadFixedListView padFixedListView = (PadFixedListView) itemView;

        padFixedListView.setDataList(createFixedListGroup(data, group, sourceId));
        padFixedListView.setOnFixedListClickListener(new FixedListClickListener() {

            @Override
            public void onRightLayoutClick(View view) {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                // The call is qualified because the listener declares its own onItemClick with a
                // different signature, which would hide the binder's method.
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        });

        return true;
    }

    /**
     * bindNarrowList
     * 
     */
    public boolean bindNarrowList(final Group group, final HomeData data, View itemView) {
        NarrowListView narrowListView = (NarrowListView) itemView;
        NarrowListListener listener = new NarrowListListener() {

            @Override
            public void onViewAllClick() {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        };

        // Unlike the fixed lists, this widget takes its listener together with the data in one
        // setData call.
        narrowListView.setData(createPLlistGroup(data, group, sourceId), listener);
        return true;
    }

    /**
     * bindPosterList
     * 
     */
    public boolean bindPosterList(final Group group, final HomeData data, View itemView) {
        PosterListView posterListView = (PosterListView) itemView;
        PosterListListener listener = new PosterListListener() {

            @Override
            public void onViewAllClick() {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        };

        posterListView.setData(createHclistGroup(data, group, sourceId), listener);
        return true;
    }

    /**
     * bindWideList
     * for this type group has two style, so need input parameters isChannelProgramList 
     * to identify which style will apply.
     * 
     */
    public boolean bindWideList(boolean isChannelProgramList, final Group group, final HomeData data, View itemView) {
        // The same WideListGroup feeds both styles and only the cast target differs, so the flag
        // must match the view that is actually passed in.
        WideListGroup wideListGroup = createHLlistGroup(data, group, sourceId);
        if (isChannelProgramList) {
            ChannelProgramListView channelProgramListView = (ChannelProgramListView) itemView;
            channelProgramListView.setData(wideListGroup, new WideListListener() {

                @Override
                public void onViewAllClick() {
                    onClickAll(group, data);
                }

                @Override
                public void onItemClick(View view, int index, String pictureUrl) {
                    HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
                }
            });
        } else {
            WideListView wideListView = (WideListView) itemView;
            wideListView.setData(wideListGroup, new WideListListener() {

                @Override
                public void onViewAllClick() {
                    onClickAll(group, data);
                }

                @Override
                public void onItemClick(View view, int index, String pictureUrl) {
                    HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
                }
            });
        }

        return true;
    }

    /**
     * bindVerticalFeature
     * 
     */
    public boolean bindVerticalFeature(final Group group, final HomeData data, View itemView, String NavigationType) {
        VerticalFeatureView verticalFeatureView = (VerticalFeatureView) itemView;

        // Feature views build their data from the NavigationType argument instead of sourceId.
        verticalFeatureView.setData(createTopicVerticalGroup(data, group, NavigationType), new VerticalFeatureListener() {

            @Override
            public void onArrowClick() {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        });
        return true;
    }

    /**
     * bindFixedGrid
     * 
     */
    public boolean bindFixedGrid(final Group group, final HomeData data, View itemView) {
        FixedGridListView fixedGridListView = (FixedGridListView) itemView;

        fixedGridListView.setDataList(createFixedListGroup(data, group, sourceId));
        fixedGridListView.setOnFixedListClickListener(new FixedListClickListener() {

            @Override
            public void onRightLayoutClick(View view) {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        });
        return true;
    }

    /**
     * bindMetro
     * 
     */
    public boolean bindMetro(final Group group, final HomeData data, View itemView, int imgWidth, int imgheight) {
        MetroView metroView = (MetroView) itemView;

        // imgWidth and imgheight go straight to the MetroView along with its data.
        metroView.setData(createMetroGroup(data, group, sourceId), new MetroItemListener() {

            @Override
            public void onViewAllClick() {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        }, imgWidth, imgheight);
        return true;

    }

    /**
     * bindHorizontalFeature
     * 
     */
    public boolean bindHorizontalFeature(final Group group, final HomeData data, View itemView, String NavigationType) {
        HorizontalFeatureView horizontalFeatureView = (HorizontalFeatureView) itemView;
        horizontalFeatureView.setData(createTopicHorizontalGroup(data, group, NavigationType), new FeatureItemListener() {

            @Override
            public void onViewAllClick() {
                onClickAll(group, data);
            }

            @Override
            public void onItemClick(View view, int index, String pictureUrl) {
                HomeGroupBinder.this.onItemClick(group, data, index, pictureUrl);
            }
        });
        return true;
    }

    /**
     * onClickAll
     * 
     */
    private void onClickAll(final Group group, final HomeData data) {
        // View-all, arrow and right-layout clicks from every widget end here and are delegated to
        // GroupHandler.
        DebugLog.debug(TAG, "onClickAll" + group.getType());
        groupHandler.openGroup(group, data);

    }

    /**
     * is default data
     * 
     */
    protected boolean isDefaultData(Element element, String type) {

        // True when the type is 0 or forceDefaultData is exactly true. For example, type 4 with
        // true returns true, but type 4 with True returns false, because the match is
        // case-sensitive.
        return ZERO_FLAG.equals(type) || TRUE_FLAG.equals(element.getForceDefaultData());

    }

    /**
     * onRecommentItemClick
     * 
     */
    public void onItemClick(final Group group, HomeData data, int index, String pictureUrl) {
        DebugLog.error(TAG, "onRecommentItemClick");
        // Repeated taps that DealSecondClickUtil counts as a fast double click are dropped before
        // any lookup.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }
        List<Element> elements = LauncherService.getInstance().getGroupElementList(group.getId(), sourceId);
        Element element = null;
        // An empty list, or an index at or past its size, leaves element null. With 5 elements,
        // index 2 picks the third one, while index 7 falls through to navigateToDetail.
        if (!CollectionUtil.isEmpty(elements) && index < elements.size()) {
            element = elements.get(index);
        }

        // Only default-data elements run their configured action, and only the first data entry's
        // action is used. An element with an empty data list just logs and does nothing.
        if (element != null && this.isDefaultData(element, group.getType())) {
            if (!CollectionUtil.isEmpty(element.getElementDataList())) {
                ElementAction elementAction = element.getElementDataList().get(0).getElementAction();
                actionHandler.doDefaultAction(elementAction);
            } else {
                DebugLog.debug(TAG, "element.getElementDataList()) is empty");
            }
        } else {
            // Everything else, including a missing element, goes to GroupNavigator's detail
            // navigation with the clicked picture URL.
            recommendHandler.navigateToDetail(group, data, pictureUrl);
        }

    }

    public void bindAdsBanner(final List<VodInfo> vodInfos, final Group group, final HomeData data, final AdsBanner banner,
            ExtraInfoLayout extraInfoLayout, boolean isSyncHomeData) {
        // With no banner or no VodInfo, the method returns and the banner is left untouched: no
        // callback, no posters.
        if (banner == null || vodInfos == null || vodInfos.isEmpty()) {
            return;
        }

        banner.setCallBack(new AdsBanner.CallBack() {

            @Override
            public void onItemClick(final int position) {
                DebugLog.info(TAG, "AdsBanner.onItemClick");
                // The clicked position serves both as the element index and for the VodInfo
                // lookup, whose VOD id is passed in the pictureUrl slot.
                HomeGroupBinder.this.onItemClick(group, data, position, vodInfos.get(position).getVodId());
            }

            @Override
            public void onItemSelected(final int position) {
                // Selection and scroll events are forwarded to the extra-info layout only when one
                // was given.
                if (extraInfoLayout != null) {
                    extraInfoLayout.setFocus(position);
                }
            }

            @Override
            public void onPageScrolled(final int position, int row, final float offset) {
                if (extraInfoLayout != null) {
                    extraInfoLayout.onBannerScrolled(position, row, offset);
                }
            }
        });

        // The extra-info layout receives the poster list before the banner itself is filled.
        if (extraInfoLayout != null) {
            extraInfoLayout.setPosterList(vodInfos);
        }
        fillAdsBanner(vodInfos, banner, isSyncHomeData);
    }

    public void fillAdsBanner(final List<VodInfo> vodInfos, final AdsBanner banner, final boolean isSyncHomeData) {
        // The position-keyed arrays are used only on the tablet path; a null VodInfo leaves a gap
        // at its position instead of shifting later entries down.
        SparseArray<String> thumbnailPosters = new SparseArray<>();
        SparseArray<List<String>> hcsSlaveAddresses = new SparseArray<>();
        SparseArray<String> names = new SparseArray<>();

        for (int position = 0; position < vodInfos.size(); position++) {
            VodInfo vodInfo = vodInfos.get(position);
            if (vodInfo != null) {
                thumbnailPosters.put(position, vodInfo.getSmallVodPicture());
                hcsSlaveAddresses.put(position, vodInfo.getHcsSlaveAddressList());
                names.put(position, vodInfo.getVodName());
            }
        }
        // Tablets get the position-keyed pictures and address lists plus the full list. Phones get
        // only the list, and auto-scroll starts only when isSyncHomeData is true.
        if (DeviceInfo.isPad()) {
            banner.setPadPosters(thumbnailPosters, hcsSlaveAddresses, vodInfos);
        } else {
            banner.setPosters(vodInfos);
            if (isSyncHomeData) {
                banner.startAutoScroll();
            }
        }
    }
}
