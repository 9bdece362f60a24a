package com.huawei.ott.model.vsp.response;

/**
 * The reply of the download interfaces: the play right, as for playing.
 */
public class DownloadResponse extends AuthorizeResponse {
}
