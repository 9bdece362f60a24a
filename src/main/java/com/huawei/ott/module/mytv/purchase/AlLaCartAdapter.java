/*
 * Feeds a RecyclerView with one header row followed by one row per product, showing name,
 * description, current price, an optional struck-through original price, up to three picture icons
 * and a subscribe or cancel button. The product list and the id/original-price nodes are the
 * caller's own list instances, so the caller can change them and then call notifyDataSetChanged.
 * Row 0 always maps to the header type and row n to products[n-1]. Prices go through formatPrice,
 * using a rate and a currency symbol read from the session once, when the adapter is built. Taps
 * on a row's button reach the ProductClickListener with the bound product.
 */
package com.huawei.ott.module.mytv.purchase;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.AlLaCartNode;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.Product;
import com.huawei.ott.module.dlna.util.LangUtils;
import com.huawei.ott.sdk.glide.GlideApp;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.text.DecimalFormat;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class AlLaCartAdapter extends RecyclerView.Adapter<AlLaCartAdapter.ViewHolder> {

    private Fragment fragment;
    private ProductClickListener listener;
    private LayoutInflater inflater;
    /**
     * Configured product id and original price pairs, searched linearly by findOriginalPrice for
     * each bound product row.
     */
    private List<AlLaCartNode> cartNodes;
    /**
     * Same list instance the caller holds; item count and binding read it directly, so changes
     * show after notifyDataSetChanged.
     */
    private List<Product> products;
    /**
     * Divisor for every price; null selects the divide-by-100 path in formatPrice.
     */
    private String currencyRate;
    private String currencySymbol;

    protected AlLaCartAdapter(Fragment fragment, List<Product> products, List<AlLaCartNode> cartNodes,
                              ProductClickListener listener) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.cartNodes = cartNodes;
        this.products = products;
        this.listener = listener;
        this.currencyRate = toRateText(
                SessionService.getInstance().getSession().getQueryCustomizeConfigResponse().getCurrencyRate());

        // Prefix for every formatted price, with "$" used when the configuration has no symbol.
        currencySymbol = SessionService.getInstance().getSession().getConfigurationValue("0", "currency_symbol");
        if (TextUtils.isEmpty(currencySymbol)) {
            currencySymbol = "$";
        }

    }

    /**
     * Returns null when no rate is configured (null or zero), so prices fall back to division by
     * 100.
     */
    private static String toRateText(Object rate) {
        if (rate == null) {
            return null;
        }
        String text = String.valueOf(rate);
        // String.valueOf keeps whatever value the config returns, e.g. 1.25 becomes "1.25" and 0.0
        // parses to zero and yields null; text that does not parse is returned unchanged, and
        // formatPrice then logs its own parse error and shows 0.00.
        try {
            if (Double.parseDouble(text) == 0) {
                return null;
            }
        } catch (NumberFormatException e) {
            return text;
        }
        return text;
    }

    @Override
    public int getItemViewType(int position) {
        // The first position is the header (type 1) and every other position is a product row
        // (type 2), matching the layouts chosen in onCreateViewHolder.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // An empty product list gives no rows at all, so the header is hidden too; otherwise the
        // header adds one, e.g. 4 products give 5 rows.
        if (CollectionUtil.isEmpty(products)) {
            return 0;
        }
        return products.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            holder.introduceTitle.setText(
                    OTTApplication.getInstance().getString(R.string.alla_cart_introduce_title));
        } else {

            // Positions are shifted by one for the header, so position 1 binds products[0].
            final Product product = products.get(position - 1);
            holder.name.setText(product.getName().toUpperCase());
            holder.introduce.setText(product.getIntroduce());
            // Only products listed in the configured nodes get an original price; for the others
            // the view is blanked, because a recycled holder may still show another row's price.
            String originalPrice = findOriginalPrice(product);
            if (!TextUtils.isEmpty(originalPrice)) {
                formatPrice(holder.originalPrice, originalPrice, currencyRate);
                // The strike-through flag is ORed into the existing paint flags so the other flags
                // stay set.
                holder.originalPrice.getPaint().setFlags(
                        holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.originalPrice.setText("");
            }

            formatPrice(holder.price, product.getPrice(), currencyRate);

            // Subscribed products get the cancel label in colour wl_C2 on the outlined background;
            // others get a subscribe label, a separate one for charge mode "18", in colour wl_C1.
            if (TextUtils.equals(product.getIsSubscribed(), "1")) {
                holder.subscribeButton.setText(OTTApplication.getInstance().getString(R.string.btn_cancel));
                holder.subscribeButton.setTextColor(
                        OTTApplication.getInstance().getResources().getColor(R.color.wl_C2));
                holder.subscribeLayout.setBackgroundResource(R.drawable.bg_round_white_no_solid);
                holder.subscribeFlag.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(product.getChargeMode(), "18")) {
                    holder.subscribeButton.setText(
                            OTTApplication.getInstance().getString(R.string.alla_cart_btn_subscribe_hours));
                } else {
                    holder.subscribeButton.setText(
                            OTTApplication.getInstance().getString(R.string.alla_cart_btn_subscribe));
                }
                holder.subscribeButton.setTextColor(
                        OTTApplication.getInstance().getResources().getColor(R.color.wl_C1));
                holder.subscribeLayout.setBackgroundResource(R.drawable.bg_round_white);
                holder.subscribeFlag.setVisibility(View.GONE);
            }

            // A new listener is set on each bind and captures this row's product, so a recycled
            // holder reports the product it currently shows.
            holder.subscribeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product);
                    }
                }
            });

            List<String> adList = getAdPictures(product);
            // Icons are cleared first because a recycled holder still contains the image views
            // added for its previous product.
            holder.iconsLayout.removeAllViews();
            if (!CollectionUtil.isEmpty(adList)) {
                for (int i = 0; i < adList.size(); i++) {
                    // At most three icons are added; further pictures in the ad list are ignored.
                    if (i == 3) {
                        break;
                    }
                    ImageView imageView = new ImageViewExt(fragment.getContext());
                    // Each icon keeps its natural width, takes its height and right margin from
                    // dimension resources, and Glide loads the picture into it tied to the
                    // fragment's lifecycle.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, OTTApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.close_btn_margin_top));
                    params.rightMargin = OTTApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.close_btn_margin_right);
                    imageView.setLayoutParams(params);
                    holder.iconsLayout.addView(imageView);
                    GlideApp.with(fragment).load(adList.get(i)).into(imageView);
                }
            }
        }
    }


    /**
     * Returns the product's ad picture list, or null when there is no picture or its list is
     * empty, in which case onBindViewHolder adds no icons.
     */
    private List<String> getAdPictures(Product product) {
        Picture picture = product.getPicture();
        if (picture != null && !CollectionUtil.isEmpty(picture.getAdList())) {
            return picture.getAdList();
        }

        return null;
    }

    /**
     * Returns the original price of the first node whose product ID equals the product's ID, or
     * null when none matches.
     */
    private String findOriginalPrice(Product product) {
        for (AlLaCartNode cartNode : cartNodes) {
            if (product.getId().equals(cartNode.getProductID())) {
                return cartNode.getOriginalPrice();
            }
        }
        return null;
    }

    /**
     * Writes the symbol, a space and the price with two decimals. With a rate the raw price is
     * divided by it, e.g. price "10" and rate "1.25" show "$ 8.00"; without one it is divided by
     * 100, e.g. "1250" shows "$ 12.50". An unparsable price counts as 0, and a rate that fails to
     * parse or is not positive gives 0.00.
     */
    private void formatPrice(TextViewExt textView, String productPrice, String rate) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        double price = 0;
        try {
            price = Double.parseDouble(productPrice);
        } catch (NumberFormatException e) {
            DebugLog.error("AlLaCartAdapter", e);
        }

        if (!TextUtils.isEmpty(rate)) {
            double convertedPrice = 0;
            try {
                double currencyRate = Double.parseDouble(rate);
                if (currencyRate > 0) {
                    convertedPrice = price / currencyRate;
                }
            } catch (NumberFormatException e) {
                DebugLog.error("AlLaCartAdapter", e);
            }
            // The pattern has no grouping, so a comma can only be the default locale's decimal
            // separator; it is kept for Dutch and turned into a dot otherwise.
            if (LangUtils.isDutch()) {
                textView.setText(currencySymbol + " "
                        + decimalFormat
                        .format(convertedPrice));
            } else {
                textView.setText(currencySymbol + " " + decimalFormat
                        .format(convertedPrice).replace(",", "."));
            }
        } else {
            double newPrice = price / 100;
            if (LangUtils.isDutch()) {
                textView.setText(currencySymbol + " "
                        + decimalFormat
                        .format(newPrice));
            } else {
                textView.setText(currencySymbol + " "
                        + decimalFormat
                        .format(newPrice).replace(",", "."));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Type 2 inflates the product row and any other type the header; attachToRoot is false so
        // the RecyclerView attaches the view itself.
        if (viewType == 2) {
            layoutId = R.layout.item_alla_cart_type_content;
        } else {
            layoutId = R.layout.item_alla_cart_type_header;
        }
        View view = inflater.inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextViewExt introduceTitle;

        TextView name;

        TextViewExt introduce;

        TextViewExt originalPrice;

        TextViewExt price;

        TextViewExt subscribeButton;

        ImageViewExt subscribeFlag;

        LinearLayoutExt iconsLayout;

        RelativeLayoutExt subscribeLayout;

        /**
         * Both row types share this holder and look up all ids; onBindViewHolder uses only
         * introduceTitle for the header and only the other views for product rows, so each layout
         * needs only the ids its own row type uses.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            introduceTitle = itemView.findViewById(R.id.tv_product_introduce_title);
            name = itemView.findViewById(R.id.tv_product_name);
            price = itemView.findViewById(R.id.tv_product_price);
            originalPrice = itemView.findViewById(R.id.tv_product_original_price);
            iconsLayout = itemView.findViewById(R.id.ll_product_icons);
            introduce = itemView.findViewById(R.id.tv_product_introduce);
            subscribeButton = itemView.findViewById(R.id.tv_subscribe);
            subscribeLayout = itemView.findViewById(R.id.rl_subscribe);
            subscribeFlag = itemView.findViewById(R.id.iv_is_subscribe_flag);
        }
    }

}
