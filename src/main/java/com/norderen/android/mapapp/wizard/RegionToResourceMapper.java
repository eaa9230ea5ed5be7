/*
 * Translates a lowercase three-letter region ISO code into Android resource IDs: a flag drawable,
 * a country name string, a raw license text and a splash string. All four lookups accept the same
 * five codes. Any other value, including a different case such as "SWE", throws
 * IllegalArgumentException naming the code, and a null code throws NullPointerException from the
 * string switch. For example, "dnk" gives R.drawable.dnk, R.string.country_denmark,
 * R.raw.license_text_denmark and R.string.splash_map_source_dnk.
 */
package com.norderen.android.mapapp.wizard;

import com.norderen.android.mapapp.R;

public class RegionToResourceMapper {
    /**
     * A new region needs a case in each of the four methods, or callers will throw for it.
     */
    public static int getFlagResource(String iso) {
        switch (iso) {
            case "swe":
                return R.drawable.swe;
            case "fin":
                return R.drawable.fin;
            case "nor":
                return R.drawable.nor;
            case "dnk":
                return R.drawable.dnk;
            case "esp":
                return R.drawable.esp;
            default:
                throw new IllegalArgumentException("No matching resource. Requested resource was " + iso);
        }
    }

    public static int getNameResource(String iso) {
        switch (iso) {
            case "swe":
                return R.string.country_sweden;
            case "fin":
                return R.string.country_finland;
            case "nor":
                return R.string.country_norway;
            case "dnk":
                return R.string.country_denmark;
            case "esp":
                return R.string.country_spain;
            default:
                throw new IllegalArgumentException("No matching resource. Requested resource was " + iso);
        }
    }

    /**
     * Returns a raw resource ID, which LicenseAgreementFragment opens with openRawResource and
     * reads as UTF-8.
     */
    public static int getLicenseResource(String iso) {
        switch (iso) {
            case "swe":
                return R.raw.license_text_sweden;
            case "fin":
                return R.raw.license_text_finland;
            case "nor":
                return R.raw.license_text_norway;
            case "dnk":
                return R.raw.license_text_denmark;
            case "esp":
                return R.raw.license_text_spain;
            default:
                throw new IllegalArgumentException("No matching resource. Requested resource was " + iso);
        }
    }

    public static int getShortLicenseTextResource(String iso) {
        switch (iso) {
            case "swe":
                return R.string.splash_map_source_swe;
            case "fin":
                return R.string.splash_map_source_fin;
            case "nor":
                return R.string.splash_map_source_nor;
            case "dnk":
                return R.string.splash_map_source_dnk;
            case "esp":
                return R.string.splash_map_source_esp;
            default:
                throw new IllegalArgumentException("No matching resource. Requested resource was " + iso);
        }
    }
}
