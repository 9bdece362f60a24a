package com.huawei.ott.model.vsp.response;

/**
 * DeleteFavoriteResponse
 */
public class DeleteFavoriteResponse extends ResultResponse {
}
