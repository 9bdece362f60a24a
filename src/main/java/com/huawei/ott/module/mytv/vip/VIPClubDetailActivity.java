/*
 * Shows one VIP package, read as JSON from the "product" intent extra, and lets the user subscribe
 * to it or cancel it after entering a password. On a phone, onCreate runs initView,
 * bindProductInfo and initListener; the join button opens a PasswordDialog, and onClickOk shows a
 * loading dialog. If the package is already subscribed, the password is checked first and the
 * cancel request is sent when that check succeeds; otherwise the subscribe request carries the
 * password directly. The control callbacks release the loading dialog and show a toast on failure.
 * On success they broadcast a product update and close the screen. The isSubscribed flag, read
 * once from the intent, picks the branch at every step.
 */
package com.huawei.ott.module.mytv.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CancelSubscribeControl;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.SubscribeProductControl;
import com.huawei.ott.model.vsp.node.CancelSubscribe;
import com.huawei.ott.model.vsp.node.PaymentInfo;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.model.vsp.node.Subscribe;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CancelSubscribeRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CancelSubscribeResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.SubscriptionMining;

import nl.tmobiletv.vinson.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VIPClubDetailActivity extends BaseActivity implements PageNavigateListener,
    PasswordDialog.PasswordActionListener, CheckPasswordControl.Callback, SubscribeProductControl.Callback,
    CancelSubscribeControl.Callback {
    private static final String LOG_TAG = VIPClubDetailActivity.class.getSimpleName();

    protected TextViewExt packageInfoView;

    private TextViewExt timeLimitPhoneView;

    protected TextViewExt priceView;

    protected TextViewExt priceSymbolView;

    protected PageNavigate pageNavigate;

    protected ButtonExt joinButton;

    protected ScrollView scrollView;

    /**
     * Holds null when the parse returns null; the views then keep their layout defaults.
     */
    protected Product product;

    /**
     * Read from the "is_subscribe" extra, defaulting to false. It sets the button text and colour,
     * the dialog type, and whether onClickOk checks the password or subscribes directly.
     */
    private boolean isSubscribed;

    /**
     * A new dialog is created on each join click; the same instance is shown again after a failed
     * password check or a specific subscribe error.
     */
    private PasswordDialog passwordDialog;

    private SubscribeProductControl subscribeControl;

    private CancelSubscribeControl cancelSubscribeControl;

    private CheckPasswordControl checkPasswordControl;

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process see it; it is
     * called only from the two success callbacks.
     */
    private void sendProductUpdateAndFinish() {
        Intent intent = new Intent("com.huawei.ott.user.action.update.product");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * onClickOk calls this with (password, "1") only when not subscribed. onCheckPasswordSuccess
     * calls it with (null, null) only on the subscribed path. So the password and type reach only
     * the subscribe request, and cancellation relies on the earlier password check.
     */
    private void submitSubscription(String password, String verifyType) {
        if (isSubscribed) {
            CancelSubscribe cancelSubscribe = new CancelSubscribe();
            cancelSubscribe.setProductId(product.getId());
            cancelSubscribe.setCancelType("1");

            CancelSubscribeRequest cancelReq = new CancelSubscribeRequest();
            cancelReq.setCancelSubscribe(cancelSubscribe);
            cancelReq.setPageName(LOG_TAG);

            cancelSubscribeControl.cancelSubscribe(cancelReq);
        } else {
            Subscribe subscribe = new Subscribe();
            subscribe.setProductId(product.getId());
            // No auto-extend ("0"), and payment type "CASH".
            subscribe.setIsAutoExtend("0");

            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setServicePayType("CASH");

            subscribe.setPaymentInfo(paymentInfo);

            // The password is sent in the correlator field and verifyType in the type field.
            SubscribeProductRequest request = new SubscribeProductRequest(subscribe).setCorrelator(password).setType(verifyType);
            request.setPageName(LOG_TAG);

            subscribeControl.subscribeProduct(request);
        }
    }

    private void initView() {
        packageInfoView = (TextViewExt) findViewById(R.id.vip_package_info);
        // This view exists only in the phone layout; the pad subclass never assigns it.
        timeLimitPhoneView = (TextViewExt) findViewById(R.id.vip_package_time_limit_phone);
        priceView = (TextViewExt) findViewById(R.id.vip_package_price);
        priceSymbolView = (TextViewExt) findViewById(R.id.vip_package_price_symbol);
        joinButton = (ButtonExt) findViewById(R.id.btn_join);
        pageNavigate = (PageNavigate) findViewById(R.id.my_package_title);
        scrollView = (ScrollView) findViewById(R.id.scrollview_package_info);

        // initListener registers this observer again, so the phone layout ends up with two
        // listeners; each one removes itself once the cap applies.
        observeScrollViewLayout();
    }

    protected void bindProductInfo() {
        product = JsonParse.toObject(Product.class, IntentMining.getStringExtra(getIntent(), "product"));
        isSubscribed = IntentMining.getBooleanExtra(getIntent(), "is_subscribe", false);

        // The controls are created here, so bindProductInfo must run before any dialog OK or
        // callback can use them.
        subscribeControl = new SubscribeProductControl(this);
        cancelSubscribeControl = new CancelSubscribeControl(this);
        checkPasswordControl = new CheckPasswordControl(this);

        if (null != product) {
            pageNavigate.setText(2, product.getName());

            packageInfoView.setText(product.getIntroduce());

            String timeLimit = StringResolver.getInstance().getString(getResources(), R.string.time_limit);
            String expire = DateFormatter.getInstance()
                .formatDate("D02", OTTFormat.convertSimpleLong(product.getEndTime()));

            String time = timeLimit + " " + expire;
            if (null != timeLimitPhoneView) {
                timeLimitPhoneView.setText(time);
            }

            if (isSubscribed) {
                joinButton.setText(StringResolver.getInstance().getString(getResources(), R.string.vip_remove));

                // The remove button gets the same C07 colour for all three states.
                ViewBackgrounds.getInstance()
                    .setGradientStateBackground(joinButton, R.color.C07, R.color.C07, R.color.C07, R.dimen.button_radius);
            } else {
                joinButton.setText(StringResolver.getInstance().getString(getResources(), R.string.join_now));
            }

            priceView.setText(SubscriptionMining.formatPrice(priceSymbolView, product.getPrice(), true));
        }
    }

    /**
     * Caps the scroll view at max_h_scrollview once its content grows that tall.
     */
    protected void observeScrollViewLayout() {
        final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // The height comes from the new bounds; for example, top 0 and bottom 900 against
                // a max_h_scrollview of 800 px gives 900, which is over the cap, so the view is
                // clamped to 800.
                int height = bottom - top;
                DebugLog.info(LOG_TAG, "onLayoutChange,height = " + height);
                if (height >= getResources().getDimension(R.dimen.max_h_scrollview)) {
                    // The listener is removed before the layout params change, so the relayout
                    // caused by setLayoutParams does not fire it again.
                    scrollView.removeOnLayoutChangeListener(this);

                    if (DeviceInfo.isPad()) {
                        // The cast assumes the pad layout places the scroll view inside a
                        // FrameLayout; the phone path casts to LinearLayout instead.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();

                        params.height = (int) getResources().getDimension(R.dimen.max_h_scrollview);
                        scrollView.setLayoutParams(params);
                    } else {
                        fixScrollViewHeight(scrollView);
                    }
                }
            }
        };
        scrollView.addOnLayoutChangeListener(listener);
    }

    protected void initListener() {
        pageNavigate.setNavigationViewOnClickListener(this);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when there is no session, and is passed to the dialog that way.
                String forgetPwdLink = null;
                if (SessionService.getInstance().getSession() != null) {
                    forgetPwdLink = SessionService.getInstance()
                        .getSession()
                        .getTerminalConfigurationValue("forgot_password_url");
                }
                // Fast repeat clicks return before any dialog is built, so only one dialog opens
                // per quick burst.
                if (DealSecondClickUtil.isFastDoubleClick()) {
                    DebugLog.debug(LOG_TAG, "isFastDoubleClick");
                    return;
                }
                if (isSubscribed) {
                    passwordDialog = new PasswordDialog(VIPClubDetailActivity.this,
                        PasswordDialog.Type.CANCEL_SUBSCRIBE, VIPClubDetailActivity.this,
                        forgetPwdLink);
                } else {
                    passwordDialog = new PasswordDialog(VIPClubDetailActivity.this,
                        PasswordDialog.Type.BUY, VIPClubDetailActivity.this,
                        forgetPwdLink);
                }

                passwordDialog.show();
            }
        });

        observeScrollViewLayout();
    }

    @Override
    public void onCancelSubscribeFail(ErrorMessage errorMessage, CancelSubscribeResponse response,
                                      CancelSubscribeRequest request, String correlator) {
        DebugLog.debug(LOG_TAG, "onCancelSubscribeFail");
        // The user stays on the screen; only the loading dialog is dismissed.
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onCancelSubscribeSuccess(CancelSubscribeResponse response, CancelSubscribeRequest request,
                                         String correlator) {
        DebugLog.debug(LOG_TAG, "onCancelSubscribeSuccess");
        LoadingDialog.releaseLoading();
        sendProductUpdateAndFinish();
    }

    @Override
    public void onCheckPasswordFail(ErrorMessage errorMessage, CheckPasswordResponse response,
                                    CheckPasswordRequest request, String correlator) {
        DebugLog.debug(LOG_TAG, "onCheckFail");
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        // Shows the same dialog again so the user can retry the password.
        passwordDialog.show();
    }

    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response, CheckPasswordRequest request, String correlator) {
        DebugLog.debug(LOG_TAG, "onCheckSuccess");
        // The loading dialog shown in onClickOk stays up until the cancel callback releases it.
        submitSubscription(null, null);
    }

    @Override
    public void onClickNavigationView(View v) {
        switch (v.getId()) {
            case R.id.page_navigate_left_img:
            case R.id.page_navigate_right_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickOk(String password, PasswordDialog.Type type) {
        int leftWidth = 0;
        // On a pad the loading dialog is offset by the menu width so it is centred over the
        // content; on a phone the margin stays 0.
        if (DeviceInfo.isPad()) {
            leftWidth = OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(
                R.dimen.my_home_menu_width);
        }

        LoadingDialog.showLoadingWithMargin(this, leftWidth);

        if (isSubscribed) {
            // Cancelling needs a separate password check (type "3") before the cancel request,
            // while subscribing sends the password with the request itself.
            CheckPasswordRequest checkPasswordRequest = new CheckPasswordRequest(password, "3");
            checkPasswordRequest.setPageName(VIPClubDetailActivity.LOG_TAG);
            checkPasswordControl.checkPassword(checkPasswordRequest);
        } else {
            submitSubscription(password, "1");
        }
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onException(String correlator, Exception exception, BaseRequest request, String url) {
        DebugLog.debug(LOG_TAG, "onException");
        // Only the loading dialog is dismissed; no toast is shown and the password dialog is not
        // reopened.
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void onSubscribeProductFail(ErrorMessage errorMessage, SubscribeProductResponse response,
                                       SubscribeProductRequest request, String correlator) {
        DebugLog.debug(LOG_TAG, "onSubscribeProductFail");
        ToastManager.showToast(errorMessage.getMessage());
        LoadingDialog.releaseLoading();
        // The password dialog is reopened only for this one return code; any other failure shows
        // just the toast.
        if ("157021009".equals(response.getReturnCode())) {
            passwordDialog.show();
        }
    }

    @Override
    public void onSubscribeProductSuccess(SubscribeProductResponse response, SubscribeProductRequest request,
                                          String correlator) {
        DebugLog.debug(LOG_TAG, "onSubscribeProductSuccess");
        LoadingDialog.releaseLoading();
        sendProductUpdateAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a pad this setup is skipped and PadVIPDetailActivity does it with its own layout.
        if (!DeviceInfo.isPad()) {
            setContentView(R.layout.activity_vip_club_detail);
            initView();
            bindProductInfo();
            initListener();
        }
    }

    private void fixScrollViewHeight(final View view) {
        // post defers the change until the current layout pass has finished, instead of changing
        // layout params from inside onLayoutChange.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the phone layout places the scroll view inside a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                params.height = (int) getResources().getDimension(R.dimen.max_h_scrollview);
                view.setLayoutParams(params);
            }
        });
    }
    
    @Override
    public void onFastDoubleClick() {

    }

}
