/*
 * Turns either a URL or an id and module type into a ContentFragment by asking a fixed list of
 * handlers in order and taking the first non-null result; null means that no handler matched.
 */
package com.evvatro.android;

import com.evvatro.android.fragments.ContentFragment;
import com.evvatro.android.modules.BehindTheScenesHandler;
import com.evvatro.android.modules.CharacterHandler;
import com.evvatro.android.modules.HomeModuleHandler;
import com.evvatro.android.modules.MagazineHandler;
import com.evvatro.android.modules.ModuleHandler;
import com.evvatro.android.modules.NewsSocialHandler;
import com.evvatro.android.modules.PhotoGalleryHandler;
import com.evvatro.android.modules.ShareToUnlockHandler;
import com.evvatro.android.modules.StoreHandler;
import com.evvatro.android.modules.TrailersSummaryHandler;
import com.evvatro.android.modules.VideoHandler;
import com.evvatro.android.modules.WebPageHandler;

import java.util.ArrayList;
import java.util.List;

public class ModuleResolver {

	private List<ModuleHandler> handlers = new ArrayList<ModuleHandler>();

	/**
	 * The first match wins, so order matters; the module types these handlers accept do not
	 * overlap, so on the id route each listed type reaches exactly one handler.
	 */
	public ModuleResolver() {

		handlers.add(new ShareToUnlockHandler());
		handlers.add(new HomeModuleHandler());
		handlers.add(new NewsSocialHandler());
		handlers.add(new WebPageHandler());
		handlers.add(new TrailersSummaryHandler());
		handlers.add(new StoreHandler());
		handlers.add(new BehindTheScenesHandler());
		handlers.add(new CharacterHandler());
		handlers.add(new VideoHandler());
		handlers.add(new PhotoGalleryHandler());
		handlers.add(new MagazineHandler());

	}

	/**
	 * Only handlers that override resolveUrl can match here, and of these handlers only
	 * WebPageHandler does so.
	 */
	public ContentFragment resolve(String url) {
		ContentFragment matched = null;
		for (ModuleHandler handler : handlers) {
			matched = handler.resolveUrl(url);
			if (matched != null) {
				break;
			}
		}
		return matched;
	}

	/**
	 * Example: moduleName "Video" gets null from the first eight handlers, then VideoHandler
	 * returns VideoModule.newInstance(id).
	 */
	public ContentFragment resolve(String id, String moduleName) {

		ContentFragment matched = null;

		for (ModuleHandler handler : handlers) {
			matched = handler.resolve(id, moduleName);
			if (matched != null) {
				break;
			}
		}

		return matched;

	}

}
