/*
 * Builds subscription and password-check requests and hands them to their controls, which deliver
 * results to the caller's PurchaseCallback. Subscriptions are always made for one product as
 * non-auto-renewing cash payments. The singleton keeps no state between calls.
 */
package com.huawei.ott.subscribe;

import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.SubscribeProductControl;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.PaymentInfo;
import com.huawei.ott.model.vsp.node.PriceObject;
import com.huawei.ott.model.vsp.node.Subscribe;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.SubscribeProductRequest;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.security.OTTRandom;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseManager
{
    private static final String TAG = "b";
    
    private static PurchaseManager INSTANCE = new PurchaseManager();
    
    private PurchaseManager()
    {
        
    }
    
    public static PurchaseManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Wraps a single priceObject in a one-element list and attaches reportInfo only when it is
     * non-empty, so null or empty inputs leave those fields unset; protectCode is sent as the
     * request correlator.
     */
    public void subscribeProduct2(PurchaseCallback callback, String productID, PriceObject priceObject,
            List<NamedParameter> reportInfo, String protectCode, String type, String isLocked, String isParentControlled)
    {
        DebugLog.debug(TAG, "productID=" + productID);
        // use cash payment
        Subscribe subscribe = new Subscribe();
        subscribe.setProductId(productID);
        if (priceObject != null)
        {
            List<PriceObject> priceObjectList = new ArrayList<PriceObject>();
            priceObjectList.add(priceObject);
            subscribe.setPriceObjectList(priceObjectList);
        }
        if (!CollectionUtil.isEmpty(reportInfo))
        {
            subscribe.setReportInfoList(reportInfo);
        }
        
        // Fixed to "0", so this path never requests automatic extension; the payment type is
        // likewise fixed to CASH below.
        subscribe.setIsAutoExtend("0");
        
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServicePayType("CASH");
        subscribe.setPaymentInfo(paymentInfo);
        
        SubscribeProductRequest request = new SubscribeProductRequest(subscribe);
        request.setCorrelator(protectCode);
        request.setType(type);
        request.setIsLocked(isLocked);
        request.setIsParentControlled(isParentControlled);
        
        // A new control is created for each call and bound to the given callback, which receives
        // the success, failure and exception results.
        SubscribeProductControl control = new SubscribeProductControl(callback);
        control.subscribeProduct(request);
    }
    
    /**
     * Unlike subscribeProduct2, the correlator here is a fresh value from OTTRandom.getRandom(16)
     * rather than caller input; the password argument goes into the request's page name.
     */
    public void checkPassword2(PurchaseCallback callback, String url, String pageParam, String password)
    {
        DebugLog.debug(TAG, "type=" + pageParam);
        
        CheckPasswordRequest request = new CheckPasswordRequest(url, pageParam);
        String correlator = OTTRandom.getRandom(16);
        request.setCorrelator(correlator);
        request.setPageName(password);
        
        CheckPasswordControl control = new CheckPasswordControl(callback);
        control.checkPassword(request);
    }
}
