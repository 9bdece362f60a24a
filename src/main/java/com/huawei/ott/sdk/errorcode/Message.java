/*
 * Defines the Jackson model for the message and log JSON files. At the top sits a messageResource
 * object, which holds three maps from error key to an entry with short field names. Field
 * visibility ANY together with setter visibility NONE makes Jackson bind directly to the private
 * fields under their @JsonProperty names. Unknown JSON keys are skipped instead of causing an
 * error.
 */
package com.huawei.ott.sdk.errorcode;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {

	@JsonProperty("messageResource")
	private MessageResourceEntity messageResource;

	public MessageResourceEntity getMessageResource() {
		return messageResource;
	}

	public void setMessageResource(MessageResourceEntity messageResource) {
		this.messageResource = messageResource;
	}

	@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MessageResourceEntity {
		/**
		 * The JSON keys VSP, AndroidPlayer and MSA bind to these fields through the annotations,
		 * not through the getVSP or setMSA method names.
		 */
		@JsonProperty("VSP")
		private Map<String, ErrorEntity> vsp;
		@JsonProperty("AndroidPlayer")
		private Map<String, ErrorEntity> androidPlayer;
		@JsonProperty("MSA")
		private Map<String, ErrorEntity> msa;

		public Map<String, ErrorEntity> getVSP() {
			return vsp;
		}

		public Map<String, ErrorEntity> getAndroidPlayer() {
			return androidPlayer;
		}

		public Map<String, ErrorEntity> getMSA() {
			return msa;
		}

		public void setVSP(Map<String, ErrorEntity> vsp) {
			this.vsp = vsp;
		}

		public void setAndroidPlayer(Map<String, ErrorEntity> androidPlayer) {
			this.androidPlayer = androidPlayer;
		}

		public void setMSA(Map<String, ErrorEntity> msa) {
			this.msa = msa;
		}

		/**
		 * MessageParse reads e as the error code, m as the message text and action as the action;
		 * from log.json it keeps only m.
		 */
		@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class ErrorEntity {
			@JsonProperty("m")
			private String m;
			@JsonProperty("e")
			private String e;
			@JsonProperty("t")
			private String t;
			@JsonProperty("action")
			private String action;
			@JsonProperty("s")
			private String s;

			public String getAction() {
				return action;
			}

			public String getE() {
				return e;
			}

			public String getM() {
				return m;
			}

			public String getS() {
				return s;
			}

			public String getT() {
				return t;
			}

			public void setAction(String action) {
				this.action = action;
			}

			public void setE(String e) {
				this.e = e;
			}

			public void setM(String m) {
				this.m = m;
			}

			public void setS(String s) {
				this.s = s;
			}

			public void setT(String t) {
				this.t = t;
			}
		}
	}
}
