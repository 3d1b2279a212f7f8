package com.pelnenex.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String itemType;
    String sku;
    String json;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        this.signature = signature;

        JSONObject o = new JSONObject(this.json);
        this.sku = o.optString("productId");
    }

    public String getSku() { return sku; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + json; }
}
