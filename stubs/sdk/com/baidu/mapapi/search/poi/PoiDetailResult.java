// Stand-in for the Baidu POI search: a place detail result (no detail search here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
