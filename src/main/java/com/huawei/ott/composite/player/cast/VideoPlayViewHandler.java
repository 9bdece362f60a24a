/*
 * Routes each Message handled on this Handler to a VideoPlayView that is held only weakly, so a
 * queued message does not keep the view alive and is dropped once the view has been collected.
 */
package com.huawei.ott.composite.player.cast;

import android.os.Handler;
import android.os.Message;

import com.huawei.ott.composite.player.view.VideoPlayView;

import java.lang.ref.WeakReference;

public class VideoPlayViewHandler extends Handler {
  private final WeakReference<VideoPlayView> viewRef;

  public VideoPlayViewHandler(VideoPlayView view) {
    viewRef = new WeakReference<>(view);
  }

  @Override public void handleMessage(Message msg) {
    VideoPlayView view = viewRef.get();
    if (view != null) {
      view.handleMessage(msg);
    }
  }
}
