package com.pelnenex.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    Map<String, Purchase> purchases = new HashMap<>();

    public void addPurchase(Purchase purchase) { purchases.put(purchase.getSku(), purchase); }

    public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
