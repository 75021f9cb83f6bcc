/*
 * Request data naming one product by its string id.
 */
package com.caltedex.api.yqd.entity.product;

public class ProductSurplusAmountRequestBean {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
