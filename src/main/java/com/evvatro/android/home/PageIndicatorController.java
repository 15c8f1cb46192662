/*
 * Builds and drives the numbered page indicators for the home carousel, plus a title that follows
 * the selected number. The constructor reads colors, sets the panel's margins and fills the
 * indicator panel, reusing children already of the right type; selectPage then recolors the old
 * and new indicators and slides the title panel to line up with the new one. When a layout is
 * pending, the selection is held in pendingPage and a layout listener is registered instead.
 * Clicks on an indicator are reported to the PageSelectionListener as the page index.
 */
package com.evvatro.android.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvatro.android.MainActivity;
import com.evvatro.android.R;
import com.evvatro.android.TheApp;
import com.evvatro.android.json.GenericSummaryModule;
import com.evvatro.android.views.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PageIndicatorController implements View.OnClickListener {

    /**
     * Delimiter height is the screen height divided by this: 1920 px gives 1920 / 47 = 40 px after
     * integer division.
     */
    private final int indicatorHeightDivisor = 47;

    private final int indicatorPadding = 12;

    private final int transitionDuration = 500;

    private final int indicatorSize = 60;

    private final int defaultSelection = 1;

    private final Activity activity;

    private final int backgroundSelectedColor;
    private final int textSelectedColor;
    private final int backgroundUnselectedColor;
    private final int textUnselectedColor;
    private final ArrayList<PageIndicatorView> indicators = new ArrayList<PageIndicatorView>();
    final ViewGroup container;
    private final List<GenericSummaryModule> pages;
    private PageSelectionListener listener;
    /**
     * -1 means nothing is selected yet, so the first update has no previous indicator to reset.
     */
    private int selectedPage = -1;
    /**
     * Latest selection deferred until the next layout, or -1 when none is waiting.
     */
    int pendingPage = -1;

    private TextView titleView;

    private ViewGroup titlePanel;

    public PageIndicatorController(final Activity activity,
                                   final ViewGroup indicatorContainer,
                                   final List<GenericSummaryModule> pages) {

        this.container = indicatorContainer;
        this.pages = pages;
        this.activity = activity;

        Resources resources = activity.getResources();

        textSelectedColor = resources.getColor(R.color.home_page_indicator_text_selected);
        backgroundSelectedColor = resources.getColor(R.color.home_page_indicator_background_selected);

        textUnselectedColor = resources.getColor(R.color.home_page_indicator_text_unselected);
        backgroundUnselectedColor = resources.getColor(R.color.home_page_indicator_background_unselected);

        buildIndicators();
    }

    private void applyMargins() {

        Resources resources = activity.getResources();

        int topPadding = resources.getDimensionPixelSize(R.dimen.top_bar_padding_top);
        int availHeight = resources.getDimensionPixelSize(R.dimen.top_bar_height) + topPadding;

        LinearLayout panel = (LinearLayout) container.findViewById(R.id.home_carousel_page_indicator_panel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();

        int topMargin = (int) activity.getResources().getDimension(R.dimen.test);
        // The bottom margin is taken from the activity's carouselTop, so the activity must be a
        // MainActivity or this cast fails.
        int bottomMargin = ((MainActivity) activity).carouselTop;
        int rightMargin = 0;

        // Only the left margin from the layout is kept; top and bottom come from resources and the
        // activity, and right is forced to 0.
        int leftMargin = params.leftMargin;

        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    final void updateSelection(int newSelection, boolean immediate) {

        // Selecting the page already shown returns at once, leaving any deferred selection
        // untouched.
        if (selectedPage != newSelection) {

            // While the container waits for layout, view positions are stale, so the selection is
            // deferred unless the caller forces it.
            if (!immediate && container.isLayoutRequested()) {

                int originalNewSelection = pendingPage;
                pendingPage = newSelection;

                // Only the first deferral registers a listener; later ones just replace
                // pendingPage, so the newest request wins.
                if (originalNewSelection < 0) {

                    container.addOnLayoutChangeListener(new PendingSelectionLayoutListener(this));
                }

            } else {

                if (selectedPage >= 0) {

                    PageIndicatorView view = indicators.get(selectedPage);

                    view.setTextColor(textUnselectedColor);
                    view.setCircleColor(backgroundUnselectedColor);
                }

                PageIndicatorView view = indicators.get(newSelection);

                view.setTextColor(textSelectedColor);
                view.setCircleColor(backgroundSelectedColor);

                selectedPage = newSelection;

                int textBaseline = titleView.getBaseline();

                // Moves the title so its baseline meets the indicator's: indicator top 200 with
                // baseline 30 gives 230; title baseline 20, title top 10 and panel top 100 give
                // 130, so the panel is shifted down 100.
                float offset = view.getBaseline() + view.getTop() - textBaseline - titleView.getTop() - titlePanel.getTop();

                titlePanel.setTranslationY(offset);

                titleView.setText(pages.get(selectedPage).getTitle());
            }
        }
    }

    private void buildIndicators() {
        // Rebuilding starts from an empty list but keeps the panel's existing children, which are
        // reused below.
        indicators.clear();

        LayoutInflater inflater = activity.getLayoutInflater();

        applyMargins();

        ViewGroup panel = (ViewGroup) container.findViewById(R.id.home_carousel_page_indicators);

        final int indicatorCount = pages.size();

        for (int i = 0; i < indicatorCount; i++) {
            // Panel children alternate: indicator i sits at index 2i+1 and its following delimiter
            // at 2i+2, so three pages use 1, 3 and 5 with delimiters at 2 and 4.
            View testChildView = panel.getChildAt(i * 2 + 1);

            final PageIndicatorView pageIndicator;

            int indicatorIndex = i * 2 + 1;

            if (! (testChildView instanceof PageIndicatorView)) {
                pageIndicator = (PageIndicatorView) inflater.inflate(R.layout.home_pager_indicator_page_number,
                        panel, false);
                panel.addView(pageIndicator, indicatorIndex);
            } else {
                pageIndicator = (PageIndicatorView) testChildView;
            }

            indicators.add(pageIndicator);

            // The tag is the zero-based page index that onClick reports.
            pageIndicator.setTag(i);
            pageIndicator.setOnClickListener(this);

            // Formatted page count, so 1 comes out as 01
            pageIndicator.setText(String.format("%02d", indicators.size()));

            int delimiterIndex = indicatorIndex + 1;

            // No delimiter follows the last indicator.
            if (i != indicatorCount - 1) {
                testChildView = panel.getChildAt(delimiterIndex);

                // A new delimiter is inserted when the slot holds another kind of view or the
                // last-delimiter view, which is pushed one place right.
                if (!(testChildView instanceof RelativeLayout) ||
                        testChildView.getId() == R.id.home_carousel_page_indicator_last_delimiter) {
                    View verticalDelimiter = inflater.inflate(
                            R.layout.home_pager_indicator_vertical_delimiter, panel, false);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            verticalDelimiter.getContext().getResources().getDimensionPixelSize(R.dimen.home_page_indicator_vertical_delimiter_width),
                            TheApp.getScreenHeight(verticalDelimiter.getContext()) / indicatorHeightDivisor);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;

                    verticalDelimiter.setLayoutParams(lp);

                    panel.addView(verticalDelimiter, delimiterIndex);
                }
            }
        }

        titlePanel = (ViewGroup) container.findViewById(R.id.home_carousel_page_indicator_title_panel);

        titleView = ((TextView) titlePanel.findViewById(R.id.home_carousel_page_indicator_title));

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "HelveticaNeueLTStd-MdCn.otf");
        titleView.setTypeface(tf);

        float textSize = activity.getResources().getDimension(R.dimen.home_page_indicator_page_number_text_size);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void selectPage(int position) {

        updateSelection(position, false);
    }

    public void setListener(PageSelectionListener listener) {

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            // The index from the tag is zero-based, one less than the label shown.
            int index = (Integer) v.getTag();
            listener.onPageSelected(index);
        }
    }
}
