/*
 * Reads fields out of a Subscription and the objects nested in it, and formats prices using the
 * currency symbol and rate from the current session. Each accessor returns null when the
 * subscription or any object on the way is null, so callers can chain them without their own
 * checks. getChannel, getPlaybill and getVOD all go through getPriceObjectDetail, while getPoster
 * and getHCSSlaveAddressList go through getPicture. formatPrice expects SessionService to return a
 * session, because it uses that session without a null check, and it calls isNl to choose the
 * decimal separator.
 */
package com.huawei.ott.service.mining;

import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PriceObjectDetail;
import com.huawei.ott.model.vsp.node.Subscription;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class SubscriptionMining
{
    private static final String TAG = SubscriptionMining.class.getSimpleName();

    /**
     * Divides the raw price by the session's currency rate and formats the result with two
     * decimals. A price string that is empty or cannot be parsed counts as 0, so the result is
     * "0.00" rather than an error.
     */
    public static String formatPrice(TextView currencySymbol, String valueStr, boolean isfreeProduct)
    {
        SessionCustomizeConfig sessionCustomize = SessionService.getInstance().getSession();

        String currencyRate = null;
        if (sessionCustomize.getQueryCustomizeConfigResponse() != null)
        {
            currencyRate = sessionCustomize.getQueryCustomizeConfigResponse().getCurrencyRate();
        }

        String currency = sessionCustomize.getConfigurationValue("0", "currency_symbol");
        DebugLog.info(TAG, "currency_symbol " + currency);
        // An empty configured symbol falls back to "$", so the view and the pad prefix always get
        // some symbol.
        if (TextUtils.isEmpty(currency))
        {
            // default to $
            currency = "$";
        }

        // The view gets the symbol even when the symbol is also put in front of the returned
        // string.
        if (currencySymbol != null)
        {
            currencySymbol.setText(currency);
        }

        DecimalFormat form = new DecimalFormat("#0.00");
        // DOWN truncates instead of rounding, e.g. "1999.9" with rate 100 gives 19.999 and is
        // shown as "19.99", not "20.00".
        form.setRoundingMode(RoundingMode.DOWN);
        double value = 0.0d;
        if (!TextUtils.isEmpty(valueStr))
        {
            try
            {
                value = Double.parseDouble(valueStr);
            }
            catch (NumberFormatException e)
            {
                DebugLog.error(TAG, e);
            }
        }

        // default rate is 100
        double rate = 100.0d;
        // A rate that is missing or cannot be parsed leaves the divisor at 100.
        if (!TextUtils.isEmpty(currencyRate))
        {
            try
            {
                rate = Double.parseDouble(currencyRate);
            }
            catch (NumberFormatException e)
            {
                DebugLog.error(TAG, e);
                rate = 100.0d;
            }
        }

        // On a pad, a paid product gets the symbol and a space in front, and a free product gets
        // only the number. For Dutch the number keeps its locale separator. For other languages
        // any comma becomes a dot, e.g. "1999" on a pad, paid, English gives "$ 19.99".
        return DeviceInfo.isPad() && !isfreeProduct ? (isNl() ? currency + " " + form.format(value / rate) : currency
                + " " + form.format(value / rate).replace(",", ".")) : isNl() ? form.format(value / rate) : form
                .format(value / rate).replace(",", ".");
    }

    /**
     * Returns null when the subscription or its price object detail is null.
     */
    public static Channel getChannel(Subscription subscription)
    {
        PriceObjectDetail priceObjectDetail = getPriceObjectDetail(subscription);
        if (priceObjectDetail == null)
        {
            return null;
        }

        return priceObjectDetail.getChannel();
    }

    public static String getEndTime(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getEndTime();
    }

    /**
     * Returns null when there is no subscription or no picture.
     */
    public static List<String> getHCSSlaveAddressList(Subscription subscription)
    {
        Picture picture = getPicture(subscription);
        if (picture == null)
        {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static Picture getPicture(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getPicture();
    }

    public static Playbill getPlaybill(Subscription subscription)
    {
        PriceObjectDetail priceObjectDetail = getPriceObjectDetail(subscription);
        if (priceObjectDetail == null)
        {
            return null;
        }

        return priceObjectDetail.getPlaybill();
    }

    /**
     * Returns the first entry of the poster list, or null when the picture is missing or the list
     * is null or empty.
     */
    public static String getPoster(Subscription subscription)
    {
        Picture picture = getPicture(subscription);
        if (picture == null)
        {
            return null;
        }

        List<String> posterList = picture.getPosterList();
        if (posterList == null || posterList.isEmpty())
        {
            return null;
        }

        return posterList.get(0);
    }

    public static String getPrice(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getPrice();
    }

    public static PriceObjectDetail getPriceObjectDetail(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getPriceObjectDetail();
    }

    public static String getProductDescription(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getProductDescription();
    }

    public static String getProductName(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getProductName();
    }

    public static String getStartTime(Subscription subscription)
    {
        if (subscription == null)
        {
            return null;
        }

        return subscription.getStartTime();
    }

    public static VOD getVOD(Subscription subscription)
    {
        PriceObjectDetail priceObjectDetail = getPriceObjectDetail(subscription);
        if (priceObjectDetail == null)
        {
            return null;
        }

        return priceObjectDetail.getVOD();
    }

    /**
     * Compares the current resource language with "nl" on every call, so a language change takes
     * effect on the next formatPrice.
     */
    public static boolean isNl()
    {
        if (ResourceUtils.getLanguage().equals("nl"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
