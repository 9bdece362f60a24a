/*
 * Carries one queued unit of work for the FIFO queue: an id, a type tag, a raw parameter list and
 * a cancel flag. Once cancel sets the flag, no method here resets it.
 */
package com.huawei.ott.sdk.access.dispatch;

import java.util.ArrayList;

public class FIFOObject {
	private String uniqueId;
	private String objType;
	private ArrayList paramList;
	private boolean cancelFlag;
	
	public FIFOObject(String uniqueId, String objType, ArrayList paramList) {
		this.uniqueId = uniqueId;
		this.objType = objType;
		this.paramList = paramList;
		this.cancelFlag = false;
	}
	
	public void cancel(){//取消指定
		this.cancelFlag = true;
	}
	
	public String getObjType() {
		return objType;
	}
	
	public ArrayList getParamList(){
		return this.paramList;
	}
	
	public String getUniqueId() {
		return uniqueId;
	}

	public boolean isCancelled(){
		return this.cancelFlag;
	}
}
