package com.huawei.ott.sdk.resourcecustomized;

/**
 * Resource customization constants
 */
public class Constant {

    /**
     * Offline resource prefix
     */
    public static final String SELF = "self://";

    /**
     * resource jsp
     */
    public static final String RES_URL = "/VSP/jsp/multiscreen/GetMultiScreenResource.jsp";

    /**
     * matching resource version jsp
     */
    public static final String CHECK_URL = "/VSP/jsp/multiscreen/GetMultiScreenVersion.jsp";

    /**
     * resource root path
     */
    public static final String RESOURCE_BUILD_PATH = "/build";

    /**
     * resource string path
     */
    public static final String RESOURCE_STRINGS_PATH = "/string";

    /**
     * resource message path
     */
    public static final String RESOURCE_MESSAGE_PATH = "/message";

    /**
     * resource date path
     */
    public static final String RESOURCE_DATE_PATH = "/date";

    /**
     * resource color path
     */
    public static final String RESOURCE_COLOR_PATH = "/color";

    /**
     * resource image path
     */
    public static final String RESOURCE_IMAGE_PATH = "/image/Android";

    /**
     * resource image android path
     */
    public static final String RESOURCE_IMAGE_ANDROID_PATH = "/Android";

    /**
     * image file name json style
     */
    public static final String RESOURCE_IMAGE_FILENAME = "image.json";

    /**
     * color file name json style
     */
    public static final String RESOURCE_COLOR_FILENAME = "color.json";

    /**
     * white label file name json style
     */
    public static final String RESOURCE_WHITE_LABEL_FILENAME = "whiteLabel.json";

    /**
     * phone
     */
    public static final String RESOURCE_IMAGE_PHONE = "Phone";

    /**
     * pad
     */
    public static final String RESOURCE_IMAGE_PAD = "Pad";

    /**
     * phone resource type query
     */
    public static final String TYPE_PHONE = "?type=aPhone";

    /**
     * pad resource type query
     */
    public static final String TYPE_PAD = "?type=aPad";

    /**
     * suffix with .png
     */
    public static final String IMAGE_SUFFIX = ".png";

    /**
     * RESOURCE_DOWNLOADED key
     */
    public static final String RESOURCE_DOWNLOADED = "ResourceDownLoaded";

    /**
     * RESOURCE_DOWNLOADED_NEED_LOAD key
     */
    public static final String RESOURCE_DOWNLOADED_NEED_LOAD = "ResourceDownLoadedNeedLoad";

    /**
     * play speed index
     */
    public static final String PLAY_SPEED_INDEX = "PLAY_SPEED_INDEX";

    /**
     * casted broadcast action
     */
    public static final String ACTION_CASTED = "com.huawei.ott.casted";

}
