package com.evvatro.android.views;

/**
 * Listener for page selection, scrolling and scroll state changes.
 */
public interface PageChangeListener {
	/**
	 * Receives the newly selected page index. The other callbacks report scroll offsets and scroll
	 * state.
	 */
	public void onPageSelected(int newPosition);
	
	/**
     * Called when the current page is scrolled.
     *
     * @param position Position index of the page.
     * @param positionOffset Offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Called when the scroll state changes.
     *
     * @param state The new scroll state.
     */
    public void onPageScrollStateChanged(int state);
}
