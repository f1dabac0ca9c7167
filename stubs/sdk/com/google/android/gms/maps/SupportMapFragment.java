/*
 * Stand-in for the Google Maps SDK's SupportMapFragment: a support-library fragment that shows a
 * GoogleMap. Its view is the map's plain ViewGroup; getMap gives the same map at any time, and
 * markers added before the view exists are shown once it does.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return map.createView(inflater.getContext());
	}

	@Override
	public void onDestroyView() {
		map.destroyView();
		super.onDestroyView();
	}

	/**
	 * Never null, unlike the SDK's getMap, which gives null until its map is ready.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
