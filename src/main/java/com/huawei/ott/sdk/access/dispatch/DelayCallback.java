/*
 * Defers a task's completion callback until every registered interface has been cached. Callers
 * set the callback, task id, request and response, then register interface names. Each later state
 * update is checked against the map, and onComplete fires once no entry is still "init".
 * callOnComplete instead fires right away. Both paths clear the map afterwards.
 */
package com.huawei.ott.sdk.access.dispatch;

import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.Collection;
import java.util.HashMap;

class DelayCallback {
	private static final String TAG = "DelayCallback";
	
	private MsaAccessAsyncTask.Callback callback;
	private String taskId;
	private MsaAccessRequest msaAccessRequest;
	private MsaAccessResponse msaAccessResponse;
	
	/**
	 * Maps each awaited interface name to its state; "init" means not yet cached, and any other
	 * value counts as done.
	 */
	private HashMap<String, String> waitForCacheInterfaceMap = new HashMap<String, String>();
	
	/**
	 * Completes without waiting on the map; does nothing while no callback is set, and clears any
	 * pending entries after firing.
	 */
	void callOnComplete() {
		DebugLog.debug(TAG, "callOnComplete()");
		if (callback == null){
			return;
		}
		DebugLog.debug(TAG,this.getClass().getSimpleName()+" callback.onComplete()");
		callback.onComplete(taskId, msaAccessRequest, msaAccessResponse);
		waitForCacheInterfaceMap.clear();
	}
	
	public void addWaitForCacheInterface(String interfaceName){
		DebugLog.debug(TAG, "addWaitForCacheInterface(),"
				+ "interfaceName = "+interfaceName);
		waitForCacheInterfaceMap.put(interfaceName, "init");
	}
	
	public void updateWaitForCacheInterfaceState(String interfaceName,String state){
		// An empty map means nothing is awaited or completion already fired, so late updates are
		// dropped instead of notifying twice.
		if(waitForCacheInterfaceMap.isEmpty())return;
		DebugLog.debug(TAG, "updateWaitForCacheInterfaceState(),"
				+ "interfaceName = "+interfaceName,
				"state = " + state);
		// A name that was never added is inserted here too and then counts as already done.
		waitForCacheInterfaceMap.put(interfaceName, state);
		
		/**
		 * 判断是否所有待确里的API都已缓存完毕
		 */
		checkCallbackNow();
	}
	
	/**
	 * Example: A and B are added as "init"; updating A to "done" returns early because B is still
	 * "init", and updating B then fires onComplete and clears the map.
	 */
	private void checkCallbackNow() {
		Collection<String> stateSet = waitForCacheInterfaceMap.values();
		for (String state : stateSet) {
			if("init".equals(state))return;//只要有RequestId都还在初化状态，就是还没有缓存完毕，都不能通知业务层
		}
		DebugLog.debug(TAG,this.getClass().getSimpleName()+" callback.onComplete()");
		callback.onComplete(taskId, msaAccessRequest, msaAccessResponse);
		waitForCacheInterfaceMap.clear();
	}
	
	/**
	 * Removing a name does not re-run the check, so completion waits for the next state update.
	 */
	public void deleteWaitForCacheInterface(String interfaceName) {
		waitForCacheInterfaceMap.remove(interfaceName);
	}
	
	public void setCallback(MsaAccessAsyncTask.Callback callback) {
		this.callback = callback;
	}

	public void setMsaAccessRequest(MsaAccessRequest msaAccessRequest) {
		this.msaAccessRequest = msaAccessRequest;
	}

	public void setMsaAccessResponse(MsaAccessResponse msaAccessResponse) {
		this.msaAccessResponse = msaAccessResponse;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
}
