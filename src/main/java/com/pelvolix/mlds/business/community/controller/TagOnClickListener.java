package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import java.util.Map;

/**
 * What a screen with a tag panel (TagController) provides and is told: where the tags come from,
 * which tag was tapped, and that the panel's background was tapped to close it.
 */
public interface TagOnClickListener {

	/** A tag was tapped; data is its CommunityTagBean. */
	void onClick(View v, Object data);

	/** The panel's background was tapped, which closes the panel. */
	void onParentClick(View v);

	/** Address of the tag list. */
	String requestTagDir();

	/** Parameters of the tag list request. */
	Map<String, Object> requestTagParams();
}
