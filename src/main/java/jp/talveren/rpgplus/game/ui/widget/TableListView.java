/*
 * Builds a table widget: a row of weighted header cells, described by XML attributes, placed above
 * a ListView, where tapping a header sorts the list's adapter. The constructor makes each header
 * cell either from a per-column layout resource or as a default HeaderCell with a title and arrow.
 * It records each column name's index and registers a one-shot pre-draw listener that gives all
 * cells the same height. setAdapter must come before setInvertibleComparator, which attaches a
 * SortClickListener to the named column. Each tap flips the comparator, sorts the adapter and,
 * through updateSortArrows, shows the arrow on that column only.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.talveren.modernwar.R;

import unnamed.FontLibrary;

/**
 * This class is a TableView based on a vertically-oriented LinearLayout with a header row and sortable columns.
 * 
 */
public class TableListView extends LinearLayout {

	public final ListView listView;
	public final ViewGroup headerRow;
	/**
	 * Maps a column name to its child index in headerRow; it is the same map the constructor fills
	 * through ColumnIndexHolder.
	 */
	public final Map<String, Integer> columnIndexes;

	/**
	 * Stays null until setAdapter runs; setInvertibleComparator does nothing while it is null.
	 */
	public ArrayAdapter adapter;

	public TableListView(Context ctx) {
		this(ctx, null);
	}

