/*
 * Buffers tracking entries in three lists and turns them into one JSON object: a head carrying
 * appid and apppwd, then each non-empty list as a named array. json() empties the lists after
 * building the text, so each buffered entry is written out once.
 */
package com.huawei.ott.sdk.ubd;

import java.util.ArrayList;

public class OTTTrackerCache {
	public ArrayList<String> contentList=new ArrayList<String>();
	public ArrayList<String> pageList=new ArrayList<String>();
	public ArrayList<String> commList=new ArrayList<String>();
	/**
	 * Holds an unclosed object opening, and json() appends the closing brace.
	 */
	public String jsonHead;
	public boolean submitImmediately;

	
	public OTTTrackerCache(String appID,String appPwd) {
		updateHead(appID, appPwd);
		submitImmediately = false;
	}

	public void browseContent(String content){
		contentList.add(content);
	}
	
	public void browsePage(String page){
		pageList.add(page);
	}
	
	public void clear(){
		contentList.clear();
		pageList.clear();
		commList.clear();	
	}
	
	public void commonEvent(String event){
		commList.add(event);
	}
	
	/**
	 * With head {"appid":"a","apppwd":"p" and one content entry x, this gives
	 * {"appid":"a","apppwd":"p","browseContentLog":[x]}. Entries are inserted raw, so each one
	 * must already be valid JSON, and a second call returns only the head and the brace.
	 */
	public String json(){
		String json=jsonHead;
		json = jsonList(contentList, "\"browseContentLog\"", json);
		json = jsonList(pageList, "\"browsePageLog\"", json);
		json = jsonList(commList, "\"commonEventLog\"", json);
		json+="}";
		clear();
		return json;
	}
	
	public String jsonList(ArrayList<String> list,String key,String json){
		// An empty list adds neither a key nor an empty array.
		if(list.size()<=0){
			return json;
		}
		StringBuilder jsonBuilder = new StringBuilder(json);
		jsonBuilder.append(",");
		jsonBuilder.append(key);
		jsonBuilder.append(":");
		jsonBuilder.append("[");
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				jsonBuilder.append(",");
			}
			jsonBuilder.append(list.get(i));
		}
		jsonBuilder.append("]");
		return jsonBuilder.toString();
	}
	
	/**
	 * Counts the entries in all three lists together.
	 */
	public int size(){
		return contentList.size()+pageList.size()+commList.size();
	}

	public void updateHead(String appID,String appPwd){
		jsonHead="{\"appid\":\""+appID+"\",\"apppwd\":\""+appPwd+"\"";
	}
}
