/*
 * Serializes work so that at most one object is executing while later ones wait in arrival order.
 * addObject returns the object when it may start at once and otherwise null. The finished object
 * is then released through nextObject or safeNextObject, which promote the oldest waiting object.
 * Every method works on both lists while holding one shared lock.
 */
package com.huawei.ott.sdk.access.dispatch;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;

public class FIFOQueue {
	private ArrayList<FIFOObject> waitList;
	/**
	 * Holds zero or one entry, the object that is currently executing.
	 */
	private ArrayList<FIFOObject> execList;
	private Object lock;
	
	public FIFOQueue(){
		waitList = new ArrayList<FIFOObject>();
		execList = new ArrayList<FIFOObject>();
		lock = new Object();
	}
	
	public FIFOObject addObject(FIFOObject fifoObject) {
		FIFOObject retObject = null;
		synchronized(lock){
			// Only an idle queue lets the new object run; otherwise it waits, and the null result
			// tells the caller not to start it.
			if(execList.isEmpty()){
				retObject = fifoObject;
				execList.add(fifoObject);
			}else{
				retObject = null;
				DebugLog.debug(FIFOQueue.class.getSimpleName(), "uniqueId="+execList.get(0).getUniqueId()+" exist in the exec queue");
				waitList.add(fifoObject);
			}
		}
		return retObject;
	}
	
	/**
	 * Only the executing object is marked cancelled, so its worker can see the flag; waiting
	 * objects are just dropped.
	 */
	public void clear(){
		synchronized(lock){
			waitList.clear();
			if(!execList.isEmpty()){
				execList.get(0).cancel();
				execList.clear();
			}
		}
	}
	
	public FIFOObject currentExecObject(){
		synchronized(lock){
			if(execList.isEmpty()){
				return null;
			}else{
				return execList.get(0);
			}
		}
	}
	
	public FIFOObject nextObject() {
		synchronized(lock){
			// Drops the executing object without checking which one it is.
			execList.clear();
			if(waitList.isEmpty()) {
				return null;
			}else{
				// Takes the earliest added waiting object.
				FIFOObject fifoObject = waitList.get(0);
				execList.add(fifoObject);
				waitList.remove(0);
				return fifoObject;
			}
		}
	}
	
	/**
	 * Advances only when param is the executing object, matched by uniqueId. A mismatch returns
	 * null and leaves both lists unchanged. An empty exec list still promotes the next waiting
	 * object.
	 */
	public FIFOObject safeNextObject(FIFOObject param){
		if(param == null){
			return null;
		}
		synchronized(lock){
			if(execList.isEmpty()){
				DebugLog.debug(FIFOQueue.class.getSimpleName(), "FIFOObject.uniqueId="+param.getUniqueId()+" have been deleted from queue");
			}else{
				//现将要删除的队列索引与当前执行的队列索引进行比较
				FIFOObject execQueue_firstObject = execList.get(0);
				if(execQueue_firstObject.getUniqueId().equals(param.getUniqueId())){
					execList.clear();
				}else{
					DebugLog.error(FIFOQueue.class.getSimpleName(), "execQueue.firstObject.uniqueId="+execQueue_firstObject.getUniqueId()+"param.uniqueId="+param.getUniqueId()+" The operation is cancelled");
					return null;
				}
			}
			//如果等待列表为空，那么FIFOQueue为空
			if(waitList.isEmpty()) {
				return null;
			}else{
				FIFOObject fifoObject = waitList.get(0);
				execList.add(fifoObject);
				waitList.remove(0);
				return fifoObject;
			}
		}
	}
	
}
