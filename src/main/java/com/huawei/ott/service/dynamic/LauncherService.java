/*
 * Loads the home-screen launcher layout from JSON and answers layout queries from the parsed tree.
 * initLauncher picks the JSON source: the copy saved under the app's files directory, or the
 * bundled asset (the tablet variant on pads). It parses that into the launcher field, and every
 * query method reads that field, returning null or empty results until a parse succeeds. Queries
 * take a navigation index, pick the lowest-index page of the matching entry, and group that page's
 * elements by group ID. They also attach per-position category codes read from the terminal
 * configuration. The single instance is created when the class loads, so the application context
 * must already be available then, because the saved-file path is built in the constructor.
 */
package com.huawei.ott.service.dynamic;

import android.text.TextUtils;

import com.huawei.ott.model.gw.node.HomeParam;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.android.NetUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.Group;
import com.huawei.ott.service.dynamic.node.Launcher;
import com.huawei.ott.service.dynamic.node.Navigate;
import com.huawei.ott.service.dynamic.node.Page;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载Launcher的Service类.
 */
public class LauncherService {
    /**
     * 日志标签.
     */
    private static final String TAG = "LauncherService";
    /**
     * 文件名.
     */
    private static final String FILE_NAME = "Launcher.json";
    /**
     * Asset read instead of FILE_NAME when DeviceInfo reports a pad; the saved-file path is also
     * fixed from this choice when the instance is built.
     */
    private static final String FILE_NAME_PAD = "Launcher_Pad.json";
    /**
     * 单例.
     */
    private static LauncherService instance = new LauncherService();
    /**
     * 保存一份渲染启动页面的Launcher原始数据.
     */
    private Launcher launcher;

    /**
     * One inner list per '|'-separated segment of the DynamicPageCategories setting; only the
     * first inner list is read. getFileContent sets it to null, and only setPageCategoryList
     * rebuilds it.
     */
    private List<List<String>> pageCategoryList;

    /**
     * 分类码Map.
     */
    private HashMap<String, String> categoryCodeMap = new HashMap<String, String>() {
        {
            // Group types listed here get a "subjectID" extension parameter in
            // getHomeParamOfGroup; any other type gets a HomeParam without extensions. The
            // double-brace form builds an anonymous HashMap subclass.
            put("1", "subjectID");
            put("2", "subjectID");
            put("3", "subjectID");
            put("4", "subjectID");
            put("6", "subjectID");
            put("14", "subjectID");
        }
    };

    /**
     * launcherjson保存在本地的文件路径
     */
    private final String SAVED_FILE = OTTSDK.getApplicationContext().getFilesDir() + File.separator + getFileName();

    /**
     * 刷新倍数因子
     */
    private int refreshDoublingFactor = 3;

    /**
     * 获取assets目录下的文件内容.
     *
     * @return 文件内容 File content
     */
    private String getContentFromAssets() {
        // Stays empty if the asset cannot be opened or read, so the parse in initLauncher gets an
        // empty string.
        String fileContent = "";
        InputStream is = null;
        try {
            DebugLog.info(TAG, "fileContent from assets , file name is " + getFileName());
            is = OTTSDK.getApplicationContext().getAssets().open(getFileName());
            fileContent = FileUtil.getContent(is);
            // Category codes are rebuilt only on this asset path; when the saved file is read,
            // pageCategoryList stays null until getHomeGroupList rebuilds it.
            setPageCategoryList();
        } catch (IOException e) {
            DebugLog.error(TAG, e);
        } finally {
            // Runs in finally, so the stream is closed whether or not the read failed.
            FileUtil.closeInputStream(is);
        }
        return fileContent;
    }