	public TableListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(ctx);
		// A holder instance is needed because HeightSyncListener is an inner class of it, created
		// below with holder.new.
		ColumnIndexHolder holder = new ColumnIndexHolder();
		TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.TableListView);
		CharSequence[] names = array.getTextArray(6);
		CharSequence[] weights = array.getTextArray(11);
		CharSequence[] layouts = array.getTextArray(10);
		LinearLayout headerContainer = new LinearLayout(ctx);
		headerContainer.setOrientation(HORIZONTAL);
		// Only as many columns as both the names and the weights arrays provide are built. With 5
		// names and 4 weights, 4 columns are built and the fifth name is ignored.
		// Created without attributes (the single-argument constructor), both arrays are null and no
		// column is built.
		int columnCount = (names == null || weights == null) ? 0 : Math.min(names.length, weights.length);
		for (int i = 0; i < columnCount; i++) {
			CharSequence name = names[i];
			float weight = Float.valueOf(weights[i].toString());
			View child;
			String layout = null;
			if (layouts != null && i < layouts.length) {
				// Reduces a resource path to a bare layout name, e.g. "res/layout/header_cell.xml"
				// becomes "header_cell", so that getIdentifier can look it up.
				layout = layouts[i].toString().replaceAll("res/layout/|\\.xml", "");
			}
			int layoutId = 0;
			if((layout != null) && !"".equals(layout)) {
				layoutId = ctx.getResources().getIdentifier(layout, "layout", "jp.talveren.modernwar");
			}
			// getIdentifier returns 0 when no layout of that name exists, so a missing or unknown
			// layout falls back to the default HeaderCell.
			if (layoutId > 0) {
				child = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
			} else {
				child = new HeaderCell(getContext());
				Resources resources = ctx.getResources();
				child.setBackgroundResource(R.drawable.table_header_background);
				TextView tv = ((HeaderCell) child).title;
				tv.setText(name);
				int txtColor = resources.getColor(R.color.grey);
				tv.setTextColor(txtColor);
				// getDimension already returns scaled pixels, so the size is applied in
				// COMPLEX_UNIT_PX rather than being scaled a second time.
				float textSize = resources.getDimension(net.gree.uilib.R.dimen.pixel_8sp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				Typeface typeFace = FontLibrary.getFont("vonnes");
				if (null != typeFace) {
					tv.setTypeface(typeFace);
				} else {
					TableListView.class.getSimpleName();
				}
			}
			
			// Zero width with a weight splits the row by weight: weights 1, 2 and 1 give a
			// quarter, a half and a quarter of the width.
			child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
			headerContainer.addView(child);
			// If two columns share a name, the later index overwrites the earlier one.
			holder.columnIndexes.put(name.toString(), i);
		}
		// Must come after every read from the TypedArray.
		array.recycle();
		headerContainer.getViewTreeObserver().addOnPreDrawListener(holder.new HeightSyncListener(headerContainer));
		headerRow = headerContainer;
		columnIndexes = holder.columnIndexes;
		// The order of addView puts the header above the list in this vertical layout.
		addView(headerRow);
		addView(listView);
	}

	public <T> void setAdapter(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	public <T> void setInvertibleComparator(int columnResourceId, InvertibleComparator<T> comparator) {
		if (adapter == null) {
			return;
		}
		SortClickListener<T> listener = new SortClickListener<T>(this, adapter, comparator);
		String columnName = getResources().getString(columnResourceId);
		// The string resource must match one of the column names from the attributes exactly,
		// because the lookup goes by that text.
		headerRow.getChildAt(columnIndexes.get(columnName)).setOnClickListener(listener);
	}

	/*
	 * Returns the given comparator unchanged.
	 */
	public static <T> InvertibleComparator<T> selectComparator(TableListView table, InvertibleComparator<T> comparator) {
		return comparator;
	}

	private static class HeaderCell extends RelativeLayout {
		public final TextView title;
		public final ImageView arrow;

		/**
		 * The arrow is placed to the right of the centred title and has no image until
		 * updateSortArrows sets one.
		 */
		public HeaderCell(Context ctx) {
			super(ctx);
			title = new TextView(ctx);
			arrow = new ImageView(ctx);
			arrow.setId(R.id.arrow);
			addView(title);
			addView(arrow);
			LayoutParams params;
			params = (LayoutParams) title.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
			title.setLayoutParams(params);
			title.setId(android.R.id.title);
			title.setSingleLine();
			title.setEllipsize(null);
			params = (LayoutParams) arrow.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
			params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
			// RelativeLayout margins are in pixels, so these offsets do not scale with screen
			// density.
			params.topMargin = 3;
			params.leftMargin = 5;
			arrow.setLayoutParams(params);
		}
	}

	/**
	 * This class is designed to get the index of each column name
	 */
	private static class ColumnIndexHolder {
		public final Map<String, Integer> columnIndexes = new HashMap<String, Integer>();

		/**
		 * Sets every cell of a header row to the height of the tallest one
		 */
		private class HeightSyncListener implements ViewTreeObserver.OnPreDrawListener {
			public final ViewGroup parent;
			public int maxHeight;

			public HeightSyncListener(ViewGroup parent) {
				maxHeight = 0;
				this.parent = parent;
			}

			@Override
			public boolean onPreDraw() {
				parent.getViewTreeObserver().removeOnPreDrawListener(this);
				int childCount = parent.getChildCount();
				int height;
				for (int i = 0; i < childCount; i++) {
					height = parent.getChildAt(i).getHeight();
					if (maxHeight < height) {
						maxHeight = height;
					}
				}
				for (int i = 0; i < childCount; i++) {
					parent.getChildAt(i).getLayoutParams().height = maxHeight;
				}
				// Returning false cancels this draw pass, so the next pass uses the new heights.
				return false;
			}
		}
	}

	/**
	 * Sorts the adapter with the column's comparator and updates the sort arrows
	 */
	private class SortClickListener<T> implements OnClickListener {
		public final InvertibleComparator<T> comparator;

		public final TableListView owner;
		public final ArrayAdapter<T> adapter;

		public SortClickListener(TableListView owner, ArrayAdapter<T> adapter, InvertibleComparator<T> comparator) {
			this.owner = owner;
			this.adapter = adapter;
			this.comparator = comparator;
		}

		@Override
		public void onClick(View v) {
			if (comparator != null) {
				selectComparator(owner, comparator);
				comparator.toggleInverted();
				adapter.sort(comparator);
			}
			boolean ascending = !comparator.isInverted();
			updateSortArrows(owner, v, ascending);

		}

	}

	/**
	 * Custom header layouts take part only if they contain a view with id R.id.arrow; at most one
	 * column shows an arrow afterwards.
	 */
	public static void updateSortArrows(TableListView table, View sortedColumnHeader, boolean ascending) {
		View arrow;
		for (int i = 0; i < table.headerRow.getChildCount(); i++) {
			arrow = table.headerRow.getChildAt(i).findViewById(R.id.arrow);
			if (arrow != null) {
				arrow.setVisibility(INVISIBLE);
			}
		}
		arrow = sortedColumnHeader.findViewById(R.id.arrow);
		if (arrow != null && arrow instanceof ImageView) {
			ImageView imageView = (ImageView) arrow;
			imageView.setVisibility(VISIBLE);
			imageView.setImageResource(ascending ? R.drawable.arrow_up_white : R.drawable.arrow_down_white);
		}
	}

	public static abstract class InvertibleComparator<T> implements Comparator<T> {
		public boolean inverted = false;

		/**
		 * Comparing a to b will return 0 if a and b are the same, a negative value if a is less than b, and a positive value if a is greater than b
		 */
		public abstract int invertableCompare(T a, T b);

		public void toggleInverted() {
			inverted = !inverted;
		}

		public boolean isInverted() {
			return inverted;
		}

		@Override
		public final int compare(T a, T b) {
			// Inversion swaps the arguments instead of negating the result.
			return inverted ? invertableCompare(b, a) : invertableCompare(a, b);
		}

	}

	public static abstract class LongSimpleComparator<T> extends InvertibleComparator<T> {

		public abstract long getField(T object);

		@Override
		public final int invertableCompare(T a, T b) {
			// Reduces the difference to -1, 0 or 1 for the sort.
			long diff = getField(a) - getField(b);
			if (diff < 0) {
				return -1;
			} else if (diff > 0) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	public static abstract class IntegerSimpleComparator<T> extends InvertibleComparator<T> {

		public abstract int getField(T object);

		@Override
		public final int invertableCompare(T a, T b) {
			return getField(a) - getField(b);
		}
	}

	public static abstract class StringSimpleComparator<T> extends InvertibleComparator<T> {

		public abstract String getField(T object);

		@Override
		public final int invertableCompare(T a, T b) {
			// Lower-casing with Locale.US makes the order ignore case in the same way on every
			// device locale, so "apple" sorts before "Banana".
			return getField(a).toLowerCase(Locale.US).compareTo(getField(b).toLowerCase(Locale.US));
		}
	}

}
