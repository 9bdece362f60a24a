/*
 * Result passed to SearchCallback: a ResultResponse plus the counts and item list that SearchProxy
 * sets, read back through getResultCount and getResultList.
 */
package com.huawei.ott.search;

import com.huawei.ott.model.vsp.response.ResultResponse;

import java.util.List;

public class SearchResult extends ResultResponse
{
    private SearchCounts counts;

    private List<SearchResultItem> items;

    public SearchCounts getResultCount()
    {
        return counts;
    }

    public void setCounts(SearchCounts counts)
    {
        this.counts = counts;
    }

    public List<SearchResultItem> getResultList()
    {
        return items;
    }

    public void setItems(List<SearchResultItem> items)
    {
        this.items = items;
    }

}
