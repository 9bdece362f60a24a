package com.huawei.ott.gadget.extview.helpers;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;

import com.huawei.ott.sdk.resourcecustomized.Constant;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that gives the value of a color resource. With customized resources in use, a
 * customized color (color.json in the package's color folder, an object of resource name to
 * "#RRGGBB" or "#AARRGGBB") replaces the packaged one with the same entry name.
 */
public class ColorResolver {
    private static final String TAG = "ColorResolver";

    private static ColorResolver instance = new ColorResolver();

    private final Map<String, Integer> customized = new HashMap<String, Integer>();

    protected ColorResolver() {
    }

    public static ColorResolver getInstance() {
        return instance;
    }

    public void loadColors() {
        customized.clear();
        if (!ResourceUtils.isNeedLoadResource()) {
            return;
        }
        String folder = CustomizedResourceLoader.getInstance().getColorFolder();
        Map<String, String> values = new HashMap<String, String>();
        StringResolver.putAll(FileUtil.readFileByLines(folder + File.separator + Constant.RESOURCE_COLOR_FILENAME), values);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            try {
                customized.put(entry.getKey(), Color.parseColor(entry.getValue()));
            } catch (IllegalArgumentException e) {
                DebugLog.error(TAG, "bad color " + entry.getKey());
            }
        }
    }

    @SuppressWarnings("deprecation")
    public int getColor(Resources res, int id) {
        if (!customized.isEmpty()) {
            Integer color = customized.get(res.getResourceEntryName(id));
            if (color != null) {
                return color;
            }
        }
        return res.getColor(id);
    }

    public int resolve(Resources res, int id) {
        return getColor(res, id);
    }

    public int resolveColor(Resources res, int id) {
        return getColor(res, id);
    }

    /**
     * The packaged color state list, or one color for every state when the color is customized.
     */
    @SuppressWarnings("deprecation")
    public ColorStateList resolveColorStateList(Resources res, int id) {
        if (!customized.isEmpty() && customized.containsKey(res.getResourceEntryName(id))) {
            return ColorStateList.valueOf(customized.get(res.getResourceEntryName(id)));
        }
        return res.getColorStateList(id);
    }
}
