// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served): the address parts of a place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province, city, district, street, streetNumber;
    }

    private final AddressComponent detail = new AddressComponent();

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
