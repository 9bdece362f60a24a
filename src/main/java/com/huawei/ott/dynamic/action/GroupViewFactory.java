/*
 * Builds the view models for the home-screen group widgets: topic features, metro, narrow and wide
 * lists, banners and fixed lists. Every builder fetches the group's elements for the given
 * rotation sequence from LauncherService. convertGroupElements then picks the HomeData content
 * list that matches the group type and has a widget-specific converter turn the elements into view
 * items. Except for banners, the untyped result goes into the widget model through a raw List
 * cast, together with a title from the group's name dialect and the GroupUtils.isMoreShown flag.
 * Both topic builders also replace the name and set a background for type "3" groups when HomeData
 * has a subject.
 */
package com.huawei.ott.dynamic.action;

import com.huawei.ott.composite.fixedlist.data.FixedListGroup;
import com.huawei.ott.res2.widelist.data.WideListGroup;
import com.huawei.ott.model2.Category;
import com.huawei.ott.resource.narrowlist.model.PLlistGroup;
import com.huawei.ott.feature.horizontal.FeaturePictureParam;
import com.huawei.ott.feature.horizontal.HorizontalFeature;
import com.huawei.ott.feature.vertical.FeatureSection;
import com.huawei.ott.navigation.NavigationHelper;
import com.huawei.ott.home.util.GroupUtils;
import com.huawei.ott.home.util.HomeDataUtils;
import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.service.convert.BaseCompositeViewUtil;
import com.huawei.ott.service.convert.CompositeBannerUtil;
import com.huawei.ott.service.convert.CompositeFixedListUtil;
import com.huawei.ott.service.convert.CompositeHLlistUtil;
import com.huawei.ott.service.convert.CompositeHclistUtil;
import com.huawei.ott.service.convert.CompositeMetroViewUtil;
import com.huawei.ott.service.convert.CompositePLlistUtil;
import com.huawei.ott.service.convert.CompositeTopicHorizontalUtil;
import com.huawei.ott.service.convert.CompositeTopicVerticalUtil;
import com.huawei.ott.service.convert.ElementUtil;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.service.mining.RecSubjectMining;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

public abstract class GroupViewFactory {

    /** Converts the group's elements according to the group type. */
    private List<?> convertGroupElements(final String groupType, final HomeData homeData,
            List<Element> elementList, BaseCompositeViewUtil converter) {

        List<?> viewItemList = null;
        // getContentTypeCode returns only 0 to 5 and falls back to 1 for an unknown type, so one
        // case always runs and an unrecognized type is converted as VOD. For example, "13" gives 3
        // (channels), "9" gives 4 (playbill lites) and "4" gives 5 (channel details). groupType
        // must not be null, since that method calls equals on it.
        int typeCode = NavigationHelper.getContentTypeCode(groupType);

        // Each case pairs the HomeDataUtils list of one content kind with the converter method for
        // the same kind. The element list and groupType are passed through unchanged.
        switch (typeCode) {
        case 0:
            viewItemList = converter.convertSubjectToViewItemData(HomeDataUtils
                    .getSubjects(homeData), elementList, groupType);
            break;
        case 1:
            viewItemList = converter.convertVodToViewItemData(HomeDataUtils
                    .getVods(homeData), elementList, groupType);
            break;
        case 2:
            viewItemList = converter.convertPlaybillToViewItemData(HomeDataUtils.getPlaybills(homeData),
                    elementList, groupType);
            break;
        case 3:
            viewItemList = converter.convertChannelToViewItemData(HomeDataUtils
                    .getChannels(homeData), elementList, groupType);
            break;
        case 4:
            viewItemList = converter.convertPlaybillLiteToViewItemData(HomeDataUtils.getPlaybillLites(homeData),
                    elementList, groupType);
            break;
        case 5:
            viewItemList = converter.convertChannelDetailToViewItemData(HomeDataUtils
                    .getChannelDetails(homeData), elementList, groupType);
            break;
        }

        return viewItemList;
    }

