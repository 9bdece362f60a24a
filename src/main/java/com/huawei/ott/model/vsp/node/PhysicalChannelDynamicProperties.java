/*
 * Holds a subset of the PhysicalChannel properties: ID, the same six content-right keys and
 * channelNamespaces. Jackson binds them with the same JSON keys PhysicalChannel uses. Some field
 * names differ from PhysicalChannel's for the same key; npvrRecordCR, for example, fills
 * npvrContentRight here. Code copying between the two classes must therefore pair fields by JSON
 * key, not by accessor name.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PhysicalChannelDynamicProperties extends ExtensionField {

  @JsonProperty("ID")
  private String id;

  @JsonProperty("btvCR")
  private ContentRight btvContentRight;

  @JsonProperty("pltvCR")
  private ContentRight pltvContentRight;

  @JsonProperty("cutvCR")
  private ContentRight cutvContentRight;

  @JsonProperty("npvrRecordCR")
  private ContentRight npvrContentRight;

  @JsonProperty("cpvrRecordCR")
  private ContentRight cpvrContentRight;

  /**
   * The irCR key fills a field named irCRContentRight. The accessors getIrCRContentRight and
   * setIrCRContentRight follow that name, so Jackson still links them to irCR.
   */
  @JsonProperty("irCR")
  private ContentRight irCRContentRight;

  @JsonProperty("channelNamespaces")
  private List<String> channelNamespaces;

  public ContentRight getBtvContentRight() {
    return btvContentRight;
  }

  public List<String> getChannelNamespaces() {
    return channelNamespaces;
  }

  public ContentRight getCpvrContentRight() {
    return cpvrContentRight;
  }

  public ContentRight getCutvContentRight() {
    return cutvContentRight;
  }

  public String getId() {
    return id;
  }

  public ContentRight getIrCRContentRight() {
    return irCRContentRight;
  }

  public ContentRight getNpvrContentRight() {
    return npvrContentRight;
  }

  public ContentRight getPltvContentRight() {
    return pltvContentRight;
  }

  /**
   * Setters store the given reference, or null, without checks. A ContentRight or list passed in
   * is shared with the caller.
   */
  public void setBtvContentRight(ContentRight btvContentRight) {
    this.btvContentRight = btvContentRight;
  }

  public void setChannelNamespaces(List<String> channelNamespaces) {
    this.channelNamespaces = channelNamespaces;
  }

  public void setCpvrContentRight(ContentRight cpvrContentRight) {
    this.cpvrContentRight = cpvrContentRight;
  }

  public void setCutvContentRight(ContentRight cutvContentRight) {
    this.cutvContentRight = cutvContentRight;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIrCRContentRight(ContentRight irCRContentRight) {
    this.irCRContentRight = irCRContentRight;
  }

  public void setNpvrContentRight(ContentRight npvrContentRight) {
    this.npvrContentRight = npvrContentRight;
  }

  public void setPltvContentRight(ContentRight pltvContentRight) {
    this.pltvContentRight = pltvContentRight;
  }

  @Override
  public String toString() {
    // The dump lists id and the content-right fields named in this expression, with each nested
    // ContentRight printed by its own toString.
    return "PhysicalChannelDynamicProperties{" + "id='" + id + '\'' + ", btvContentRight="
        + btvContentRight + ", pltvContentRight=" + pltvContentRight + ", cutvContentRight="
        + cutvContentRight + ", npvrContentRight=" + npvrContentRight + ", cpvrContentRight="
        + cpvrContentRight + '}';
  }
}
