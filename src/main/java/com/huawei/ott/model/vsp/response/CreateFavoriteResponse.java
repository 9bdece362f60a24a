package com.huawei.ott.model.vsp.response;

/**
 * CreateFavoriteResponse
 */
public class CreateFavoriteResponse extends ResultResponse {
}
