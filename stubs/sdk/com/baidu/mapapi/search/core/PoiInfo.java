// Stand-in for the Baidu POI search: one place found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String province;
    public String city;
    public String area;
    public String address;
    public LatLng location;
}
