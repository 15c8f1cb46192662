package com.evvatro.android;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;
import java.util.regex.Pattern;

public class PlayStoreIntents {

	private static final Pattern playStorePattern = Pattern.compile(
			"https?://play.google.com/.+"
			, Pattern.CASE_INSENSITIVE);
	
	public static Intent buildPlayStoreIntent(PackageManager packageManager, String url) {
		Intent intent = null;
		
		if (url != null) {
			
			if (playStorePattern.matcher(url).matches()) {
				
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent, 0);
				if (resolvedActivities != null && !resolvedActivities.isEmpty()) {
					// Check for likely candidates and be sure we open the intent with the Google Play Store
					for (ResolveInfo resolved : resolvedActivities) {
						if (resolved.activityInfo != null) {
							if ("com.android.vending".equals(resolved.activityInfo.packageName)) {
								// Setting the component makes the intent explicit, so the Play
								// Store app opens it directly; if that package is not among the
								// results, the intent stays implicit.
								intent.setComponent(new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name));
								break; // Found
							}
						}
					}
				} else {
					throw new ActivityNotFoundException("");
				}
				
			} else if (url.startsWith("market://")) {

				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent, 0);
				if (resolvedActivities == null || resolvedActivities.isEmpty()) {
					throw new ActivityNotFoundException("");
				}
				
			}
			
		}
		
		return intent;
	}
	
}
