/*
 * Builds a horizontal row of tab headers from a list of TabItem labels and tags. Clicks and
 * selectTab go through deselectAll and then HeaderView.select, which recolours the text and
 * reports the tab's index and current tag to the OnSelectListener given to setTabs. Tab size, text
 * size and typeface come from TableListView style attributes, with dimension resources and the
 * font name "aardvark" as fallbacks. With exactly one tab, clicks and selectTab are ignored.
 */
package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;

import unnamed.FontLibrary;
import unnamed.ResourceIds;

/**
 * A simple header list that keeps track of the currently selected
 * {@link jp.talveren.rpgplus.common.ui.TabsView.HeaderView}.
 */
public class TabsView extends LinearLayout implements View.OnClickListener {

    /**
     * True blocks onClick and selectTab; setTabs sets it from the tab count, overriding any
     * earlier setSingleTab.
     */
    public boolean singleTab = false;

    /**
     * Pixel value from getDimension; HeaderView applies it with COMPLEX_UNIT_PX so it is not
     * scaled a second time.
     */
    public float   tabTextSize;
    public String  typefaceName;
    public int     tabWidth;
    public int     tabHeight;

    public interface OnSelectListener {
        public void onSelect(int index, Object tag);
    }

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray style = context.obtainStyledAttributes(attrs, net.gree.uilib.R.styleable.TableListView);

        if(style != null) {

            // Uses default if attribute wasn't set
            tabTextSize = style.getDimension(ResourceIds.getStyleable("TableListView_headerTextSize"),
                    getResources().getDimension(ResourceIds.getDimen("pixel_8dp")));
            typefaceName = style.getString(ResourceIds.getStyleable("TableListView_headerTypeface"));
            // A missing or empty attribute falls back to the same font name the no-style branch
            // uses.
            if(TextUtils.isEmpty(typefaceName)) typefaceName = "aardvark";

            tabWidth = style.getDimensionPixelSize(ResourceIds.getStyleable("TableListView_headerWidth"),
                    getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_70dp")));
            tabHeight = style.getDimensionPixelSize(ResourceIds.getStyleable("TableListView_headerHeight"),
                    getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_30dp")));
            // The TypedArray is recycled only after all reads are done.
            style.recycle();
        }
        else {
            // Uses defaults if no attributes are set
            tabTextSize = getResources().getDimension(ResourceIds.getDimen("pixel_8dp"));
            typefaceName = "aardvark";

            tabWidth = getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_70dp"));
            tabHeight = getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_30dp"));
        }
    }

    /**
     * Every child is cast to HeaderView, so only HeaderViews may be added to this layout; setTabs
     * keeps to that by removing all children first.
     */
    public final void deselectAll() {
        // Unselect the currently selected header.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            HeaderView header = (HeaderView) getChildAt(i);
            if (header != null && header.isSelected())
                header.deselect();
        }
    }

    @Override
    public void onClick(View v) {

        if (singleTab) {
            return;
        }

        final HeaderView header = (HeaderView) v;

        // Clicking the tab that is already selected does nothing, so the listener is not called
        // again for it.
        if (header.isSelected())
            return;

        deselectAll();

        header.select();

    }

    public void setSingleTab(boolean visible) {
        singleTab = visible;
    }

