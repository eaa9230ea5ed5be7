/*
 * Data holder for a client's profile, map parts and discount, kept in public fields. The
 * no-argument constructor leaves every field at its default. The four-argument one leaves
 * DisplayName, Email and PhotoUrl null.
 */
package com.norderen.android.mapapp.purchase;

import com.norderen.android.mapapp.purchase.datacontract.MapPartDto;

import java.util.Arrays;

/**
 * Information about the client.
 */
@SuppressWarnings("unused")
public class ClientInfo {
    public String DisplayName;

    public String Email;

    public String PhotoUrl;

    public MapPartDto[] MapParts;

    public double Discount;

    public String DiscountText;

    public String Alias;

    public ClientInfo(){}

    public ClientInfo(MapPartDto[] mapParts, double discount, String discountText, String alias) {
        MapParts = mapParts;
        Discount = discount;
        DiscountText = discountText;
        Alias = alias;
    }

    @Override
    public String toString() {
        // Shows only the map parts, display name and email; the photo, discount and alias are left
        // out.
        return "ClientInfo{" +
                "MapParts=" + Arrays.toString(MapParts) +
                ", DisplayName='" + DisplayName + '\'' +
                ", Email='" + Email + '\'' +
                '}';
    }
}
