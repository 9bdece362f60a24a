/*
 * Binds the channel list view for ChannelListActivity with ButterKnife: after the base binding,
 * the constructor finds the required pull-to-refresh list by id and stores it in the activity
 * field. unbind clears that field before the base unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;

import nl.tmobiletv.vinson.R;

public class ChannelListActivity_ViewBinding extends BaseChannelListActivity_ViewBinding {
  private ChannelListActivity target;

  public ChannelListActivity_ViewBinding(ChannelListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.channelPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listView_channelList, "field 'channelPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ChannelListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelPullToRefreshListView = null;

    super.unbind();
  }
}
