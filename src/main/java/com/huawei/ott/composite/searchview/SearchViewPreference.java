/*
 * Gives the search view one lazily created OTTSharedPreference instance, bound to a fixed store
 * name and reused across getInstance calls.
 */
package com.huawei.ott.composite.searchview;

import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;

public class SearchViewPreference extends OTTSharedPreference {
    private static SearchViewPreference instance;

    private SearchViewPreference(){
        super("OTT_SearchView_SharedPreference");
    }

    public static SearchViewPreference getInstance(){
        if (instance == null){
            instance = new SearchViewPreference();
        }
        return instance;
    }
}
