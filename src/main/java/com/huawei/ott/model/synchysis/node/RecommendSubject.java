/*
 * Holds one recommendation subject together with its list of VOD items, as mapped by Jackson from
 * the "subject" and "VODList" keys.
 */
package com.huawei.ott.model.synchysis.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class RecommendSubject extends Metadata {

	@JsonProperty("subject")
	private Subject subject;

	@JsonProperty("VODList")
	private List<VOD> VODList;

	public Subject getSubject() {
		return subject;
	}

	public List<VOD> getVODList() {
		return VODList;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public void setVODList(List<VOD> VODList) {
		this.VODList = VODList;
	}

	@Override
	public String toString() {
		return "RecommendSubject{" +
				"subject=" + subject +
				", VODList=" + VODList +
				"}";
	}
}
