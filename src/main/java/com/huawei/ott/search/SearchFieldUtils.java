/*
 * Turns voice recognition results into search parameters. buildSearchFilter maps a category word,
 * or the presence of a tag, to VOD type codes. getSearchFields gathers the distinct non-empty cast
 * names in sorted order and merges in the noun list. It then builds one SearchField per name. A
 * noun gets the field "ALL"; any other name gets the roles of every cast entry that lists it.
 */
package com.huawei.ott.search;

import android.text.TextUtils;

import com.huawei.ott.model.vsp.node.SearchField;
import com.huawei.ott.model.vsp.node.SearchFilter;
import com.huawei.ott.module.voice.model.CastFromASR;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SearchFieldUtils
{
    public static SearchFilter buildSearchFilter(String category, String tag)
    {
        SearchFilter filter = new SearchFilter();
        List<String> vodTypeList = new ArrayList<String>();
        // Only "movie" and "series" are recognised; any other category, like a null or empty one,
        // leaves the list empty.
        if (!TextUtils.isEmpty(category))
        {
            if (category.equals("movie"))
            {
                vodTypeList.add("0");
            }
            else if (category.equals("series"))
            {
                vodTypeList.add("1");
                vodTypeList.add("2");
            }
        }
        // With no category match but a tag present, the filter falls back to the series codes "1"
        // and "2"; with neither, an empty VOD type list is set.
        if (CollectionUtil.isEmpty(vodTypeList) && !TextUtils.isEmpty(tag))
        {
            vodTypeList.add("1");
            vodTypeList.add("2");
        }
        filter.setVODTypeList(vodTypeList);
        return filter;
    }

    public static ArrayList<SearchField> getSearchFields(List<CastFromASR> cast, List<String> nounList)
    {
        ArrayList<SearchField> searchFields = new ArrayList<SearchField>();
        // A null or empty cast list yields an empty result even when nounList has entries, since
        // nouns are only added inside this branch.
        if (!CollectionUtil.isEmpty(cast))
        {
            Set<String> castNames = collectCastNames(cast);
            if (!CollectionUtil.isEmpty(nounList))
            {
                // castNames is a TreeSet, so nouns merge with cast names without duplicates and
                // every key comes out in ascending string order.
                castNames.addAll(nounList);
            }
            Iterator<String> iterator = castNames.iterator();
            while (iterator.hasNext())
            {
                SearchField field = new SearchField();
                String castName = iterator.next();
                field.setKey(castName);
                // A name that is also a noun is searched in all fields and skips the role lookup
                // below; for example, a name present in both lists gets fields {"ALL"}.
                if (!CollectionUtil.isEmpty(nounList) && nounList.contains(castName))
                {
                    Set<String> set = new LinkedHashSet<String>();
                    set.add("ALL");
                    field.setFields(set);
                }
                if (CollectionUtil.isEmpty(field.getFields()))
                {
                    // Every cast entry that lists the name adds its role, and the LinkedHashSet
                    // keeps first-seen order and drops repeats. One entry of type "0" and another
                    // of type "1" naming the same person give {"ACTOR", "DIRECTOR"}. An unknown
                    // type adds "".
                    for (int j = 0; j < cast.size(); j++)
                    {
                        CastFromASR asr = cast.get(j);
                        List<String> names = asr.getCastName();
                        String castType = asr.getCastType();
                        if (!CollectionUtil.isEmpty(names) && names.contains(castName))
                        {
                            if (CollectionUtil.isEmpty(field.getFields()))
                            {
                                Set<String> set = new LinkedHashSet<String>();
                                set.add(castTypeToRole(castType));
                                field.setFields(set);
                            }
                            else
                            {
                                field.getFields().add(castTypeToRole(castType));
                            }
                        }
                    }
                }
                searchFields.add(field);
            }
        }
        DebugLog.debug("SearchFieldUtils", "getSearchFields:" + searchFields.size());
        return searchFields;
    }

    /**
     * Null and empty names are skipped here, so cast keys are non-empty; nouns from nounList are
     * added later without this filter.
     */
    private static Set<String> collectCastNames(List<CastFromASR> castFromASRList)
    {
        Set<String> castNames = new TreeSet<String>();
        if (!CollectionUtil.isEmpty(castFromASRList))
        {
            for (int i = 0; i < castFromASRList.size(); i++)
            {
                List<String> names = castFromASRList.get(i).getCastName();
                if (!CollectionUtil.isEmpty(names))
                {
                    for (int j = 0; j < names.size(); j++)
                    {
                        if (!TextUtils.isEmpty(names.get(j)))
                        {
                            castNames.add(names.get(j));
                        }
                    }
                }
            }
        }
        DebugLog.debug("SearchFieldUtils", castNames.toString());
        return castNames;
    }

    /**
     * Only "0" and "1" map to roles, compared ignoring case; any other value, including null,
     * gives the empty string.
     */
    private static String castTypeToRole(String castType)
    {
        String role = "";
        if ("0".equalsIgnoreCase(castType))
        {
            role = "ACTOR";
        }
        else if ("1".equalsIgnoreCase(castType))
        {
            role = "DIRECTOR";
        }
        return role;
    }

}