    public HorizontalFeature createTopicHorizontalGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        Subject subject = HomeDataUtils.getSubject(homeData);
        // The element list is fetched from LauncherService on every call for this group id and
        // rotation sequence; nothing here caches it.
        final List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositeTopicHorizontalUtil());
        HorizontalFeature category = new HorizontalFeature(title, GroupUtils.isMoreShown(group));
        // The raw List cast bypasses generic checking, so the converter's item type is not
        // verified here; a mismatch would only show up when the items are read.
        category.setItemList((List) viewItemList);
        category.setDescription(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.featured));

        // Only a type "3" group whose HomeData yields a subject gets the subject's name and a
        // poster background. Other groups keep the name-dialect title and get no background
        // picture.
        if (group.getType().equalsIgnoreCase("3") && subject != null) {
            category.setName(subject.getName());
            category.setBgPicture(new FeaturePictureParam(SubjectMining.getPoster(subject),
                    SubjectMining.getHCSSlaveAddressList((subject)), "_0_XS"));
        }
        return category;
    }

    public Category createMetroGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        final List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositeMetroViewUtil());
        // This Category is com.huawei.ott.model2.Category, whereas createHclistGroup builds the
        // separately packaged com.huawei.ott.catalog.Category.
        Category category = new Category(title, GroupUtils.isMoreShown(group));
        category.setItems((List) viewItemList);
        return category;
    }

    public PLlistGroup createPLlistGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        final List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositePLlistUtil());
        PLlistGroup category = new PLlistGroup(title, GroupUtils.isMoreShown(group));
        category.setItems((List) viewItemList);
        return category;
    }

    public com.huawei.ott.catalog.Category createHclistGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        final List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositeHclistUtil());
        com.huawei.ott.catalog.Category category = new com.huawei.ott.catalog.Category(title, GroupUtils.isMoreShown(group));
        category.setItems((List) viewItemList);
        return category;
    }

    @SuppressWarnings("unchecked")
    public List<VodInfo> createBannerGroups(HomeData homeData, Group group, String rotateSeq) {
        // A null group returns null rather than an empty list, so callers must check the result.
        // The other builders dereference group without such a check.
        if(group == null) {
            return null;
        }
    	String groupType = group.getType();
        BaseCompositeViewUtil converter = new CompositeBannerUtil();
        List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq), converter);
        // The cast is unchecked: whatever CompositeBannerUtil produced is returned as is, with no
        // per-element check that the items are VodInfo.
        return (List<VodInfo>) viewItemList;
    }

    public FeatureSection createTopicVerticalGroup(final HomeData homeData, final Group group,
            final String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        Subject subject = HomeDataUtils.getSubject(homeData);
        List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositeTopicVerticalUtil());
        FeatureSection category = new FeatureSection(title, GroupUtils.isMoreShown(group));
        category.setItems((List) viewItemList);
        category.setDescription(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                R.string.featured));

        if (group.getType().equalsIgnoreCase("3") && subject != null) {
            category.setName(subject.getName());
            // Unlike the horizontal builder, the address list here comes from RecSubjectMining and
            // the picture type is the vertical feature's FeaturePictureParam. The poster source
            // and the third argument are the same.
            category.setBgPicture(new com.huawei.ott.feature.vertical.FeaturePictureParam(SubjectMining.getPoster(subject),
                    RecSubjectMining.getHCSSlaveAddressList((subject)), "_0_XS"));
        }
        return category;
    }

    public WideListGroup createHLlistGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        String title = ElementUtil.getName(group.getNameDialect());
        final List<?> viewItemList = convertGroupElements(groupType, homeData, LauncherService
                .getInstance().getGroupElementList(group.getId(), rotateSeq),
                new CompositeHLlistUtil());
        // WideListGroup is filled from CompositeHLlistUtil output; apart from the converter and
        // model type, this follows the metro and narrow list builders step for step.
        WideListGroup category = new WideListGroup(title, GroupUtils.isMoreShown(group));
        category.setItems((List) viewItemList);
        return category;
    }

    public FixedListGroup createFixedListGroup(HomeData homeData, Group group, String rotateSeq) {
        String groupType = group.getType();
        boolean isMoreShow = GroupUtils.isMoreShown(group);
        boolean isRefreshShown = GroupUtils.isRefreshShown(group);
        // The same isRefreshShown value goes both to the converter and to the FixedListGroup
        // below, so the items and the group agree on whether refresh is shown.
        BaseCompositeViewUtil converter = new CompositeFixedListUtil(isRefreshShown);
        List<Element> elements = LauncherService.getInstance().getGroupElementList(group.getId(),
                rotateSeq);

        String title = ElementUtil.getName(group.getNameDialect());

        List<?> viewItemList = convertGroupElements(groupType, homeData, elements, converter);

        // The constructor takes title, then the refresh flag, then the more flag. Swapping the two
        // booleans would still compile but show the wrong controls.
        @SuppressWarnings("unchecked")
        FixedListGroup category = new FixedListGroup(title, isRefreshShown, isMoreShow);
        category.setItems((List) viewItemList);
        return category;
    }

}
