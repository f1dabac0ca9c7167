/*
 * Holds the string names of two custom Android permissions as constants, so code can reference
 * them without repeating literal strings.
 */
package com.dornemex.fdc.bi.vanke_bi;

public final class Manifest {
    public static final class permission {
        /**
         * 百度定位服务权限
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /**
         * 地图接收权限自定义标识
         */
        public static final String MAPS_RECEIVE="com.dornemex.fdc.bi.search.ui.MAPS_RECEIVE";
    }
}
