/*
 * Chooses one physical channel from a list, preferring file format "4" with a namespace equal to
 * the session's channel namespace and falling back to the first format "4" channel.
 */
package com.huawei.ott.composite.player;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a physical channel of file format "4".
 */
public class PhysicalChannelSelector {

  public static PhysicalChannel selectChannel(List<PhysicalChannel> pcs) {
    return selectMatchingChannel(pcs);
  }

  /**
   * Returns the first channel of file format "4" in the session's channel namespace,
   * else the first channel of that format, else null.
   */
  public static PhysicalChannel selectMatchingChannel(
      List<PhysicalChannel> physicalChannels) {
    List<PhysicalChannel> q = new ArrayList<>();

    if (!CollectionUtil.isEmpty(physicalChannels)) {
      String orderNamespace =
          SessionService.getInstance().getSession().getChannelNamespace();

      for (PhysicalChannel pc : physicalChannels) {
        // Every format "4" channel is collected as a fallback before the namespace test, so q
        // keeps list order.
        if ("4".equals((pc.getFileFormat()))) {
          q.add(pc);
        }
        // With no session namespace, or none on this channel, only the fallback applies. Example:
        // A (format 4, namespace X) then B (format 4, namespace Y); session Y returns B, while
        // session Z or empty returns A.
        if (CollectionUtil.isEmpty(pc.getChannelNamespaces())
            || TextUtils.isEmpty(orderNamespace)) {
          continue;
        }
        if (!"4".equals(pc.getFileFormat())) {
          continue;
        }
        for (String namespace : pc.getChannelNamespaces()) {
          if (orderNamespace.equals(namespace)) {
            return pc;
          }
        }
      }
      if (!CollectionUtil.isEmpty(q)) {
        return q.get(0);
      }
    }
    return null;
  }
}
