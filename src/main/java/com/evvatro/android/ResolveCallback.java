/*
 * When content arrives, asks the activity's fragment registry for a fragment matching the
 * content's id and type, then navigates to it with the stored target. Null content or no matching
 * fragment does nothing.
 */
package com.evvatro.android;

import com.evvatro.android.content.ContentEntry;
import com.evvatro.android.content.ResultCallback;
import com.evvatro.android.model.TaggedValue;
import com.evvatro.android.fragments.ContentFragment;

class ResolveCallback implements ResultCallback<ContentEntry<Object>> {

	final MainActivity activity;
	final TaggedValue target;
	
	ResolveCallback(MainActivity activity, TaggedValue target) {
		this.activity = activity;
		this.target = target;
	}
	
	@Override
	public void onResult(ContentEntry<Object> content) {
		if (content != null) {
			ContentFragment resolved = activity.getFragmentRegistry().resolve(content.getId(), content.getType());
			if (resolved != null) {
				activity.navigateTo(target, resolved);
			}
		}
	}
	
}
