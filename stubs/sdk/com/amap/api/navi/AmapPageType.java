// Stand-in for AMap's navi SDK (com.amap.api.navi), whose served jar bundles a native renderer and a throwing location client.
package com.amap.api.navi;

public enum AmapPageType { ROUTE }
