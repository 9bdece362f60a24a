/*
 * Checks that the numeric resource constants copied into many holder classes still match the
 * build's resources. For each listed class, every static int field is read by reflection, and its
 * resource type is taken from the top 16 bits of its value. The value must then equal the field of
 * the same name in the matching R inner class. Robolectric's resource table must also report that
 * same type and entry name for the number. A running count has to pass a floor, so a run that
 * checks far too few constants fails.
 */
package com.huawei.ott.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import nl.tmobiletv.vinson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The constant classes copy resource ids from R with fixed numbers, and the code looks views and
 * values up by those numbers: each must be the number that R and the built resource table give
 * that name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceNumbersTest {

    /**
     * Holder classes are loaded by fully qualified name; a name that no longer resolves makes
     * Class.forName throw, which fails the test, and classes not listed here are never checked.
     */
    private static final String[] HOLDERS = {
            "com.huawei.ott.colors.ColorRes",
            "com.huawei.ott.colors.Dimens",
            "com.huawei.ott.colors.StringIds",
            "com.huawei.ott.colors.ViewIds",
            "com.huawei.ott.composite.accountlogin.AccountLoginDimen",
            "com.huawei.ott.composite.banner.BannerDimens",
            "com.huawei.ott.composite.banner.ViewIds",
            "com.huawei.ott.composite.circleimageview.Dimen",
            "com.huawei.ott.composite.episodeselectorview.DimenIds",
            "com.huawei.ott.composite.episodeselectorview.EpisodeSelectorViewIds",
            "com.huawei.ott.composite.pagenavigate.PageNavigateDimens",
            "com.huawei.ott.composite.pagenavigate.PageNavigateIds2",
            "com.huawei.ott.composite.player.DimenResourceIds",
            "com.huawei.ott.composite.player.PlayerStringResources",
            "com.huawei.ott.composite.recycleview.Dimen",
            "com.huawei.ott.composite.recycleview.ResourceIds",
            "com.huawei.ott.composite.recycleview.StringIds",
            "com.huawei.ott.composite.searchview.DimenResourceIds",
            "com.huawei.ott.composite.searchview.ResourceIds",
            "com.huawei.ott.composite.searchview.SearchViewIds",
            "com.huawei.ott.composite.tabbar.ResourceIds",
            "com.huawei.ott.dimen.Dimen",
            "com.huawei.ott.dimen.ResourceIds",
            "com.huawei.ott.dimen.ResourceStrings",
            "com.huawei.ott.dimen2.Dimen",
            "com.huawei.ott.dimen2.StringRes",
            "com.huawei.ott.dimen2.ViewIdConstants",
            "com.huawei.ott.dimen3.Dimens",
            "com.huawei.ott.dimen3.IdRes",
            "com.huawei.ott.dimen3.StringRes",
            "com.huawei.ott.dimen4.Dimen",
            "com.huawei.ott.dimen4.ResourceIds",
            "com.huawei.ott.dimen4.ResourceIds2",
            "com.huawei.ott.dimen4.StringIds",
            "com.huawei.ott.dimens.Dimens",
            "com.huawei.ott.dimens.StringIds",
            "com.huawei.ott.dimens.ViewIds",
            "com.huawei.ott.dimens2.Dimens",
            "com.huawei.ott.dimens2.StringIds",
            "com.huawei.ott.dimens2.ViewIds",
            "com.huawei.ott.res.Dimen",
            "com.huawei.ott.res.StringIds",
            "com.huawei.ott.res.ViewIds",
            "com.huawei.ott.res2.DimenRes",
            "com.huawei.ott.res2.IdRes",
            "com.huawei.ott.res2.ResourceIds",
            "com.huawei.ott.res2.StringRes",
    };

    @Test
    public void everyNumberedConstantIsTheResourceOfItsName() throws Exception {
        // Robolectric's application supplies the Resources that answer the type-name and
        // entry-name lookups below.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                // Instance fields and static fields of any other type, such as String or int[],
                // are skipped, so only int constants are compared.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                // Private constants need setAccessible before getInt, and passing null to getInt
                // works only because the field is static.
                field.setAccessible(true);
                int number = field.getInt(null);
                String type = typeOf(number);
                String where = holder + "." + field.getName();
                // Builds R's nested class name, for example R$dimen, and getField finds only
                // public fields, so a constant whose name has no entry in that R class fails with
                // NoSuchFieldException.
                Field inR = Class.forName(R.class.getName() + "$" + type).getField(field.getName());
                assertEquals(where, number, inR.getInt(null));
                // The type name must match the one derived from the number, so a constant that
                // holds the right value under the wrong category is caught.
                assertEquals(where, type, resources.getResourceTypeName(number));
                assertEquals(where, field.getName(), resources.getResourceEntryName(number));
                checked++;
            }
        }
        // The floor stops a pass when a shortened holder list or a skipped field type leaves most
        // constants unchecked.
        assertTrue("constants checked: " + checked, checked > 19000);
    }

    /**
     * Maps the top 16 bits of an id to a type name: 0x7f070123 >>> 16 is 0x7f07, which gives
     * "dimen". Any other prefix throws an AssertionError that shows the number in hex.
     */
    private static String typeOf(int number) {
        switch (number >>> 16) {
            case 0x7f06:
                return "color";
            case 0x7f07:
                return "dimen";
            case 0x7f0a:
                return "id";
            case 0x7f10:
                return "string";
            default:
                throw new AssertionError("not a colour, dimen, id or string number: 0x"
                        + Integer.toHexString(number));
        }
    }
}
