package com.huawei.ott.module.dlna.remote;

/**
 * Abstract Stb Offline Listening to stb offline
 * 
 */
public abstract class AbstractStbOfflineListener implements StbOfflineListener
{

}
