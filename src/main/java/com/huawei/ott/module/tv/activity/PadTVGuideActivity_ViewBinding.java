/*
 * Binds PadTVGuideActivity's guide views, such as the scroll view, date selector, time bar pager
 * and loading overlay. The base channel-list binding runs first, then each view is looked up by id
 * and must exist. unbind nulls all seven fields and then runs the base unbind, and a second call
 * throws.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.module.tv.view.loading.TVLoadingFloatView;

import nl.tmobiletv.vinson.R;

public class PadTVGuideActivity_ViewBinding extends BaseChannelListActivity_ViewBinding {
  private PadTVGuideActivity target;

  public PadTVGuideActivity_ViewBinding(PadTVGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview_channel_program, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.dateSelectLayout = Utils.findRequiredViewAsType(source, R.id.layout_date_select, "field 'dateSelectLayout'", ViewGroup.class);
    target.timeBarViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_timeBar, "field 'timeBarViewPager'", ViewPager.class);
    // The current-time line is bound as a plain View, so no type cast is checked.
    target.currentTimeLine = Utils.findRequiredView(source, R.id.layout_line_current, "field 'currentTimeLine'");
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextViewExt.class);
    target.nowBubbleImage = Utils.findRequiredViewAsType(source, R.id.image_bubble_now, "field 'nowBubbleImage'", ImageViewExt.class);
    target.fullScreenLoading = Utils.findRequiredViewAsType(source, R.id.loadingFloatView, "field 'fullScreenLoading'", TVLoadingFloatView.class);
  }

  @Override
  public void unbind() {
    PadTVGuideActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind stops here instead of
    // clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshScrollView = null;
    target.dateSelectLayout = null;
    target.timeBarViewPager = null;
    target.currentTimeLine = null;
    target.textDate = null;
    target.nowBubbleImage = null;
    target.fullScreenLoading = null;

    super.unbind();
  }
}