    /**
     * 根据elementList组建GroupID,ElementsList的map.
     *
     * @param elementList 组所有元素集合 Group all elements set
     * @return HashMap, 组ID，元素集合 Group id, elements set
     */
    private HashMap<String, List<Element>> getElementDistributionMap(final List<Element> elementList) {
        DebugLog.info(TAG, "getElementList(), elementList");
        // Buckets elements by group ID in list order; e.g. elements e1(g1), e2(g2), e3(g1) give
        // {g1:[e1,e3], g2:[e2]}. A null or empty input gives an empty map, not null.
        HashMap<String, List<Element>> distributionMap = new HashMap<String, List<Element>>();
        if (elementList != null && !elementList.isEmpty()) {
            DebugLog.info(TAG, "elementList is " + Arrays.toString(elementList.toArray()));
            for (int i = 0; i < elementList.size(); i++) {
                Element element = elementList.get(i);
                if (distributionMap.containsKey(element.getGroupID())) {
                    List<Element> existedElements = distributionMap.get(element.getGroupID());
                    existedElements.add(element);
                    distributionMap.put(element.getGroupID(), existedElements);
                } else {
                    List<Element> newElements = new ArrayList<Element>();
                    newElements.add(element);
                    distributionMap.put(element.getGroupID(), newElements);
                }
            }
        }
        return distributionMap;
    }

    /**
     * 获取启动页面的元素树.
     *
     * @param navigateIndex 导航条目的Index
     * @return Element集合
     */
    private List<Element> getElementList(final String navigateIndex) {
        // 启动页面的元素列表
        List<Element> elementList = null;
        DebugLog.info(TAG, "getElementList(), navigateIndex = " + navigateIndex);

        // Returns null when there is no parsed launcher, the index is empty, there are no navigate
        // entries, no entry matches, or the matching entry has no pages.
        if (launcher == null) {
            DebugLog.error(TAG, "launcher is null");
            return elementList;
        }
        if (TextUtils.isEmpty(navigateIndex)) {
            DebugLog.error(TAG, "navigateIndex is null");
            return elementList;
        }

        List<Navigate> navigateList = launcher.getNavigateList();
        if (CollectionUtil.isEmpty(navigateList)) {
            DebugLog.error(TAG, "navigateList is null");
            return elementList;
        }

        for (int i = 0; i < navigateList.size(); i++) {
            Navigate navigate = navigateList.get(i);

            // Only the first navigate entry with an equal index is used; the loop breaks after it.
            if (navigateIndex.equals(navigate.getIndex())) {

                List<Page> pageList = navigate.getPageList();
                if (pageList != null && !pageList.isEmpty()) {
                    // 排序, 升序
                    Collections.sort(pageList, new ComparatorByIndex());
                    // The sort reorders the launcher's own page list in place, so the page taken
                    // is the one with the lowest index, and later calls see the sorted order.
                    Page page = pageList.get(0);
                    elementList = page.getElementList();
                } else {
                    DebugLog.error(TAG, "pageList is null or empty");
                }

                break;
            }
        }

        return elementList;
    }

    /**
     * 获取文件内容.
     *
     * @param isTrafficDataSuffice 网络异常时是否优先使用本地保存的文件
     * @return 文件内容 file content
     */
    private String getFileContent(boolean isTrafficDataSuffice) {
        // 文件
        File launcherSaved = new File(SAVED_FILE);

        String fileContent;
        DebugLog.info(TAG, "Am I a guest ? " + SessionService.getInstance().getSession().isGuest());
        DebugLog.info(TAG, "Does file exist ? " + launcherSaved.exists());

        //每次解析json前先清空pageCategoryList，否则会粘包
        pageCategoryList = null;

        //网络异常且有profileId时，优先从本地保存的launcher数据中获取json数据
        String userName = SessionService.getInstance().getSession().getProfileId();
        // Offline mode needs all three: the caller asked for it, the session has a profile ID, and
        // the network is abnormal. In that mode the saved file is preferred even for a guest, with
        // the asset as fallback.
        boolean isOfflineData = isTrafficDataSuffice && !TextUtils.isEmpty(userName)&& NetUtil.isNetworkAbnormal();
        if (isOfflineData) {
            if (launcherSaved.exists()) {
                fileContent = FileUtil.readFileByLines(SAVED_FILE);
            } else {
                fileContent = getContentFromAssets();
            }
        } else {
            //如果是游客或文件不存在则从asset中获取，否则从文件中获取数据
            if (SessionService.getInstance().getSession().isGuest() || !launcherSaved.exists()) {
                // Online, a guest always gets the bundled asset, and so does a user with no saved
                // file yet.
                fileContent = getContentFromAssets();
            } else {
                fileContent = FileUtil.readFileByLines(SAVED_FILE);
                DebugLog.info(TAG, "fileContent from data , file name is " + SAVED_FILE);
            }
        }
        return fileContent;
    }