    public void setTabs(List<TabItem> tabs, OnSelectListener selectListener) {

        // A null or empty list leaves the current tabs and singleTab unchanged.
        if (tabs == null || tabs.isEmpty())
            return;

        removeAllViews();

        int count = tabs.size();
        singleTab = (count == 1);

        for (int i = 0; i < count; i++) {
            TabItem item = tabs.get(i);
            HeaderView headerView = new HeaderView(i, getContext(), selectListener);

            // The background follows position: three tabs get left, center and right, two tabs get
            // left and right, and a single tab uses center.
            int drawable = ResourceIds.getDrawable("tabstore_center");

            if (!singleTab) {
                if (i == 0)
                    drawable = ResourceIds.getDrawable("tabstore_left");
                else if (i == (count - 1))
                    drawable = ResourceIds.getDrawable("tabstore_right");
            }

            // LayoutParams here resolves to LinearLayout's, so each tab gets the fixed tabWidth by
            // tabHeight.
            headerView.setLayoutParams(new LayoutParams(tabWidth, tabHeight));
            headerView.setBackgroundResource(drawable);
            headerView.setText(item.label);
            headerView.setTextColor(getResources().getColor(R.color.white));
            headerView.setTextSize(tabTextSize);
            headerView.setTag(item.tag);
            headerView.setGravity(Gravity.CENTER);
            headerView.setOnClickListener(this);

            // Try to set the typeface
            Typeface tf = FontLibrary.getFont(typefaceName);

            // When the font is not found, the TextView keeps its default typeface.
            if(tf != null) {
                headerView.setTypeface(tf);
            }
            else {
                TabsView.class.getSimpleName();
                String message = "Typeface '" + typefaceName + "' not found";
            }

            addView(headerView);
        }
    }

    /**
     * setTabs selects no tab, so the first selection and the first listener call come from a click
     * or this method. An out-of-range index gets null from getChildAt and is ignored.
     */
    public void selectTab(int index) {

        if (singleTab)
            return;

        HeaderView view = (HeaderView) this.getChildAt(index);
        if (view != null && !view.isSelected()) {
            deselectAll();
            view.select();
        }
    }

    public void setTabText(int index, String text) {

        HeaderView child = (HeaderView) this.getChildAt(index);
        if (child != null)
            HeaderView.getTextView(child).setText(text);
    }

    public void setTabTag(int index, Object tag) {

        // Changing the tag changes what select reports to the listener for this tab.
        HeaderView child = (HeaderView) this.getChildAt(index);
        if (child != null)
            child.setTag(tag);
    }

    public static class TabItem {
        public String label;
        public Object tag;

        public TabItem(String label, Object tag) {
            this.label = label;
            this.tag = tag;
        }
    }

    /**
     * A RelativeLayout holding a single centred TextView; the text setters forward to it.
     */
    public static class HeaderView extends RelativeLayout {

        public final TextView textView;
        public final OnSelectListener listener;
        /**
         * Position given by setTabs, reported to the listener as is.
         */
        public final int index;

        public static TextView getTextView(HeaderView headerView) {
            return headerView.textView;
        }

        public HeaderView(int index, Context context, OnSelectListener listener) {
            super(context);
            this.index = index;
            this.listener = listener;

            textView = new TextView(context);
            addView(textView);

            // addView has already given the TextView default RelativeLayout params, which are
            // adjusted here.
            LayoutParams lp = (LayoutParams) textView.getLayoutParams();

            if(lp != null) {
                // Center the text and add slight spacing to the left and right
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                int spacing = (int) getResources().getDimension(ResourceIds.getDimen("pixel_2dp"));
                lp.setMargins(spacing, 0, spacing, 0);
            }

            textView.setLayoutParams(lp);
            textView.setId(android.R.id.title);
            textView.setSingleLine();
            textView.setEllipsize(null);
            textView.setTextColor(getResources().getColor(R.color.white));
        }

        /**
         * Unlike select, deselecting does not notify the listener.
         */
        public void deselect() {
            setSelected(false);
            setTextColor(getResources().getColor(R.color.white));
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }

        public void setTextSize(float textSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        public void setTypeface(Typeface typeface) {
            textView.setTypeface(typeface);
        }

        /**
         * The tag is read when select is called, so setTabTag after creation changes what the
         * listener receives.
         */
        public void select() {
            setSelected(true);
            setTextColor(getResources().getColor(R.color.sand));

            //Notify OnSelectListener
            if (listener != null)
                listener.onSelect(index, getTag());
        }
    }
}
