/*
 * Holds a product's name and id, which are fixed at construction, plus a price and original JSON
 * that are set later. getPrice returns null until setPrice runs, and the adapter row then shows no
 * price.
 */
package com.norderen.android.mapapp.purchase;

public class ProductInfoListItem {
    private String price;
    private String originalJson;

    public final String Name;
    public final String ProductId;

    public ProductInfoListItem(String name, String sku) {
        Name = name;
        ProductId = sku;
    }

    public void setPrice(String price) {this.price = price;}
    public String getPrice() {return price;}

    public void setOriginalJson(String originalJson) {this.originalJson = originalJson;}
    public String getOriginalJson() {return originalJson;}
}