    /**
     * 获取文件名.
     *
     * @return 文件名
     */
    private String getFileName() {
        // Pads read Launcher_Pad.json; every other device reads Launcher.json.
        if (DeviceInfo.isPad()) {
            return FILE_NAME_PAD;
        }
        return FILE_NAME;
    }

    /**
     * 获取HomeParam.
     *
     * @param group 组 group
     * @param distribution 组ID和元素集合的map group id, elements set
     * @param categoryList category code集合 category code list
     * @return HomeParam对象 home param object
     */
    private HomeParam getHomeParamOfGroup(final Group group,
            final HashMap<String, List<Element>> distribution, LinkedList<String> categoryList) {

        HomeParam homeParam = null;
        // A group without control info yields null, and getHomeParamList drops it.
        if (group.getControlInfo() != null) {
            homeParam = new HomeParam(group.getType(), group.getCount());

            // Only types in categoryCodeMap get a subjectID parameter, holding exactly one
            // category code.
            if (categoryCodeMap.containsKey(group.getType())) {
                List<NamedParameter> namedParameterList = new ArrayList<NamedParameter>();
                List<String> stringList = new ArrayList<String>();
                String categoryCode = group.getCategoryCode();
                if (!CollectionUtil.isEmpty(categoryList)) {
                    // poll removes the head, so each qualifying group uses up one configured code
                    // in order. With list [c1,c2] and groups of types 1, 5, 2, 3, type 1 gets c1,
                    // type 5 gets no parameter, type 2 gets c2, and type 3 falls back to its own
                    // categoryCode.
                    categoryCode = categoryList.poll();
                }
                DebugLog.debug(TAG, "get from config categoryCode:" + categoryCode);
                stringList.add(categoryCode);
                namedParameterList
                        .add(new NamedParameter(categoryCodeMap.get(group.getType()), stringList));
                DebugLog.debug(TAG, "namedParameterList : " + Arrays.toString(namedParameterList.toArray()));
                homeParam.setExtensionFieldList(namedParameterList);
            }
        }

        return homeParam;
    }

    /**
     * 获取实例对象.
     *
     * @return 对象 object
     */
    public static LauncherService getInstance() {
        // The instance is already created when the class loads; this check only covers a null
        // field.
        if (instance == null) {
            instance = new LauncherService();
        }
        return instance;
    }

    /**
     * 从终端配置读取分类列表
     */
    private void setPageCategoryList() {
        String dynamicCategories = SessionService.getInstance().getSession().
                getTerminalConfigurationValue("DynamicPageCategories");
        DebugLog.debug(TAG, "dynamic_page_categories:" + dynamicCategories);
        if (!TextUtils.isEmpty(dynamicCategories)) {
            // The '|' is escaped because split takes a regex. For "a,b|c" the result is
            // [[a,b],[c]].
            String[] multiPages = dynamicCategories.split("\\|");
            if (multiPages.length > 0) {
                pageCategoryList = new ArrayList<List<String>>();
            }
            for (String multiPage : multiPages) {
                // Empty segments are skipped, so "a||b" gives [[a],[b]].
                if (!TextUtils.isEmpty(multiPage)) {
                    String[] dynamicCategory = multiPage.split(",");
                    List<String> categoryList = new ArrayList<String>();
                    for (String category : dynamicCategory) {
                        categoryList.add(category);
                    }
                    pageCategoryList.add(categoryList);
                    DebugLog.info(TAG, "pageCategoryList is " + Arrays.toString(pageCategoryList.toArray()));
                }
            }
        }
    }

