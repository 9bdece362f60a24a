/*
 * Channel cache queue item carrying one of two payloads: heartbeat data (timestamp, user filter,
 * channel version) or a subscription action type. Each constructor fills one payload and nulls the
 * other, and passes a matching identifier to FIFOObject. The getters return null for the missing
 * payload, except getTimeStamp, which returns "", and isHeartbeat and isSubscriber tell the two
 * kinds apart.
 */
package com.huawei.ott.sdk.access.cache;

import com.huawei.ott.sdk.access.dispatch.FIFOObject;

public class ChannelCacheCommand extends FIFOObject
{
	
	public static final String subscriberIdentifier="ChannelCacheCommandSubscriber";
	
	public static final String heartbeatIdentifier="ChannelCacheCommandHeartbeat";
	
	class ChannelForSubscribe{
		public String actionType;
	}
	
	class ChannelForHeartbeat{
		public  String onlineHeartbeatTimeStamp;		
		public  String userFilter;		
		public String channelVersion;
	}
	
	/**
	 * Builds a heartbeat command, keyed by task id, with no subscription payload.
	 */
	public ChannelCacheCommand(String taskId,String onlineStamp,String filter,String version)
	{
		super(taskId, heartbeatIdentifier, null);
		heartbeat = new ChannelForHeartbeat();
		heartbeat.onlineHeartbeatTimeStamp = onlineStamp;
		heartbeat.userFilter = filter;
		heartbeat.channelVersion = version;		
		subscribe = null;		
	}
	
	/**
	 * Builds a subscription command, keyed by the given key, with no heartbeat payload.
	 */
	public ChannelCacheCommand(String key,String actionType)
	{
		super(key, subscriberIdentifier, null);
		subscribe = new ChannelForSubscribe();
		subscribe.actionType = actionType;
		heartbeat = null;		
	}
	
	public String getActionType(){
		if(subscribe != null)
		    return subscribe.actionType;
		return null;
	}
	
	public  String getChannelVersion(){
		if(heartbeat!= null)
		    return heartbeat.channelVersion;
		return null;
	}
	
	public  String getTimeStamp()
	{
		if(heartbeat!= null)
		    return heartbeat.onlineHeartbeatTimeStamp;
				
		// Empty string rather than null, unlike the other getters.
		return "";
	}
	
	public String getUserFilter()
	{
		if(heartbeat!= null)
		    return heartbeat.userFilter;
		
		return null;
	}
	
	public boolean isHeartbeat()
	{
		return heartbeat != null;
	}
	
	public boolean isSubscriber(){	
		return subscribe != null;
	}
	
	private ChannelForSubscribe subscribe;
	private ChannelForHeartbeat heartbeat;

	
}
