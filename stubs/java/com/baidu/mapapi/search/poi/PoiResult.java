// Stand-in for the Baidu search SDK (not served): result of a nearby search (only named as a callback type).
package com.baidu.mapapi.search.poi;

public class PoiResult {
}
