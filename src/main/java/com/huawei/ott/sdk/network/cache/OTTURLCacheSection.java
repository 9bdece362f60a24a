/*
 * Holds the cells of one section, keyed by cell name, and keeps sectionSize equal to the sum of
 * their cellSize values. The map is access-ordered, so iteration starts at the least recently used
 * cell. add adjusts the total for any cell the bounded map evicts, and clearRecycleSpace returns
 * the cells it removes so a caller can delete their files. Each of the three operations locks the
 * section, so sMap and sectionSize change together.
 */
package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OTTURLCacheSection
{
  public final String TAG = OTTURLCacheSection.class.getSimpleName();
  /**
   * Access order (third argument true) moves an entry to the end on each get, which eviction and
   * trimming rely on. A section built with the no-argument constructor keeps this map and so has
   * no count limit.
   */
  public LinkedHashMap<String, OTTURLCacheTable.OTTURLCacheCell> sMap = new LinkedHashMap(16, 0.75F, true);
  public int sectionSize;
  public ArrayList<OTTURLCacheTable.OTTURLCacheCell> sVec;

  public OTTURLCacheSection()
  {
    this.sectionSize = 0;
  }

  public OTTURLCacheSection(int maxCnt)
  {
    // Caps the section at maxCnt cells; putting one more drops the least recently used.
    this.sMap = new LRULinkedHashMap(maxCnt);
  }

  public int add(OTTURLCacheTable.OTTURLCacheCell cell) {
    synchronized (this) {
      if (cell == null) {
        DebugLog.error(this.TAG, "The parameter cell is null,please check!");

        return 1000001;
      }

      if (this.sMap.containsKey(cell.cellName)) {
        this.sectionSize = ((int)(this.sectionSize - this.sMap.get(cell.cellName).cellSize));
        this.sMap.remove(cell.cellName);
      }
      // Takes the least recently used cell before put, since the bounded map may drop it during
      // put. With maxCnt 2 and A, B present, adding C evicts A, and A's size is subtracted next.
      OTTURLCacheTable.OTTURLCacheCell eldest = this.sMap.isEmpty() ? null : this.sMap.values().iterator().next();
      this.sMap.put(cell.cellName, cell);
      if ((eldest != null) && !this.sMap.containsKey(eldest.cellName)) {
        this.sectionSize = ((int)(this.sectionSize - eldest.cellSize));
      }

      // Covers a capacity of zero, where put evicts the new cell itself, so its size is not
      // counted.
      if (this.sMap.containsKey(cell.cellName)) {
        this.sectionSize = ((int)(this.sectionSize + cell.cellSize));
      }
    }
    return 0;
  }

  public synchronized ArrayList<OTTURLCacheTable.OTTURLCacheCell> clearRecycleSpace(OTTProfileCachePolicy.OTTURLCachePolicy policy)
  {
    ArrayList tdu = new ArrayList();
    if ((policy == null) || (policy.maxAge == 0)) {
      for (Map.Entry de : this.sMap.entrySet()) {
        tdu.add((OTTURLCacheTable.OTTURLCacheCell)de.getValue());
      }
      this.sMap.clear();
      this.sectionSize = 0;
      return tdu;
    }

    // Drop a quarter of the entries, oldest first (the map is access-ordered), keeping at least one.
    int cnt = (policy.maxCnt > this.sMap.size() ? policy.maxCnt : this.sMap.size()) / 4;
    // With policy.maxCnt 10 and 6 cells, cnt is 10/4 = 2. With maxCnt 2 and 3 cells, cnt is 0 and
    // nothing is removed.
    while ((cnt > 0) && (this.sMap.size() > 1)) {
      Iterator iter = this.sMap.entrySet().iterator();
      Map.Entry oldest = (Map.Entry)iter.next();
      OTTURLCacheTable.OTTURLCacheCell cell = (OTTURLCacheTable.OTTURLCacheCell)oldest.getValue();
      this.sectionSize = ((int)(this.sectionSize - cell.cellSize));
      this.sMap.remove(cell.cellName);
      tdu.add(cell);
      cnt--;
    }

    return tdu;
  }
  public MsaHttpResponse getCellData(OTTProfileCachePolicy.OTTURLCachePolicy policy, String cellName, boolean check) {
    synchronized (this) {
      MsaHttpResponse result = new MsaHttpResponse();
      String contetResult = null;
      int retCode = 0;

      if (this.sMap.containsKey(cellName)) {
        if (this.sMap.get(cellName).buffer != null)
        {
          if (!check) {
            contetResult = this.sMap.get(cellName).buffer;
          } else {
            long curTime = System.currentTimeMillis() / 1000; long fileTime = 
              this.sMap.get(cellName).updateTime;
            DebugLog.debug(this.TAG, "cellName = " + cellName + 
              ", curTime =" + curTime + 
              ", updateTime = " + fileTime + 
              ", policy->maxage = " + policy.maxAge);

            // A cell is valid up to and including second updateTime + maxAge: with updateTime 1000
            // and maxAge 60, it is returned at 1060 and expired at 1061.
            if (fileTime + policy.maxAge >= curTime) {
              contetResult = this.sMap.get(cellName).buffer;
            } else {
              DebugLog.error(this.TAG, "return code is 1000011msasdk cached file is expired!"); 
              retCode = 1000011;
            }
          }
        }
        else {
          DebugLog.error(this.TAG, "return code is 1000034msasdk cached data is null!"); 
          retCode = 1000034;
        }
      }
      else {
        DebugLog.error(this.TAG, "return code is 1000019msasdk do not find cache!"); 
        retCode = 1000019;
      }

      // The body stays null on every failure, and the code gives the cause: 0 found, 1000011
      // expired, 1000034 no buffer, 1000019 no such cell.
      result.setBody(contetResult);
      result.setCacheDealReturnCode(retCode);
      return result;
    }
  }

  static class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V>
  {
    private static final long serialVersionUID = 1L;
    private int capacity;
    LRULinkedHashMap(int capacity)
    {
      super(16, 0.75F, true);
      this.capacity = capacity;
    }
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      // put calls this after inserting; returning true removes the first entry, which in access
      // order is the least recently used.
      return super.size() > this.capacity;
    }
  }
}
