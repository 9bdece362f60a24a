package com.huawei.ott.model.vsp.response;

/**
 * CreateBookmarkResponse
 */
public class CreateBookmarkResponse extends ResultResponse {
}
