/*
 * Builds a vertical view whose only child is a horizontal row of tabs, one per label, sized by
 * weights read from XML attributes. Each tab is a HeaderView that shows its label in white at a
 * fixed pixel size, in a custom typeface when that font loads. A map from label text to tab
 * position lets setComparatorWithCallback find a tab from a string resource and attach a click
 * handler. Tapping that tab re-sorts the adapter given to setAdapter and then runs the callback,
 * so setAdapter must be called before any tap.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.modernwar.R;

import jp.talveren.rpgplus.common.Callback;
import jp.talveren.rpgplus.kingofthehill.model.ItemContainer;

import unnamed.FontLoader;
import unnamed.ItemSelectAdapter;

public class TabsView extends LinearLayout {
    final CharSequence[] labels;
    private final LinearLayout tabRow;
    /**
     * Maps label text to tab position; with duplicate labels the later tab wins, so only that tab
     * can get a click handler.
     */
    private final Map<String, Integer> tabIndices = new HashMap<String, Integer>();
    private ItemSelectAdapter adapter;

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(LinearLayout.VERTICAL);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TableListView);
        // index 0: tab labels, index 1: tab weights
        labels = arr.getTextArray(0);
        CharSequence[] weights = arr.getTextArray(1);

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);

        // Entries beyond the shorter array are dropped: 3 labels and 2 weights give 2 tabs.
        int cellCount = Math.min(labels.length, weights.length);
        Resources res = context.getResources();
        for (int i = 0; i < cellCount; i++) {
            CharSequence label = labels[i];
            // Weights are stored as text and must parse as floats, or the constructor throws
            // NumberFormatException.
            float weight = Float.valueOf(weights[i].toString());
            HeaderView tab = new HeaderView(context);
            // Width 0 with a weight splits the row by ratio: weights 1 and 2 make the tabs one
            // third and two thirds wide.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
            int background = R.drawable.tabstore_center;
            // The first tab gets the left-end background and the last tab the right-end one; a
            // single tab gets the left one.
            if (i == 0) {
                background = R.drawable.tabstore_left;
            } else if (i == cellCount - 1) {
                background = R.drawable.tabstore_right;
            }
            tab.setBackgroundResource(background);
            tab.setLayoutParams(llp);
            tab.setText(label);
            tab.setTextColour(res.getColor(R.color.white));
            // getDimension already returns pixels, which HeaderView.setTextSize applies as raw
            // pixels.
            float tabTextSize = res.getDimension(net.gree.uilib.R.dimen.pixel_8sp);
            tab.setTextSize(tabTextSize);
            Typeface tf = FontLoader.getTypeface("vonnes");
            if (tf != null) {
                tab.setTypeface(tf);
            }
            tabRow.addView(tab);
            tabIndices.put(label.toString(), i);
        }
        arr.recycle();
        addView(tabRow);
    }

    /**
     * The list that the tabs sort.
     */
    public void setAdapter(ItemSelectAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A tap on the tab labelled by the string sorts the list with the comparator, then calls the
     * callback. A label that no tab has sets nothing.
     */
    public void setComparatorWithCallback(int labelResId, final Comparator<ItemContainer> comparator, final Callback callback) {
        // An unknown label leaves every tab unchanged, and a second call for the same label
        // replaces the earlier listener.
        final Integer index = tabIndices.get(getResources().getString(labelResId));
        if (index == null) {
            return;
        }
        tabRow.getChildAt(index).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                adapter.setComparator(comparator);
                adapter.refreshItems();
                callback.onCallback();
            }
        });
    }

    /**
     * Centers a title line in the tab and places a subtitle just right of it; the setters below
     * style only the title.
     */
    public static final class HeaderView extends RelativeLayout {
        final TextView titleView;
        final TextView subtitleView;

        public HeaderView(Context context) {
            super(context);

            titleView = new TextView(context);
            subtitleView = new TextView(context);

            this.addView(titleView);
            this.addView(subtitleView);

            // addView gave each child default RelativeLayout params, so they can be cast and given
            // rules here.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            titleView.setLayoutParams(rlp);
            // The subtitle's RIGHT_OF rule refers to this id, so the two must stay the same.
            titleView.setId(android.R.id.title);
            titleView.setSingleLine();
            titleView.setEllipsize(null);

            rlp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            rlp.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // These margins are raw pixels and are not scaled for screen density.
            rlp.topMargin = 3;
            rlp.leftMargin = 5;
            subtitleView.setLayoutParams(rlp);
        }

        public final void setText(CharSequence text) {
            titleView.setText(text);
        }

        public final void setTextColour(int colour) {
            titleView.setTextColor(colour);
        }

        public final void setTextSize(float sp) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
        }

        public final void setTypeface(Typeface tf) {
            titleView.setTypeface(tf);
        }
    }
}
