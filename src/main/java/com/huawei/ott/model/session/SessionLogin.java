/*
 * Carries the session-login settings the server returns: the login route, subnet, terminal
 * configuration, the upgrade and NTP domains, and the plain and HTTPS VSP addresses. Jackson fills
 * and writes the private fields directly under their JSON keys. The getters and setters are plain
 * accessors for the rest of the program.
 */
package com.huawei.ott.model.session;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Configuration;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(value = "extendsParam", ignoreUnknown = true)
public class SessionLogin {
	@JsonProperty("loginRoute")
	private String loginRoute;

	/**
	 * The JSON key ends in "ID" while the field and its accessors use "Id".
	 */
	@JsonProperty("subnetID")
	private String subnetId;

	/**
	 * The key is spelled "terminalParm", without the "a". Renaming it to match the field would
	 * stop the configuration from being read.
	 */
	@JsonProperty("terminalParm")
	private Configuration terminalParam;

	@JsonProperty("upgradeDomain")
	private String upgradeDomain;

	/**
	 * Stays null when the response has no "ntpDomain" key, and the same holds for the backup
	 * domain below.
	 */
	@JsonProperty("ntpDomain")
	private String ntpDomain = null;

	@JsonProperty("ntpDomainBackup")
	private String ntpDomainBackup = null;

	@JsonProperty("vspHttpsURL")
	private String vspHttpsURL;

	@JsonProperty("vspURL")
	private String vspURL;

	public String getLoginRoute() {
		return loginRoute;
	}

	public String getNTPDomain() {
		return ntpDomain;
	}

	public String getNTPDomainBackup() {
		return ntpDomainBackup;
	}

	public String getSubnetId() {
		return subnetId;
	}

	public Configuration getTerminalParam() {
		return terminalParam;
	}

	public String getUpgradeDomain() {
		return upgradeDomain;
	}

	public String getVSPHTTPSURL() {
		return vspHttpsURL;
	}

	public String getVSPURL() {
		return vspURL;
	}

	public void setLoginRoute(String loginRoute) {
		this.loginRoute = loginRoute;
	}

	public void setNTPDomain(String ntpDomain) {
		this.ntpDomain = ntpDomain;
	}

	public void setNTPDomainBackup(String ntpDomainBackup) {
		this.ntpDomainBackup = ntpDomainBackup;
	}

	public void setSubnetId(String subnetId) {
		this.subnetId = subnetId;
	}

	public void setTerminalParam(Configuration terminalParam) {
		this.terminalParam = terminalParam;
	}

	public void setUpgradeDomain(String upgradeDomain) {
		this.upgradeDomain = upgradeDomain;
	}

	public void setVSPHTTPSURL(String vspHttpsURL) {
		this.vspHttpsURL = vspHttpsURL;
	}

	public void setVSPURL(String vspURL) {
		this.vspURL = vspURL;
	}

}
