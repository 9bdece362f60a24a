/*
 * Groups a tag object, a container view group and an attached flag.
 */
package com.huawei.ott.gadget.pulltorefreshex;

import android.view.ViewGroup;

public class PullRefreshHolder {
       public Object tag;
       public ViewGroup container;
       public boolean attached;
  }
