/*
 * Parses one SKU details JSON string, keeping only the raw text and its productId; the constructor
 * throws JSONException when the text is not a JSON object.
 */
package com.pelnenex.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String productId;
    String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;

        JSONObject o = new JSONObject(this.json);
        // optString yields an empty string when the key is missing, so productId is never null.
        this.productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optString("title");
        o.optString("description");

    }

    public String getProductId() { return productId; }
    
    @Override
    public String toString() { return "SkuDetails:" + json; }
}
