/*
 * Returns a new TrailersSummaryModule only when moduleType equals "TrailersSummaryModule" exactly,
 * and null otherwise; matchesTag receives null as the id, so the id never affects the match.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.trailers.TrailersSummaryModule;

public class TrailersSummaryHandler extends ModuleHandler {

	public TrailersSummaryHandler() {
		super(new String[] { "TrailersSummaryModule" } );
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {

		ContentFragment fragment = null;
		
		if (matchesTag(null, moduleType)) {

			fragment = new TrailersSummaryModule();
			
		}
		
		return fragment;
		
	}

}
