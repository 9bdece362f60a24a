/*
 * Maps avatar name keys to drawable ids and builds profile page fragments from integer codes.
 * AVATAR_RESOURCE_IDS is filled once by the static initializer with 21 entries.
 * AvatarSelectFragment uses it to check selections. Both lookup methods return the default avatar
 * drawable for unknown names. createProfileFragment returns a new fragment for each call, or null
 * for a code it does not list.
 */
package com.huawei.ott.module.mytv.profile;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * A factory to create ProfileBaseFragment
 */

public class ProfileFragmentFactory {

    /**
     * Keys are the same strings as AvatarSelectFragment's avatarNames, which is how a saved avatar
     * key maps back to an image.
     */
    public final static Map<String, Integer> AVATAR_RESOURCE_IDS;

    static {
        AVATAR_RESOURCE_IDS = new HashMap<>();
        AVATAR_RESOURCE_IDS.put("default_avatar", R.drawable.default_avatar);
        AVATAR_RESOURCE_IDS.put("avatar1", R.drawable.avatar1);
        AVATAR_RESOURCE_IDS.put("avatar2", R.drawable.avatar2);
        AVATAR_RESOURCE_IDS.put("avatar3", R.drawable.avatar3);
        AVATAR_RESOURCE_IDS.put("avatar4", R.drawable.avatar4);
        AVATAR_RESOURCE_IDS.put("avatar5", R.drawable.avatar5);
        AVATAR_RESOURCE_IDS.put("avatar6", R.drawable.avatar6);
        AVATAR_RESOURCE_IDS.put("avatar7", R.drawable.avatar7);
        AVATAR_RESOURCE_IDS.put("avatar8", R.drawable.avatar8);
        AVATAR_RESOURCE_IDS.put("avatar9", R.drawable.avatar9);
        AVATAR_RESOURCE_IDS.put("avatar10", R.drawable.avatar10);
        AVATAR_RESOURCE_IDS.put("avatar11", R.drawable.avatar11);
        AVATAR_RESOURCE_IDS.put("avatar12", R.drawable.avatar12);
        AVATAR_RESOURCE_IDS.put("avatar13", R.drawable.avatar13);
        AVATAR_RESOURCE_IDS.put("avatar14", R.drawable.avatar14);
        AVATAR_RESOURCE_IDS.put("avatar15", R.drawable.avatar15);
        AVATAR_RESOURCE_IDS.put("avatar16", R.drawable.avatar16);
        AVATAR_RESOURCE_IDS.put("avatar17", R.drawable.avatar17);
        AVATAR_RESOURCE_IDS.put("avatar18", R.drawable.avatar18);
        AVATAR_RESOURCE_IDS.put("avatar19", R.drawable.avatar19);
        AVATAR_RESOURCE_IDS.put("avatar20", R.drawable.avatar20);
    }

    /**
     * Get the drawable resource id for the avatar
     *
     * @param avatar   The avatar name ( for expample "avatar1")
     * @return the drawable resource id, or the default avatar resource id if the avatar is not found
     */
    public static int getAvatarResId(String avatar) {
        // A null or unknown name keeps the default: "avatar7" gives R.drawable.avatar7, while
        // "avatar21" gives R.drawable.default_avatar.
        int drawResId = R.drawable.default_avatar;
        if (avatar == null) {
            return drawResId;
        }
        if (AVATAR_RESOURCE_IDS.containsKey(avatar)) {
            drawResId = AVATAR_RESOURCE_IDS.get(avatar);
        }
        return drawResId;
    }

    /**
     * Get the drawable resource id for the avatar
     *
     * @param avatar The avatar name
     * @return the drawable resource id, or the default avatar resource id if the avatar is not found
     */
    public static int getAvatarResIdOrDefault(String avatar) {
        // Null and empty names skip the lookup and keep the default; other names behave as in
        // getAvatarResId.
        int drawResId = R.drawable.default_avatar;
        if (!TextUtils.isEmpty(avatar)) {
            if (AVATAR_RESOURCE_IDS.containsKey(avatar)) {
                drawResId = AVATAR_RESOURCE_IDS.get(avatar);
            }
        }
        return drawResId;
    }

    /**
     * Codes 0 to 4 and 6 to 8 each create a new fragment, for example 0 gives an
     * AvatarSelectFragment. Code 5 and any other value return null, so callers must check the
     * result.
     */
    public static ProfileBaseFragment createProfileFragment(int type) {
        ProfileBaseFragment fragment = null;
        switch (type) {
            case 0:
                fragment = new AvatarSelectFragment();
                break;
            case 1:
                fragment = new ProfileNameFragment2();
                break;
            case 2:
                fragment = new ModifyPasswordFragment();
                break;
            case 3:
                fragment = new RatingFragment();
                break;
            case 4:
                fragment = new QuotaFragment();
                break;
            case 6:
                fragment = new ProfileNameFragment();
                break;
            case 7:
                fragment = new ProfileListFragment();
                break;
            case 8:
                fragment = new ProfileInfoFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
