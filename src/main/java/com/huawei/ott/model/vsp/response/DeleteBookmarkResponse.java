package com.huawei.ott.model.vsp.response;

/**
 * DeleteBookmarkResponse
 */
public class DeleteBookmarkResponse extends ResultResponse {
}
