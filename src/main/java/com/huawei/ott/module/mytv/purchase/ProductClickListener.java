/*
 * Callback through which the adapter reports a tapped product button.
 */
package com.huawei.ott.module.mytv.purchase;

import com.huawei.ott.model.vsp.node.Product;

public interface ProductClickListener {

    void onProductClick(Product product);
}
