package com.huawei.ott.gadget.extview.helpers;

import com.huawei.ott.gadget.extview.bean.WhiteLabel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.resourcecustomized.Constant;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;

/**
 * Reads the white-label configuration (whiteLabel.json in the customized resource package), which
 * may name other folders for the customized strings and colors than the usual "/string" and
 * "/color". Without customized resources nothing is read and the packaged resources are used.
 */
public class CustomizedResourceLoader {
    private static final String TAG = "CustomizedResourceLoader";

    private static CustomizedResourceLoader instance = new CustomizedResourceLoader();

    private WhiteLabel whiteLabel;

    public static CustomizedResourceLoader getInstance() {
        return instance;
    }

    public void load() {
        whiteLabel = null;
        if (!ResourceUtils.isNeedLoadResource()) {
            return;
        }
        String json = FileUtil.readFileByLines(ResourceUtils.getResourcePath() + File.separator + Constant.RESOURCE_WHITE_LABEL_FILENAME);
        if (json == null) {
            DebugLog.info(TAG, "no white label file");
            return;
        }
        whiteLabel = JsonParse.toObject(WhiteLabel.class, json);
    }

    /**
     * The folder of the customized strings.
     */
    String getStringFolder() {
        String path = whiteLabel == null ? null : whiteLabel.getStringPath();
        return ResourceUtils.getResourcePath() + (path == null ? Constant.RESOURCE_STRINGS_PATH : File.separator + path);
    }

    /**
     * The folder of the customized colors.
     */
    String getColorFolder() {
        String path = whiteLabel == null ? null : whiteLabel.getColorPath();
        return ResourceUtils.getResourcePath() + (path == null ? Constant.RESOURCE_COLOR_PATH : File.separator + path);
    }
}
