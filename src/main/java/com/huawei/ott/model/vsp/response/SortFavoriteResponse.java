package com.huawei.ott.model.vsp.response;

/**
 * SortFavoriteResponse
 */
public class SortFavoriteResponse extends ResultResponse {
}
