/*
 * Holds one map marker for the Google Maps clustering utility: its position, title, snippet and
 * the BaseVo it was built from.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.vo;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

public class MarkerItem implements ClusterItem {
	/**
	 * Set only by the constructor; with no setter, an item's position cannot change after it is
	 * created.
	 */
	private LatLng position;
	private String title;
	private String snippet;
	private BaseVo vo;

	public MarkerItem(LatLng position, String sTitle, String sSnippet, BaseVo vo) {
		this.position = position;
		this.title = sTitle;
		this.snippet = sSnippet;
		this.vo = vo;
	}

	@Override
	public LatLng getPosition() {
		return this.position;
	}

	@Override
	public String getSnippet() {
		return this.snippet;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * Returns the object given at construction or the last setVo, so a marker can be mapped back
	 * to its data.
	 */
	public BaseVo getVo() {
		return this.vo;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVo(BaseVo vo) {
		this.vo = vo;
	}
}
