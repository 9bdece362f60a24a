/*
 * Tablet version of the VIP package detail screen. It inflates its own pad layout, lets the
 * parent's bindProductInfo parse the product and set up the controls, then fills the pad-only
 * time-limit view. Because the parent's onCreate skips its own setup on a pad device, this
 * onCreate must call initView, bindProductInfo and initListener itself, in that order. A touch
 * that lands outside the dialog area closes the screen.
 */
package com.huawei.ott.module.mytv.vip;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.SubscriptionMining;

import nl.tmobiletv.vinson.R;

public class PadVIPDetailActivity extends VIPClubDetailActivity {
    private TextViewExt timeLimitView;

    private View dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_club_detail_pad);
        // Must run before bindProductInfo, since the parent writes into pageNavigate,
        // packageInfoView, joinButton and priceView, which stay null until found here.
        initView();
        bindProductInfo();
        // Also attaches the scroll-height observer through the parent's initListener; the pad
        // initView does not register one itself.
        initListener();
    }

    private void initView() {
        timeLimitView = (TextViewExt) findViewById(R.id.vip_package_time_limit);
        packageInfoView = (TextViewExt) findViewById(R.id.vip_package_info);
        pageNavigate = (PageNavigate) findViewById(R.id.my_package_title);
        priceView = (TextViewExt) findViewById(R.id.vip_package_price);
        priceSymbolView = (TextViewExt) findViewById(R.id.vip_package_price_symbol);
        dialogLayout = findViewById(R.id.dialog_layout);
        joinButton = (ButtonExt) findViewById(R.id.btn_join);
        scrollView = (ScrollView) findViewById(R.id.pad_scrollview_package_info);
        pageNavigate.setBackGroundColor(R.color.C02);
    }

    @Override
    protected void bindProductInfo() {
        // The parent's timeLimitPhoneView is only assigned by the parent's initView, so it stays
        // null here; the time limit is therefore written to timeLimitView below.
        super.bindProductInfo();
        if (null != product)
        {
            priceView.setText(SubscriptionMining.formatPrice(priceSymbolView, product.getPrice(), true));

            String timeLimit = StringResolver.getInstance().getString(getResources(), R.string.time_limit);
            String expire = DateFormatter.getInstance()
                .formatDate("D02", OTTFormat.convertSimpleLong(product.getEndTime()));

            timeLimitView.setText(timeLimit + " " + expire);

            pageNavigate.setText(2, product.getName());
        }
    }

    /**
     * A touch outside the dialog area closes the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The bounds checks are strict, so a touch exactly on an edge counts as outside. For
        // example, with left 100 and right 500, a touch at x = 50 closes the screen, while one at
        // x = 300 that is also inside the vertical range does not.
        if (event.getX() > dialogLayout.getLeft() && event.getX() < dialogLayout.getRight() &&
            event.getY() > dialogLayout.getTop() && event.getY() < dialogLayout.getBottom())
        {
            return super.onTouchEvent(event);
        }

        // The event is still passed to the superclass after finish is called.
        finish();
        return super.onTouchEvent(event);
    }
}
