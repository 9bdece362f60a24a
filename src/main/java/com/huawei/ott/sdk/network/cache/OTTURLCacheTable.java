/*
 * Maps each section name to an OTTURLCacheSection and keeps totalSize as the sum of their
 * sectionSize values. write finds or creates the section, adds the cell, updates totalSize from
 * the section's size change, then calls persistence, which does nothing here and which
 * OTTURLDIskCacheTable overrides to write to disk. read rejects a zero maxAge and unknown sections
 * before asking the section. recycleSpace trims each non-empty section under that URL's policy.
 */
package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class OTTURLCacheTable
{
  public static final String TAG = OTTURLCacheTable.class.getSimpleName();

  protected Map<String, OTTURLCacheSection> mtable = new HashMap();

  protected int totalSize = 0;

  public int getTableSize()
  {
    return this.totalSize;
  }

  public MsaHttpResponse read(OTTProfileCachePolicy.OTTURLCachePolicy policy, String secName, String cellName, boolean check)
  {
    MsaHttpResponse result = new MsaHttpResponse();
    DebugLog.debug(TAG, "secName = " + secName + 
      ", cellName =" + cellName + 
      ", policy->maxAge=" + policy.maxAge + "");
    // A maxAge of 0 means nothing is read for that URL, even when a cell is stored.
    if (policy.maxAge == 0) {
      DebugLog.error(TAG, "return code is 1000009msasdk policy age is zero!");
      result.setCacheDealReturnCode(1000009);
      return result;
    }
    if (!this.mtable.containsKey(secName)) {
      DebugLog.error(TAG, "return code is 1000019secName = " + secName + ", cellName =" + cellName + 
        "can't find in memory table");
      result.setCacheDealReturnCode(1000019);
      return result;
    }

    return this.mtable.get(secName).getCellData(policy, cellName, check);
  }

  public int write(OTTProfileCachePolicy.OTTURLCachePolicy policy, String secName, OTTURLCacheCell cell) {
    int ret = 0;
    OTTURLCacheSection section = null;
    DebugLog.debug(TAG, "Start write data!");

    if (!this.mtable.containsKey(secName)) {
      // The section's count limit comes from the policy on the first write for that name; later
      // writes reuse it.
      section = new OTTURLCacheSection(policy.maxCnt);
      this.mtable.put(secName, section);
    } else {
      section = this.mtable.get(secName);
    }

    int oldSize = section.sectionSize;
    ret = section.add(cell);
    // Taking old and new section size covers both replacement and eviction. If a 100-byte cell
    // evicts a 150-byte one and sectionSize goes from 300 to 250, totalSize drops by 50. A failed
    // add returns 1000022 before totalSize or persistence is touched.
    if (ret != 0) return 1000022; this.totalSize = (this.totalSize - oldSize + section.sectionSize);
    ret = persistence(secName, cell);
    if (ret != 0)
    {
      DebugLog.error(TAG, "Write data to disk is falied, the return code is " + ret);

      return ret;
    }
    return 0;
  }
  /**
   * Returning 0 lets write report success for a table kept only in memory.
   */
  public int persistence(String secName, OTTURLCacheCell cell) {
    return 0;
  }

  public int recycleSpace(OTTProfileCachePolicy policy) {
    DebugLog.debug(TAG, "Start to clear cache space!");

    for (Map.Entry ze : this.mtable.entrySet()) {
      String secName = (String)ze.getKey();
      OTTURLCacheSection section = (OTTURLCacheSection)ze.getValue();
      int oldSize = section.sectionSize;
      if (oldSize != 0)
      {
        OTTProfileCachePolicy.OTTURLCachePolicy tPlolicy = policy.getUrlPolicy(secName);
        DebugLog.debug(TAG, "Start to clear cache data of url, url = " + secName);
        // The cells returned here are dropped, since a memory table has no files to delete.
        section.clearRecycleSpace(tPlolicy);
        int newSize = section.sectionSize;
        this.totalSize = (this.totalSize - oldSize + newSize);
      }
    }return 0;
  }

  public void description() {
    int mapsize = this.mtable.size();
    DebugLog.debug(TAG, "totalSize =" + this.totalSize + 
      ", urls count = " + mapsize);
    for (String cururl : this.mtable.keySet())
      DebugLog.debug(TAG, "url=" + cururl + "have insert in memory table");
  }

  public void clear() {
    this.mtable.clear();
    this.totalSize = 0;
  }

  public void clearUrl(String baseUrl) {
    if (!this.mtable.containsKey(baseUrl)) return;
    OTTURLCacheSection section = this.mtable.get(baseUrl);
    this.totalSize -= section.sectionSize;
    this.mtable.remove(baseUrl);
  }

  public static class OTTURLCacheCell
  {
    /**
     * cellSize is what sections sum, and updateTime is in seconds, compared against maxAge.
     */
    String cellName;
    long updateTime;
    long cellSize;
    public String buffer;

    public OTTURLCacheCell(String cellName, long updateTime, long cellSize, String buffer)
    {
      this.cellName = cellName;
      this.updateTime = updateTime;
      this.cellSize = cellSize;
      this.buffer = buffer;
    }
    public void description() {
      DebugLog.debug(OTTURLCacheTable.TAG, 
        "[MSASDK] in OTTURLCacheTable cellName = " + 
        this.cellName + ", updateTime=" + 
        this.updateTime + 
        ", cellSize =" + this.cellSize);
    }
  }
}
