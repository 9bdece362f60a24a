/*
 * Holds three definition-support flags as Strings, each bound by Jackson to a JSON key of the same
 * name, on top of the Metadata base. A nested interface for each flag gives its "0" and "1"
 * constants, which are compared by equals. toString prints only these three flags and does not
 * call the base class.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * 物理频道集合类
 */
public class PhysicalChannelSet extends Metadata {

  /**
   * sd是否支持
   */
  @JsonProperty("isSupportDefinitionSD")
  private String isSupportDefinitionSD;

  /**
   * hd是否支持
   */
  @JsonProperty("isSupportDefinitionHD")
  private String isSupportDefinitionHD;

  /**
   * 4k是否支持
   */
  @JsonProperty("isSupportDefinition4K")
  private String isSupportDefinition4K;

  /**
   * Getters return the raw text, which is null when the key was absent. Treat null as distinct
   * from both "0" and "1".
   */
  public String getIsSupportDefinition4K() {
    return isSupportDefinition4K;
  }

  public String getIsSupportDefinitionHD() {
    return isSupportDefinitionHD;
  }

  public String getIsSupportDefinitionSD() {
    return isSupportDefinitionSD;
  }

  /**
   * Setters accept any String, not only the two codes defined below.
   */
  public void setIsSupportDefinition4K(String isSupportDefinition4K) {
    this.isSupportDefinition4K = isSupportDefinition4K;
  }

  public void setIsSupportDefinitionHD(String isSupportDefinitionHD) {
    this.isSupportDefinitionHD = isSupportDefinitionHD;
  }

  public void setIsSupportDefinitionSD(String isSupportDefinitionSD) {
    this.isSupportDefinitionSD = isSupportDefinitionSD;
  }

  @Override
  public String toString() {
    return "PhysicalChannelSet{" + "isSupportDefinitionSD='" + isSupportDefinitionSD + '\''
        + ", isSupportDefinitionHD='" + isSupportDefinitionHD + '\''
        + ", isSupportDefinition4K='" + isSupportDefinition4K + '\'' + '}';
  }

  /**
   * 4K是否支持
   */
  public interface IsSupportDefinition4K {

    /**
     * Each flag uses "0" for unsupported and "1" for supported.
     * SUPPORT_4K.equals(getIsSupportDefinition4K()) is the null-safe way to test it.
     */
    String UN_SUPPORT_4K = "0";

    String SUPPORT_4K = "1";
  }

  /**
   * HD是否支持
   */
  public interface IsSupportDefinitionHD {

    String UN_SUPPORT_HD = "0";

    String SUPPORT_HD = "1";
  }

  /**
   * SD是否支持
   */
  public interface IsSupportDefinitionSD {

    String UN_SUPPORT_SD = "0";

    String SUPPORT_SD = "1";
  }
}
