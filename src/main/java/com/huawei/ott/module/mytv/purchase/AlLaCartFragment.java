/*
 * Shows a page of purchasable products whose ids and original prices come from the session's
 * productList JSON, and drives subscribing to and cancelling them. setupView parses that JSON into
 * productIds and nodes and builds the adapter, loadProducts then queries product details for those
 * ids, and onQueryProductSuccess refills the products list the adapter reads. A tap on a row's
 * button goes through onProductClick: subscribed products lead to a cancel confirmation, others to
 * a password dialog whose successful check leads to startPayment with the remembered
 * selectedProduct. Before each query or cancel request, the id stored in taskId is cancelled on
 * that request's control and replaced by the new one.
 */
package com.huawei.ott.module.mytv.purchase;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.subscribe.PurchaseCallback;
import com.huawei.ott.subscribe.PurchaseManager;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.gadget.nodata.NoDataView;
import com.huawei.ott.gadget.pulltorefreshex.MyScrollView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollView;
import com.huawei.ott.gadget.recyclerview.NoScrollRecycleView;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CancelSubscribeControl;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.QueryProductControl;
import com.huawei.ott.model.vsp.node.AlLaCartNode;
import com.huawei.ott.model.vsp.node.CancelSubscribe;
import com.huawei.ott.model.vsp.node.PriceObject;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CancelSubscribeRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.QueryProductRequest;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CancelSubscribeResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.QueryProductResponse;
import com.huawei.ott.model.vsp.response.SubscribeProductResponse;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.OnlineHeartbeatService;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlLaCartFragment extends ReminderBaseFragment implements QueryProductControl.Callback,
        PullToRefreshBase.OnRefreshListener<MyScrollView>,
        View.OnClickListener, ProductClickListener, PasswordDialog.PasswordActionListener,
        CheckPasswordControl.Callback, DownloadTarget, CancelSubscribeControl.Callback {

    private static final String TAG = AlLaCartFragment.class.getName();

    private PullToRefreshScrollView refreshLayout;

    private View contentView;

    private MyScrollView scrollView;

    private NoScrollRecycleView recyclerView;

    private AlLaCartAdapter adapter;

    private RelativeLayoutExt noDataLayout;

    private NoDataView noDataView;

    /**
     * The adapter reads this same list instance, so changes here appear on screen after
     * notifyDataSetChanged.
     */
    private List<Product> products = new ArrayList<>();

    private CustomDialog confirmDialog;

    private CancelSubscribeControl cancelSubscribeControl;

    /**
     * Id of the last query or cancel request; "0" until a request has been issued.
     */
    private String taskId = "0";

    /**
     * Filled from the productList configuration in setupView; while empty, loadProducts shows the
     * empty view instead of querying.
     */
    private List<String> productIds = new ArrayList<>();

    private QueryProductControl productQueryControl;

    private String forgotPasswordUrl;

    private PasswordDialog passwordDialog;

    private CheckPasswordControl checkPasswordControl;

    /**
     * Product chosen for purchase in onProductClick and read by startPayment once the password
     * check succeeds.
     */
    private Product selectedProduct;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadProducts reads productIds, so setupView must have filled them first; otherwise the
        // no-content view is shown.
        loadProducts();
    }

    @Override
    public void onCastConnected() {
        // DO NOTHING.
    }

    @Override
    protected void setupView(View view) {

        refreshLayout = view.findViewById(R.id.refresh_scrollview_purchase);
        // Only pull-to-refresh is used; pull-up loading is disabled and onLoadMore does nothing.
        refreshLayout.setPullLoadEnabled(false);
        scrollView = refreshLayout.getRefreshableView();
        // The list content is inflated separately and added as the child of the refreshable scroll
        // view, so the whole page scrolls and refreshes together.
        contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_alla_cart_recycleview, null);
        recyclerView = contentView.findViewById(R.id.rv_product_list);

        // Nested scrolling is off so the outer scroll view handles all scrolling of the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        noDataLayout = contentView.findViewById(R.id.purchase_no_data_layout);
        noDataView = contentView.findViewById(R.id.purchase_no_data);

        // Fill viewport lets the content stretch to the scroll view's height, which the empty view
        // relies on.
        scrollView.setFillViewport(true);
        scrollView.smoothScrollTo(0, 0);
        scrollView.addView(contentView);

        // The session may be absent, so both configuration reads are guarded; a missing
        // forgot-password URL reaches the password dialog as null.
        if (SessionService.getInstance().getSession() != null) {
            forgotPasswordUrl = SessionService.getInstance().getSession()
                    .getTerminalConfigurationValue("forgot_password_url");
        }

        setListeners();

        String productList = null;
        if (SessionService.getInstance().getSession() != null) {
            productList = SessionService.getInstance().getSession()
                    .getTerminalConfigurationValue("productList");
        }
        // Without a configured list the no-content view is shown and the method returns early,
        // leaving adapter and checkPasswordControl unset; productIds stays empty, so loadProducts
        // never queries.
        if (TextUtils.isEmpty(productList)) {
            updateEmptyView(false);
            return;
        }
        List<AlLaCartNode> alLaCartNodes = new ArrayList<>();

        // Each entry must have productID and originalPrice strings; a malformed entry stops
        // parsing there and keeps the entries read before it.
        try {
            JSONArray jsonArray = new JSONArray(productList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AlLaCartNode alLaCartNode = new AlLaCartNode();
                alLaCartNode.setProductID(jsonObject.getString("productID"));
                alLaCartNode.setOriginalPrice(jsonObject.getString("originalPrice"));
                alLaCartNodes.add(alLaCartNode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ids keep the configuration's order, and duplicates are not removed.
        for (AlLaCartNode alLaCartNode : alLaCartNodes) {
            productIds.add(alLaCartNode.getProductID());
        }

        // products is still empty here and is filled in place when the query returns.
        adapter = new AlLaCartAdapter(this, products, alLaCartNodes, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        checkPasswordControl = new CheckPasswordControl(this);
    }

    private void loadProducts() {
        if (!CollectionUtil.isEmpty(productIds)) {
            showProcessBar();
            if (productQueryControl == null) {
                productQueryControl = new QueryProductControl(this);
            }
            // taskId may hold the id of a cancel request, since both flows store into it.
            productQueryControl.cancelTask(taskId);

            // Requests the products by the id list; the remaining arguments are fixed query
            // options.
            QueryProductRequest request = new QueryProductRequest(
                    "BY_IDLIST",
                    "ORDER_BY_CYCLE", "ALL",
                    "NO", "-1", "0");
            request.setProductIds(productIds);
            request.setPageName(TAG);
            taskId = productQueryControl.queryProduct(request);
        } else {
            updateEmptyView(true);
        }
    }

    private void applyTopPadding() {
        // Padding is a fifth of the content height, e.g. 1536 px of content gives 307 px after the
        // cast drops the .2.
        int paddingTop = (int) (computeContentHeight() * 0.2);
        DebugLog.info(TAG, "paddingTop: " + paddingTop);
        noDataLayout.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * Screen height minus the status bar, top navigation bar and bottom tab bar, e.g. 1920 - 72 -
     * 144 - 168 = 1536; the status bar term is 0 when the system dimension is not found.
     */
    private float computeContentHeight() {
        int tabBarHeight = OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelOffset(R.dimen.page_navigate_height);
        int bottomTabBarHeight = OTTSDK.getApplicationContext().getResources()
                .getDimensionPixelOffset(R.dimen.tabbar_main_bottom_height);
        int statusBarRid =
                OTTSDK.getApplicationContext().getResources().getIdentifier("status_bar_height",
                        "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarRid > 0) {
            statusBarHeight = OTTSDK.getApplicationContext().getResources()
                    .getDimensionPixelSize(statusBarRid);
        }
        return DensityUtil.getScreenHeight(OTTSDK.getApplicationContext()) - statusBarHeight
                - tabBarHeight - bottomTabBarHeight;
    }

    /**
     * Shows the empty or failure view when products is empty, otherwise the list, and ends any
     * running refresh animation. isFail picks the failure image and text and makes the view
     * clickable so a tap retries through onClick; with isFail false the no-content view ignores
     * taps.
     */
    private void updateEmptyView(boolean isFail) {
        if (CollectionUtil.isEmpty(products)) {

            // The top padding is applied on phones only; tablets keep the layout's own padding.
            if (!DeviceInfo.isPad()) {
                applyTopPadding();
            }

            if (isFail) {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(
                        OTTSDK.getApplicationContext().getResources(),
                        R.drawable.special_body));
                noDataView.setText(StringResolver.getInstance().getString(
                        OTTSDK.getApplicationContext().getResources(),
                        R.string.search_result_failed));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(
                        OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
            } else {
                noDataView.setTopDrawableForTextView(ViewBackgrounds.getInstance().getDrawable(
                        OTTSDK.getApplicationContext().getResources(),
                        R.drawable.emptybox_body));
                noDataView.setText(StringResolver.getInstance()
                        .getString(OTTSDK.getApplicationContext().getResources(), R.string.no_content));
                noDataView.setTextColor(ColorResolver.getInstance().getColor(
                        OTTSDK.getApplicationContext().getResources(), R.color.wl_C2));
            }
            // The content is sized to the visible content area so the empty view fills the page
            // and can still be pulled; with products it wraps its content again.
            contentView.getLayoutParams().height = (int) computeContentHeight();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataView.setClickable(isFail);
        } else {
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        noDataView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the no-data view has this listener, and it is clickable only after a failure.
        if (v.getId() == R.id.purchase_no_data) {
            loadProducts();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Clears the shared list and queries again; the result arrives in onQueryProductSuccess or
        // onQueryProductFail.
        dismissProcessBar();
        products.clear();
        loadProducts();

    }

    @Override
    public boolean isAgreeUseNetWork() {
        return false;
    }

    /**
     * Back to the top of the product list, as the purchased list does.
     */
    @Override
    public void loadReminderData() {
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void refreshReminderList() {
        // do nothing
    }

    @Override
    public void onPageHide() {
        // DO NOTHING.
    }

    @Override
    public void onPageShow() {
        // DO NOTHING.
    }

    @Override
    public void onAgreeUseNetWork() {
        // DO NOTHING.
    }

    @Override
    public void callbackRightResult(int type, int originalTaskType) {
        // DO NOTHING.
    }

    @Override
    public void onLoadMore(PullToRefreshBase<MyScrollView> refreshView) {
        // DO NOTHING.
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allacart;
    }

    @Override
    public void showProcessBar() {
        // Releases any current loading dialog before showing a new one; on tablets the new one
        // gets a left margin of the menu width.
        dismissProcessBar();
        int leftMargin = 0;
        if (DeviceInfo.isPad()) {
            leftMargin = OTTSDK.getApplicationContext().getResources()
                    .getDimensionPixelSize(R.dimen.my_home_menu_width);
        }

        LoadingDialog.showLoadingWithMargin(getActivity(), leftMargin);
    }

    @Override
    public void dismissProcessBar() {
        LoadingDialog.releaseLoading();
    }

    @Override
    public void refocusPlayingProgram(String s) {
        // DO NOTHING.
    }

    @Override
    public void onException(String action, Exception exception, BaseRequest request, String s1) {
        // Any request error shows the failure view, when the list is empty, and stops the refresh
        // and loading indicators.
        updateEmptyView(true);

        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();

        dismissProcessBar();
    }

    @Override
    public void onDestroy() {
        // Cancels each control's pending tasks before the base class teardown.
        cancelAllTasks();
        productIds.clear();
        super.onDestroy();
    }

    private void cancelAllTasks() {
        if (productQueryControl != null) {
            productQueryControl.cancelAllTask();
        }

        if (checkPasswordControl != null) {
            checkPasswordControl.cancelAllTask();
        }

        if (cancelSubscribeControl != null) {
            cancelSubscribeControl.cancelAllTask();
        }
    }

    @Override
    public void onCancelSubscribeFail(ErrorMessage errorMessage, CancelSubscribeResponse response,
                                      CancelSubscribeRequest request, String s) {
        dismissProcessBar();
        ToastManager.showToast(errorMessage.getMessage());
        DebugLog.debug(TAG,
                ">>>>>onCancelSubscribeFail => errorMessage:" + errorMessage.getCode());
        // After a failed cancellation the list is cleared at once and the refresh indicator is
        // started.
        products.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.startRefreshing(true);
    }

    @Override
    public void onCancelSubscribeSuccess(CancelSubscribeResponse response,
                                         CancelSubscribeRequest request, String s) {
        dismissProcessBar();
        ToastManager.showToast(
                StringResolver.getInstance().getString(getResources(), R.string.cancel_a_la_cart_success));
    }

    /**
     * Entry point for row button taps from the adapter. Subscribed products lead to cancellation,
     * except charge mode "18", which only shows a message; other products are stored in
     * selectedProduct and a password dialog of the matching type is shown.
     */
    @Override
    public void onProductClick(Product product) {
        if ("1".equals(product.getIsSubscribed())) {
            if (TextUtils.equals(product.getChargeMode(), "18")) {
                ToastManager.showToast(getString(R.string.alla_cart_btn_cancel_hours));
                return;
            }
            // Any earlier confirmation dialog is dismissed and dropped, so only one is open and
            // the callback below dismisses the new one.
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = null;
            }

            confirmDialog = DialogFactory.showYesNoResDialog(getActivity(), R.string.cancel_a_la_cart_dialog_msg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel control is created on first use, and the product captured
                            // from the tap is sent with cancel type "2".
                            if (cancelSubscribeControl == null) {
                                cancelSubscribeControl = new CancelSubscribeControl(AlLaCartFragment.this);
                            }

                            cancelSubscribeControl.cancelTask(taskId);
                            confirmDialog.dismiss();
                            showProcessBar();
                            CancelSubscribeRequest request = new CancelSubscribeRequest();
                            CancelSubscribe cancelSubscribe = new CancelSubscribe();
                            cancelSubscribe.setProductId(product.getId());
                            cancelSubscribe.setCancelType("2");
                            request.setCancelSubscribe(cancelSubscribe);
                            request.setPageName(TAG);
                            taskId = cancelSubscribeControl.cancelSubscribe(request);
                        }
                    });

            confirmDialog.show();
        } else {

            selectedProduct = product;
            if (TextUtils.equals(product.getChargeMode(), "18")) {
                passwordDialog = new PasswordDialog(getActivity(), PasswordDialog.Type.BUY_AL_LA_CART_DAY, this, forgotPasswordUrl);
            } else {
                passwordDialog = new PasswordDialog(getActivity(), PasswordDialog.Type.BUY_AL_LA_CART, this, forgotPasswordUrl);
            }
            passwordDialog.show();
        }
    }

    @Override
    public void onClickOk(String s, PasswordDialog.Type type) {
        showProcessBar();
        // The entered password is checked first, with type "3"; the purchase starts only in
        // onCheckPasswordSuccess. checkPasswordControl exists here because rows, and so this
        // dialog, appear only when setupView created it.
        CheckPasswordRequest checkPasswordRequest =
                new CheckPasswordRequest(s, "3");
        checkPasswordRequest.setPageName(TAG);
        checkPasswordControl.checkPassword(checkPasswordRequest);
    }

    @Override
    public void onClickCancel() {

    }

    @Override
    public void onCheckPasswordFail(ErrorMessage errorMessage, CheckPasswordResponse response,
                                    CheckPasswordRequest request, String s) {
        // A rejected password shows the server message and reopens the same dialog for another
        // try.
        DebugLog.debug(TAG, "onCheckFail");
        ToastManager.showToast(errorMessage.getMessage());
        dismissProcessBar();
        passwordDialog.show();
    }

    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse response,
                                       CheckPasswordRequest request, String s) {
        // The callback keeps the base purchase handling through super and adds list updates: a
        // failure with return code 155020007 is handled like a success, and 157021009 reopens the
        // password dialog.
        PurchaseCallback callback = new PurchaseCallback(getActivity(), this) {
            @Override
            public void onSubscribeProductFail(ErrorMessage errorMessage,
                                               SubscribeProductResponse response,
                                               SubscribeProductRequest request, String s) {
                super.onSubscribeProductFail(errorMessage, response, request, s);
                if ("155020007".equals(response.getReturnCode())) {
                    handleSubscribeSuccess(request);
                }

                if ("157021009".equals(response.getReturnCode())) {
                    if (passwordDialog != null) {
                        passwordDialog.show();
                    }
                }
            }

            @Override
            public void onSubscribeProductSuccess(SubscribeProductResponse response,
                                                  SubscribeProductRequest request, String s) {
                DebugLog.debug(TAG, "onSubscribeProductSuccess");
                super.onSubscribeProductSuccess(response, request, s);
                handleSubscribeSuccess(request);
            }

        };
        // The password that just passed the check is reused for the subscription.
        startPayment(callback, request.getPassword());
    }

    @Override
    public void onQueryProductSuccess(QueryProductResponse response, QueryProductRequest request,
                                      String requestId) {
        dismissProcessBar();
        // The list is rebuilt from the response, skipping null entries; an empty response leads to
        // the no-content view.
        products.clear();
        if (!CollectionUtil.isEmpty(response.getProducts())) {
            DebugLog.debug(TAG, "products size is " + response.getProducts().size());
            for (int i = 0; i < response.getProducts().size(); i++) {
                Product product = response.getProducts().get(i);
                if (product != null) {
                    products.add(product);
                }
            }
        }
        updateEmptyView(false);

        refreshLayout.refreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        // adapter is set here because queries are sent only when setupView parsed product ids and
        // built it.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onQueryProductFail(ErrorMessage errorMessage, QueryProductResponse response,
                                   QueryProductRequest request, String s) {
        dismissProcessBar();
        // The failure view shows only if no products are on screen; otherwise the existing list
        // stays.
        updateEmptyView(true);
        ToastManager.showToast(errorMessage.getMessage());
        refreshLayout.onPullUpRefreshComplete();
        refreshLayout.refreshComplete();
    }

    /**
     * Passes the product's price object only for product type "1" and null otherwise;
     * selectedProduct is the one stored in onProductClick before the password dialog.
     */
    private void startPayment(PurchaseCallback callback, String password) {
        PriceObject priceObject = null;
        if ("1".equals(selectedProduct.getProductType())) {
            priceObject = selectedProduct.getPriceObject();
        }
        PurchaseManager.getInstance().subscribeProduct2(callback, selectedProduct.getId(),
                priceObject, null, password, "1", null, null);
    }

    private void handleSubscribeSuccess(SubscribeProductRequest request) {
        // Starts the online heartbeat, then marks the first product with the subscribed id so its
        // row switches to the cancel button.
        OnlineHeartbeatService.getInstance().startOnlineHeartbeat();

        if (!CollectionUtil.isEmpty(products)) {
            for (Product product : products) {
                if (product.getId().equals(request.getSubscribe().getProductId())) {
                    product.setIsSubscribed("1");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }


        // The success message is shown even when no listed product matches the subscribed id.
        ToastManager.showToast(OTTApplication.getInstance()
                .getString(R.string.alla_cart_subscribe_success));
    }

    @Override
    public void onSQMReport(
            MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards each request and response pair to the SQM reporting middleware.
        SqmMiddle.getInstance(OTTApplication.getInstance())
                .reportInterface(request, response);
    }
}
