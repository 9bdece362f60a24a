/*
 * Shows tabs as a one-row grid inflated in the constructor, and reports tab clicks, its visibility
 * and its height to a single registered callback. setTabData builds a TabBarAdapter over the
 * items, gives the grid one column per item, and routes each click first to the adapter's
 * selection and then to the callback. setFocus only changes the adapter's selection and does not
 * call the callback.
 */
package com.huawei.ott.composite.tabbar;

import nl.tmobiletv.vinson.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

public class TabBar extends LinearLayoutExt {

    private TabBarAdapter tabAdapter;
    private GridView gridView;

    /**
     * Last value read from getHeight in onWindowFocusChanged; it stays 0 until the window focus
     * first changes.
     */
    private int height = 0;
    private Context context;

    private static final String TAG = TabBar.class.getSimpleName();

    public interface TabBarCallback {
        void onTabVisibilityChanged(View tabBar, int visibility);
        void onHeightChanged(int height);
        Fragment onTabSelected(TabItem tabItem);
    }

    private TabBarCallback callback;

    public void setTabBarCallBack(TabBarCallback callback) {
        this.callback = callback;
    }

    public void setTabData(final List<TabItem> tabItems) {
        if (null == gridView){
            return;
        }

        // The touch listener returns false, so it never consumes an event and the grid still
        // handles the click itself.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        tabAdapter = new TabBarAdapter(context, tabItems);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugLog.info(TAG, "onItemClick, view.getId=" + view.toString(), " position=" + position);
                tabAdapter.setSelectedPosition(position);
                // callback is not null-checked here, so setTabBarCallBack must be called before
                // the first click. The returned Fragment is not used.
                callback.onTabSelected(tabItems.get(position));
            }
        });
        // One column per item keeps every tab on a single row; for example, five items give five
        // columns.
        gridView.setNumColumns(tabItems.size());
        gridView.setAdapter(tabAdapter);
    }

    public void setFocus(int position) {
        if (null != tabAdapter) {
            tabAdapter.setSelectedPosition(position);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != callback) {
            callback.onTabVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // The height is read again on every focus change and is reported even if it has not
        // changed.
        height = getHeight();

        if (null != callback) {
            callback.onHeightChanged(height);
        }
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.maintab_view, this, true);
        gridView = (GridView) findViewById(TabBarIds.gridview_main_bottom);
    }

}
