/*
 * Stand-in for the Baidu map SDK's MKGeneralListener: the callback the engine reports network
 * and key (permission) problems to. The stand-in engine never reports any.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
