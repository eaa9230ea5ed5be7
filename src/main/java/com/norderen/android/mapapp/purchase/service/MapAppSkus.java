/*
 * Holds the fixed product ID lists used for billing, built once in a static initializer. One list
 * has 115 IDs: the reserved Play Billing test ID, followed by the revision series rev3.7 through
 * rev3.120 in ascending order. The other list has four credit IDs. Both getters hand out the
 * shared list itself.
 */
package com.norderen.android.mapapp.purchase.service;

import java.util.ArrayList;

public class MapAppSkus {
    /**
     * Play Billing's reserved static test product ID, placed first in the list.
     */
    private static final String ITEM_SKU = "android.test.purchased";

    /**
     * The references are final, but the ArrayLists themselves stay mutable.
     */
    private static final ArrayList<String> _skus;
    private static final ArrayList<String> _productSkus;

    static {
        // Callers see the IDs in the order they are added here; the series has no gaps from 7 to
        // 120.
        _skus = new ArrayList<>();
        _skus.add(ITEM_SKU);
        _skus.add("mapapp.maps.purchased.rev3.7");
        _skus.add("mapapp.maps.purchased.rev3.8");
        _skus.add("mapapp.maps.purchased.rev3.9");
        _skus.add("mapapp.maps.purchased.rev3.10");
        _skus.add("mapapp.maps.purchased.rev3.11");
        _skus.add("mapapp.maps.purchased.rev3.12");
        _skus.add("mapapp.maps.purchased.rev3.13");
        _skus.add("mapapp.maps.purchased.rev3.14");
        _skus.add("mapapp.maps.purchased.rev3.15");
        _skus.add("mapapp.maps.purchased.rev3.16");
        _skus.add("mapapp.maps.purchased.rev3.17");
        _skus.add("mapapp.maps.purchased.rev3.18");
        _skus.add("mapapp.maps.purchased.rev3.19");
        _skus.add("mapapp.maps.purchased.rev3.20");
        _skus.add("mapapp.maps.purchased.rev3.21");
        _skus.add("mapapp.maps.purchased.rev3.22");
        _skus.add("mapapp.maps.purchased.rev3.23");
        _skus.add("mapapp.maps.purchased.rev3.24");
        _skus.add("mapapp.maps.purchased.rev3.25");
        _skus.add("mapapp.maps.purchased.rev3.26");
        _skus.add("mapapp.maps.purchased.rev3.27");
        _skus.add("mapapp.maps.purchased.rev3.28");
        _skus.add("mapapp.maps.purchased.rev3.29");
        _skus.add("mapapp.maps.purchased.rev3.30");
        _skus.add("mapapp.maps.purchased.rev3.31");
        _skus.add("mapapp.maps.purchased.rev3.32");
        _skus.add("mapapp.maps.purchased.rev3.33");
        _skus.add("mapapp.maps.purchased.rev3.34");
        _skus.add("mapapp.maps.purchased.rev3.35");
        _skus.add("mapapp.maps.purchased.rev3.36");
        _skus.add("mapapp.maps.purchased.rev3.37");
        _skus.add("mapapp.maps.purchased.rev3.38");
        _skus.add("mapapp.maps.purchased.rev3.39");
        _skus.add("mapapp.maps.purchased.rev3.40");
        _skus.add("mapapp.maps.purchased.rev3.41");
        _skus.add("mapapp.maps.purchased.rev3.42");
        _skus.add("mapapp.maps.purchased.rev3.43");
        _skus.add("mapapp.maps.purchased.rev3.44");
        _skus.add("mapapp.maps.purchased.rev3.45");
        _skus.add("mapapp.maps.purchased.rev3.46");
        _skus.add("mapapp.maps.purchased.rev3.47");
        _skus.add("mapapp.maps.purchased.rev3.48");
        _skus.add("mapapp.maps.purchased.rev3.49");
        _skus.add("mapapp.maps.purchased.rev3.50");
        _skus.add("mapapp.maps.purchased.rev3.51");
        _skus.add("mapapp.maps.purchased.rev3.52");
        _skus.add("mapapp.maps.purchased.rev3.53");
        _skus.add("mapapp.maps.purchased.rev3.54");
        _skus.add("mapapp.maps.purchased.rev3.55");
        _skus.add("mapapp.maps.purchased.rev3.56");
        _skus.add("mapapp.maps.purchased.rev3.57");
        _skus.add("mapapp.maps.purchased.rev3.58");
        _skus.add("mapapp.maps.purchased.rev3.59");
        _skus.add("mapapp.maps.purchased.rev3.60");
        _skus.add("mapapp.maps.purchased.rev3.61");
        _skus.add("mapapp.maps.purchased.rev3.62");
        _skus.add("mapapp.maps.purchased.rev3.63");
        _skus.add("mapapp.maps.purchased.rev3.64");
        _skus.add("mapapp.maps.purchased.rev3.65");
        _skus.add("mapapp.maps.purchased.rev3.66");
        _skus.add("mapapp.maps.purchased.rev3.67");
        _skus.add("mapapp.maps.purchased.rev3.68");
        _skus.add("mapapp.maps.purchased.rev3.69");
        _skus.add("mapapp.maps.purchased.rev3.70");
        _skus.add("mapapp.maps.purchased.rev3.71");
        _skus.add("mapapp.maps.purchased.rev3.72");
        _skus.add("mapapp.maps.purchased.rev3.73");
        _skus.add("mapapp.maps.purchased.rev3.74");
        _skus.add("mapapp.maps.purchased.rev3.75");
        _skus.add("mapapp.maps.purchased.rev3.76");
        _skus.add("mapapp.maps.purchased.rev3.77");
        _skus.add("mapapp.maps.purchased.rev3.78");
        _skus.add("mapapp.maps.purchased.rev3.79");
        _skus.add("mapapp.maps.purchased.rev3.80");
        _skus.add("mapapp.maps.purchased.rev3.81");
        _skus.add("mapapp.maps.purchased.rev3.82");
        _skus.add("mapapp.maps.purchased.rev3.83");
        _skus.add("mapapp.maps.purchased.rev3.84");
        _skus.add("mapapp.maps.purchased.rev3.85");
        _skus.add("mapapp.maps.purchased.rev3.86");
        _skus.add("mapapp.maps.purchased.rev3.87");
        _skus.add("mapapp.maps.purchased.rev3.88");
        _skus.add("mapapp.maps.purchased.rev3.89");
        _skus.add("mapapp.maps.purchased.rev3.90");
        _skus.add("mapapp.maps.purchased.rev3.91");
        _skus.add("mapapp.maps.purchased.rev3.92");
        _skus.add("mapapp.maps.purchased.rev3.93");
        _skus.add("mapapp.maps.purchased.rev3.94");
        _skus.add("mapapp.maps.purchased.rev3.95");
        _skus.add("mapapp.maps.purchased.rev3.96");
        _skus.add("mapapp.maps.purchased.rev3.97");
        _skus.add("mapapp.maps.purchased.rev3.98");
        _skus.add("mapapp.maps.purchased.rev3.99");
        _skus.add("mapapp.maps.purchased.rev3.100");
        _skus.add("mapapp.maps.purchased.rev3.101");
        _skus.add("mapapp.maps.purchased.rev3.102");
        _skus.add("mapapp.maps.purchased.rev3.103");
        _skus.add("mapapp.maps.purchased.rev3.104");
        _skus.add("mapapp.maps.purchased.rev3.105");
        _skus.add("mapapp.maps.purchased.rev3.106");
        _skus.add("mapapp.maps.purchased.rev3.107");
        _skus.add("mapapp.maps.purchased.rev3.108");
        _skus.add("mapapp.maps.purchased.rev3.109");
        _skus.add("mapapp.maps.purchased.rev3.110");
        _skus.add("mapapp.maps.purchased.rev3.111");
        _skus.add("mapapp.maps.purchased.rev3.112");
        _skus.add("mapapp.maps.purchased.rev3.113");
        _skus.add("mapapp.maps.purchased.rev3.114");
        _skus.add("mapapp.maps.purchased.rev3.115");
        _skus.add("mapapp.maps.purchased.rev3.116");
        _skus.add("mapapp.maps.purchased.rev3.117");
        _skus.add("mapapp.maps.purchased.rev3.118");
        _skus.add("mapapp.maps.purchased.rev3.119");
        // Last ID in the series; an ID added after this line keeps the ascending order.
        _skus.add("mapapp.maps.purchased.rev3.120");

        // Credit IDs, distinguished only by their trailing number: 1, 5, 10 and 100.
        _productSkus = new ArrayList<>();
        _productSkus.add("mapapp.maps.purchased.credit.1");
        _productSkus.add("mapapp.maps.purchased.credit.5");
        _productSkus.add("mapapp.maps.purchased.credit.10");
        _productSkus.add("mapapp.maps.purchased.credit.100");
    }

    /**
     * Returns the shared list, not a copy, so a caller that adds or removes entries changes it for
     * every other caller.
     */
    public static ArrayList<String> getProductSkus() {
        return _productSkus;
    }

    /**
     * Same sharing as getProductSkus: a change made by one caller is seen by all of them.
     */
    public static ArrayList<String> getSkus() {
        return _skus;
    }
}