    /**
     * 获得指定组的元素集合.
     *
     * @param groupId 组ID, elements set
     * @param navigateIndex 导航条目的Index, navigate index
     * @return 指定组的元素集合 Elements set which specific group
     */
    public List<Element> getGroupElementList(final String groupId, final String navigateIndex) {
        DebugLog.info(TAG, "groupId is " + groupId + " , navigateIndex is " + navigateIndex);

        // Elements come from the lowest-index page of the matching navigate entry, or null if none
        // is found.
        List<Element> elementList = getElementList(navigateIndex);
        List<Element> sortedList = new ArrayList<Element>();
        // An empty group ID or a missing page gives an empty list, never null.
        if (!TextUtils.isEmpty(groupId) && elementList != null && !elementList.isEmpty()) {
            for (int i = 0; i < elementList.size(); i++) {
                Element element = elementList.get(i);
                // 取出Group对应的element
                if (groupId.equals(element.getGroupID())) {
                    // Only elements whose group ID equals the argument are kept; they are then
                    // sorted by index in ascending order.
                    sortedList.add(element);
                }
            }

            // 排序, 升序
            Collections.sort(sortedList, new ComparatorByIndex());
        }
        return sortedList;
    }

    /**
     * 获取根据Element关联GroupID获取根据GroupID从Launcher的GroupList拿数据.
     *
     * @param navigateIndex 导航条目的Index
     *
     * @return GroupList集合
     */
    public List<Group> getHomeGroupList(final String navigateIndex) {
        // 画面上各个组的集合
        DebugLog.info(TAG, "getHomeGroupList()");
        if (launcher == null) {
            DebugLog.error(TAG, "launcher is null");
            return null;
        }

        // Returns null, not an empty list, when there is no launcher or its group list is empty.
        List<Group> rawGroupList = launcher.getGroupList();
        if (rawGroupList == null || rawGroupList.isEmpty()) {
            DebugLog.error(TAG, "groupList is null or empty");
            return null;
        }
        DebugLog.debug(TAG, "groupList size = " + rawGroupList.size());

        // Group IDs present on the selected page decide which launcher groups are returned.
        HashMap<String, List<Element>> distribution = getElementDistributionMap(getElementList(navigateIndex));

        List<Group> groupList = new ArrayList<Group>();

        // Refreshed on every call, so pageCategoryList reflects the current terminal configuration
        // even when the saved file was parsed.
        setPageCategoryList();

        for (int i = 0; i < rawGroupList.size(); i++) {
            Group group = rawGroupList.get(i);
            // Groups with no element on the page are dropped; the output keeps the launcher's
            // group order.
            if (distribution.containsKey(group.getId())) {
                if (!CollectionUtil.isEmpty(pageCategoryList)
                    && !CollectionUtil.isEmpty(pageCategoryList.get(0))
                    && i < pageCategoryList.get(0).size()) {
                    // The code is chosen by position i in the full group list, not in the filtered
                    // output, and it is written onto the shared Group object. With groups [A,B,C],
                    // only A and C on the page, and codes [x,y,z], A gets x and C gets z.
                    group.setCategoryCode(pageCategoryList.get(0).get(i));
                }
                groupList.add(group);

            }
        }
        DebugLog.debug(TAG, "homeGroupList:" + groupList.toString());
        return groupList;

    }

