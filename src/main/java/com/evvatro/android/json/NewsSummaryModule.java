/*
 * Summary module with a small image, a list of social Media items and a flag saying whether the
 * first card uses an action.
 */
package com.evvatro.android.json;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class NewsSummaryModule extends SummaryModule implements Serializable {
	private String smallImage;
    private List<Media> socialContent;
    private boolean useActionForFirstCard;
    
    /**
     * Overrides SummaryModule's accessor to return this module's own smallImage field.
     */
    @Override
    public String getSmallImage() {
        return smallImage;
    }
    public List<Media> getSocialContent() {
        return socialContent==null ? Collections.<Media>emptyList() : socialContent;
    }
    
    public boolean isUseActionForFirstCard() { return useActionForFirstCard; }
}
