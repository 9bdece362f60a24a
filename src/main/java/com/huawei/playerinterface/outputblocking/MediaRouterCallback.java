/*
 * Keeps a flag telling whether the selected live-video route has a presentation display, that is,
 * whether the picture also goes to a second screen. The constructor reads the current route and
 * registers for changes. Each callback recomputes the flag, and release unregisters.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.Context;
import android.media.MediaRouter;
import android.os.Handler;
import android.view.Display;

import com.huawei.dmpbase.PlayerLog;

/**
 * Watches the video output route, so that output control can tell when the picture also goes to an
 * external display (HDMI, casting of the screen).
 */
public class MediaRouterCallback extends MediaRouter.SimpleCallback {
    private static final String TAG = "HAPlayer_MediaRouterCallback";
    private final MediaRouter router;
    private final Handler handler;
    /**
     * volatile, so a read from any thread sees the latest value written by a callback.
     */
    private volatile boolean hasOutputDisplay;

    public MediaRouterCallback(Context context, Handler handler) {
        this.handler = handler;
        this.router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        if (router != null) {
            // Read before registering, so the flag is right even if no route event ever arrives.
            // With no router service the flag stays false.
            update(router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO));
            router.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, this);
        }
    }

    private void update(MediaRouter.RouteInfo route) {
        Display display = route == null ? null : route.getPresentationDisplay();
        hasOutputDisplay = display != null;
        PlayerLog.i(TAG, "output display:" + hasOutputDisplay);
    }

    public boolean hasOutputDisplay() {
        return hasOutputDisplay;
    }

    public void release() {
        if (router != null) {
            router.removeCallback(this);
        }
    }

    @Override
    public void onRouteSelected(MediaRouter mediaRouter, int type, MediaRouter.RouteInfo info) {
        update(info);
    }

    @Override
    public void onRouteUnselected(MediaRouter mediaRouter, int type, MediaRouter.RouteInfo info) {
        // The route passed in is the one being dropped, so the newly selected route is read
        // instead.
        update(mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO));
    }

    @Override
    public void onRoutePresentationDisplayChanged(MediaRouter mediaRouter, MediaRouter.RouteInfo info) {
        update(info);
    }
}
