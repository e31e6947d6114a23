/*
 * Callbacks the map sends out: taps on a point of interest, taps elsewhere, long presses at a
 * point, and finished route calculations.
 */
package com.prirara.map.widget;

import android.graphics.PointF;

import com.prirara.map.util.PoiData;

public interface onMapListener {
    //地图点击 事件
    void onPoiClick ( PoiData poiData);
    //新路线计算完成
    void onNewRouteCalculated(boolean routeFound);
    //点击其他地方 回调
    void onNothingClick ();

    //长按地图某一位置
    void onLongPress(PointF pointf);
}