    /**
     * 获取HomeParam集合- HomeParam按顺序排列.
     *
     * @param index 导航条目的Index
     * @return HomeParam集合
     */
    public List<HomeParam> getHomeParamList(final String index) {

        DebugLog.info(TAG, "index is " + index);
        // Checked before the launcher: a missing page or one without elements returns null.
        List<Element> elementList = getElementList(index);

        if (CollectionUtil.isEmpty(elementList)) {
            DebugLog.error(TAG, "elementList is null or empty");
            return null;
        }

        if (launcher == null) {
            DebugLog.error(TAG, "launcher is null");
            return null;
        }

        List<Group> groupList = launcher.getGroupList();
        if (CollectionUtil.isEmpty(groupList)) {
            DebugLog.error(TAG, "groupList is null or empty");
            return null;
        }
        // group分布键值对Map
        HashMap<String, List<Element>> distribution = getElementDistributionMap(elementList);

        List<HomeParam> homeParamList = new ArrayList<HomeParam>();

        //读取设备端占位数据
        LinkedList<String> categoryLinkedList = new LinkedList<String>();
        // Copies the first category row into a new queue, so polling in getHomeParamOfGroup does
        // not shrink pageCategoryList. It uses whatever list the last rebuild left, which may be
        // null after a saved-file parse.
        if(!CollectionUtil.isEmpty(pageCategoryList)){
            categoryLinkedList.addAll(pageCategoryList.get(0));
        }
        DebugLog.info(TAG, "categoryLinkedList is " + Arrays.toString(categoryLinkedList.toArray()));

        // Groups of type "0" (NO_DATA) and groups with no element on the page are skipped; the
        // rest keep the launcher's group order.
        for (Group raw : groupList) {
            // 过滤掉无数据和没有组关联的元素
            if (Group.Type.NO_DATA.equals(raw.getType()) || !distribution.containsKey(raw.getId())) {
                continue;
            }
            // 获取设置数据 HomeParam
            HomeParam homeParam = getHomeParamOfGroup(raw, distribution,categoryLinkedList);
            // Null results from groups without control info are left out.
            if (homeParam != null) {
                homeParamList.add(homeParam);
            }
        }
        DebugLog.debug(TAG, "homeParamList:" + homeParamList.toString());
        return homeParamList;

    }

    /**
     * 获取Launcher.json文件转换成对象.
     *
     * @return Launcher对象
     */
    public Launcher getLauncher() {
        return launcher;
    }

    /**
     * 获取保存文件绝对路径.
     *
     * @return 文件路径
     */
    public String getSavedFilePath() {
        // The path lies under the application's internal files directory and is fixed when the
        // instance is built.
        return SAVED_FILE;
    }

    /**
     * 初始化并保存Launcher.
     */
    public void initLauncher(boolean isTrafficDataSuffice) {
        DebugLog.info(TAG, "initLauncher");
        // On a parse failure launcher becomes null, and the query methods then return null or
        // empty results.
        launcher = JsonParse.toObject(Launcher.class, getFileContent(isTrafficDataSuffice));

        // Navigate entries are sorted by index in ascending order in place after each successful
        // parse.
        if (launcher != null && !CollectionUtil.isEmpty(launcher.getNavigateList())) {
            // 排序, 升序
            Collections.sort(launcher.getNavigateList(), new ComparatorByIndex());
        }
        if (launcher == null) {
            DebugLog.error(TAG, "initLauncher failed, the launcher is null.");
        } else {
            DebugLog.error(TAG, "Launcher.json to object is success,the version is " + launcher.getVersion());
        }
    }

    /**
     * 判断是否使用本地保存的Launcher文件：非游客且文件存在.
     *
     * @return 判断结果 true 使用本地文件 false 不使用 judgement result.
     */
    public boolean isUseLancherFile() {

        //是否创建过文件
        File launcherSaved = new File(SAVED_FILE);

        // Same test that getFileContent uses online to choose the saved file: not a guest and the
        // file exists.
        return !SessionService.getInstance().getSession().isGuest() && launcherSaved.exists();
    }
}
