/*
 * A product entry with id, Japanese name, first image and its caption, the shop's comment, and the
 * shop's id and name, all read-only text once filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Product implements Serializable {

    private String productId;
    private String productNameJP;
    private String productImage1;
    private String productImageCaption1;
    private String shopComment;
    private String shopId;
    private String shopName;

    public String getProductId() {
        return productId;
    }

    public String getProductNameJP() {
        return productNameJP;
    }

    public String getProductImage1() {
        return productImage1;
    }

    public String getProductImageCaption1() {
        return productImageCaption1;
    }

    public String getShopComment() {
        return shopComment;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
