/*
 * Returns VideoModule.newInstance(id) when moduleType is exactly "Video" or "ThreeSixtyVideo";
 * this handler sets no tags, so passing the id to matchesTag never changes the result.
 */
package com.evvatro.android.modules;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.fragments.VideoModule;

public class VideoHandler extends ModuleHandler {
	
	public VideoHandler() {
		super(new String[] { "Video", "ThreeSixtyVideo" });
	}
	
	@Override
	public ContentFragment resolve(String id, String moduleType) {

		VideoModule fragment = null;
		
		if (matchesTag(id, moduleType)) {

			fragment = VideoModule.newInstance(id);
			
		}
		
		return fragment;
		
	}

}
