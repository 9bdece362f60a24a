/*
 * Backs a list of subscription products, one row per product, with a price, a title line, a
 * validity or usage label and a note that can be expanded. The constructor reads the session
 * configuration once, taking the currency rate, the currency symbol and the ids of products that
 * may be bought online. A caller must pass the list with setProducts before rows are bound, and
 * may set the title style with setDisplayMode. getView binds each row and wires its clicks. The
 * subscribe button opens a password dialog only for online products, and it records the product so
 * getSelectedProduct and getPasswordDialog can return it.
 */
package com.huawei.ott.module.player.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.OverSizeTextViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.module.dlna.util.LangUtils;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class SubscribeAdapter extends BaseAdapter
{
    private static final String TAG = SubscribeAdapter.class.getSimpleName();

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder
    {
        TextViewExt currencySymbolView;

        TextViewExt packageNameView;

        TextViewExt deadTimeView;

        OverSizeTextViewExt noteView;

        TextViewExt priceView;

        ButtonExt subscribeButton;

        ImageViewExt moreButton;

        TextViewExt validView;
    }

    private Context context;

    private List<Product> products;

    /**
     * 0 builds the title from price, rent period and hour labels; any other value shows the
     * product name. It stays 0 until setDisplayMode is called.
     */
    private int displayMode;

    /**
     * A new dialog is created on every subscribe click for an online product, so this holds the
     * latest one, or null before any click.
     */
    private PasswordDialog passwordDialog;

    /**
     * Text form of the session currency rate; setFormattedPrice divides prices by it when it
     * converts to a positive number.
     */
    private String exchangeRate;

    /**
     * Product of the last subscribe click that opened the dialog; clicks on products not sold
     * online leave it unchanged.
     */
    private Product selectedProduct;

    private PasswordDialog.PasswordActionListener callback;

    /**
     * Note lines shown while collapsed: 3 by default, 1 on a tablet.
     */
    private int maxLines = 3;

    /**
     * Ids parsed from the OnlineProductIDs setting; only these products open the password dialog.
     */
    private List<String> onlineProductIds = new ArrayList<String>();

    private String currencySymbol;

    public SubscribeAdapter(Context context, PasswordDialog.PasswordActionListener callback)
    {
        this.context = context;
        this.callback = callback;
        SessionCustomizeConfig sessionConfig = SessionService.getInstance().getSession();
        exchangeRate =
                String.valueOf(sessionConfig.getQueryCustomizeConfigResponse().getCurrencyRate());
        
        currencySymbol = 
                sessionConfig.getConfigurationValue("0", "currency_symbol");
        
        if (DeviceInfo.isPad())
        {
            maxLines = 1;
        }

        // The value is expected to look like ["p1","p2"]. Dropping the outer brackets gives
        // "p1","p2", splitting on runs of commas gives two items, and trimming one character from
        // each end gives p1 and p2. Spaces are not trimmed. Any exception, such as an item shorter
        // than two characters, is logged, and ids added before it stay in the list.
        String productListValue =sessionConfig.getConfigurationValue("0", "OnlineProductIDs"); 
        if (!TextUtils.isEmpty(productListValue))
        {
            try
            {
                // strip the enclosing brackets, then the quotes around each id
                String[] items = productListValue.substring(1, productListValue.length() - 1).split(",+");
                for (String id : items)
                {
                    onlineProductIds.add(id.substring(1, id.length() - 1));
                }
            }
            catch (Exception e)
            {
                DebugLog.error(TAG, "productListValue:" + e);
            }
        }
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty until setProducts is called.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are only positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = null;
        final ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // Passing the parent with attach set to false applies the parent's layout params
            // without adding the row; the list adds it.
            view = LayoutInflater.from(context).inflate(R.layout.item_subcribe_view, parent, false);
            holder.currencySymbolView = (TextViewExt) view.findViewById(R.id.currency_symbol_text_view);
            holder.noteView = (OverSizeTextViewExt) view.findViewById(R.id.text_view_subscribe_note); 
            holder.packageNameView =
                    (TextViewExt) view.findViewById(R.id.text_view_subscribe_package_name);
            holder.deadTimeView = (TextViewExt) view.findViewById(R.id.text_view_subscribe_dead_time);
            holder.validView = (TextViewExt) view.findViewById(R.id.vaild);
            holder.moreButton = (ImageViewExt) view.findViewById(R.id.image_view_subscribe_more);
            holder.priceView = (TextViewExt) view.findViewById(R.id.text_view_subscribe_price);
            holder.subscribeButton = (ButtonExt) view.findViewById(R.id.text_view_subscribe_subscribe);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Final so the click handler below can read the product bound at this time.
        final Product item = products.get(position);
        setFormattedPrice(holder.priceView, item.getPrice(), exchangeRate);
        // Falls back to "$" when the setting is missing or empty.
        if(!TextUtils.isEmpty(currencySymbol))
        {
            holder.currencySymbolView.setText(currencySymbol);
        }
        else
        {
            holder.currencySymbolView.setText("$");
        }
        
        if (displayMode != 0)
        {
            holder.packageNameView.setText(item.getName());
        }
        else
        {
            // Divides the raw price by 100 and ignores the exchange rate. For example, price "499"
            // with symbol "€" gives "€4.99 " followed by the subscribes_for text, the rent period
            // and the subscribes_hour text.
            holder.packageNameView.setText((currencySymbol == null ? "" : currencySymbol.trim()) + (Float.parseFloat(item.getPrice())/100.0f) + " " 
                   + context.getString(R.string.subscribes_for)+" "+item.getRentPeriod()+" "+context.getString(R.string.subscribes_hour));
        }
        holder.deadTimeView.setText(" "
                + DateFormatter.getInstance().formatDate("D02",
                        OTTFormat.convertSimpleLong(item.getEndTime())));
        // Type "0" shows the period from formatPeriod together with the valid label and the note.
        // Other types hide all three, and the hidden label gets the times text.
        if (TextUtils.equals("0", item.getProductType()))
        {
            holder.deadTimeView.setVisibility(View.VISIBLE);
            holder.validView.setVisibility(View.VISIBLE);
            holder.noteView.setVisibility(View.VISIBLE);
            holder.deadTimeView.setText(formatPeriod(item));
        }
        else
        {
            holder.deadTimeView.setVisibility(View.GONE);
            holder.validView.setVisibility(View.GONE);
            holder.noteView.setVisibility(View.GONE);
            holder.deadTimeView.setText(" " + StringResolver.getInstance()
                    .resolve(context.getResources(), R.string.times));
        }

        holder.noteView.setText(StringResolver.getInstance().resolve(context.getResources(),
                R.string.note)
                + " " + item.getIntroduce());
        // Resets to collapsed on every bind, because a recycled row may still be expanded from its
        // last product.
        holder.noteView.setMaxLines(maxLines);
        // Listeners are set again on every bind so they capture this row's holder and position.
        holder.noteView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
                toggleNoteExpansion(holder);
            }
        });
        holder.noteView.setOnOverLineChangedListener(new OverSizeTextViewExt.OnOverLineChangedListener()
        {
            @Override
            public void onOverLineChanged(boolean isOverLine)
            {
                // Over the limit shows a down arrow. When the text is not over the limit and fits
                // within maxLines, the button is hidden. Otherwise the note is expanded past
                // maxLines, so an up arrow lets it collapse.
                if (isOverLine)
                {
                    holder.moreButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.angledown_24));
                    holder.moreButton.setVisibility(View.VISIBLE);
                }
                else if (holder.noteView.getLineCount() <= maxLines)
                {
                    holder.moreButton.setVisibility(View.GONE);
                }
                else
                {
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.moreButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.angleup_24));
                }                
            }
        });
        
        holder.moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
                toggleNoteExpansion(holder);
                
            }
        });
        
        holder.subscribeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                DebugLog.info(TAG, "[Behavior]", "view.getId()=" + view.toString());
                Product product = products.get(position);
                // Only ids parsed in the constructor may buy here; any other product gets a toast
                // and no dialog.
                if (onlineProductIds.contains(item.getId()))
                {
                    setSelectedProduct(product);

                    // Stays null when there is no session, and is passed to the dialog as is.
                    String url = null;
                    if (SessionService.getInstance().getSession() != null)
                    {
                        url = SessionService
                                .getInstance()
                                .getSession()
                                .getTerminalConfigurationValue(
                                        "forgot_password_url");
                    }

                    // The callback given to the constructor handles the password action; the
                    // reference is kept for getPasswordDialog.
                    passwordDialog = new PasswordDialog(context, PasswordDialog.Type.BUY, callback, url);
                    passwordDialog.show();
                }
                else
                {
                    ToastManager.showToast(StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(),
                            R.string.product_is_not_support_online_subscription));
                }
            }
        });
        return view;
    }

    private void setSelectedProduct(Product product)
    {
        this.selectedProduct = product;
    }

    public Product getSelectedProduct()
    {
        return this.selectedProduct;
    }

    public void setDisplayMode(int displayMode)
    {
        this.displayMode = displayMode;
    }

    public void setProducts(List<Product> products)
    {
        this.products = products;
    }

    /**
     * Builds " N unit". A missing charge mode gives " 1 " plus the month text. An empty period
     * length counts as 1. For example, charge mode "20" with period "2" gives " 2 " plus the
     * multi_weeks text.
     */
    private String formatPeriod(Product item)
    {
        String chargeMode = item.getChargeMode();
        String periodLength = item.getPeriodLength();

        if (TextUtils.isEmpty(chargeMode))
        {
            return " 1 "
                    + StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(),
                            R.string.month);
        }

        String text = " " + (TextUtils.isEmpty(periodLength) ? "1" : periodLength) + " ";
        // an unknown charge mode leaves the unit empty
        String unit = "";
        if (TextUtils.equals("0", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.month);
        }
        else if (TextUtils.equals("13", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.multi_months);
        }
        else if (TextUtils.equals("19", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.week);
        }
        else if (TextUtils.equals("20", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.multi_weeks);
        }
        else if (TextUtils.equals("18", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.day);
        }
        else if (TextUtils.equals("10", chargeMode))
        {
            unit =
                    StringResolver.getInstance().resolve(
                            OTTSDK.getApplicationContext().getResources(), R.string.multi_days);
        }

        return text + unit;
    }

    /**
     * Exactly maxLines lines means the note is collapsed at the limit, so it expands to unlimited
     * lines with an up arrow. Any other count collapses it back to maxLines with a down arrow; a
     * shorter note is left unchanged.
     */
    private void toggleNoteExpansion(final ViewHolder holder)
    {
        if (holder.noteView.getLineCount() == maxLines)
        {
            holder.moreButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.angleup_24));
            holder.noteView.setMaxLines(Integer.MAX_VALUE);
        }
        else
        {
            holder.moreButton.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(context.getResources(), R.drawable.angledown_24));
            holder.noteView.setMaxLines(maxLines);
        }
    }
    
    /**
     * A price that fails to parse counts as 0. With a positive rate the shown value is price /
     * rate, so "1000" with rate "2" shows 500.00. With a rate that converts to 0 it is price /
     * 100, so "1000" shows 10.00. The pattern always gives two decimals.
     */
    private void setFormattedPrice(TextViewExt textView, String productPrice, String exchangeRate)
    {
        DecimalFormat df = new DecimalFormat("#0.00");
        double price = 0;
        try
        {
            price = Double.parseDouble(productPrice);
        }
        catch (NumberFormatException e)
        {
            DebugLog.error(TAG, e);
        }

        // The rate path does not divide by 100; only the zero-rate path treats the price as cents.
        if (OTTFormat.convertSimpleDouble(exchangeRate) != 0)
        {
            // stays 0 when the rate is negative
            double converted = 0;
            double rate = 0;
            try
            {
                rate = Double.parseDouble(exchangeRate);
            }
            catch (NumberFormatException e)
            {
                DebugLog.error(TAG, e);
            }
            if (rate > 0)
            {
                converted = price / rate;
            }
            // DecimalFormat uses the default locale's decimal separator; outside Dutch, any comma
            // is swapped for a dot.
            if (LangUtils.isDutch())
            {
                textView.setText(df.format(converted));
            }
            else
            {
                textView.setText(df.format(converted).replace(",", "."));
            }            
        }
        else
        {
            price = price / 100;
            if (LangUtils.isDutch())
            {
                textView.setText(df.format(price));
            }
            else
            {
                textView.setText(df.format(price).replace(",", "."));
            }            
        }
    }
    
    /**
     * Null until the first subscribe click on an online product.
     */
    public PasswordDialog getPasswordDialog()
    {
        return passwordDialog;
    }

}
