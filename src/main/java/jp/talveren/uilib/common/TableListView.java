/*
 * Builds a table widget from XML attributes: a horizontal row of clickable column headers above a
 * ListView. The constructor reads the attributes into HeaderParams, creates one HeaderView per
 * column and records each header title's column index in headerIndexMap. setAdapter must come
 * before setInvertibleComparator, which finds a column by its localized title and attaches a
 * SortingClickListener. On a click, that listener calls invert on the comparator, sorts the
 * adapter and calls selectHeader, which moves the selection and the up or down arrow to the
 * clicked header. clickHeader drives the same path from code.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.uilib.utils.InvertibleComparator;

import net.gree.uilib.R;

import unnamed.EqualChildHeights;
import unnamed.TypefaceCache;

public class TableListView extends LinearLayout {

	/**
	 * Click handler for one sortable column; it holds the table, the adapter to sort and that
	 * column's comparator.
	 */
	private static class SortingClickListener<T> implements OnClickListener {
		public final ArrayAdapter<T>          adapter;
		public final InvertibleComparator<T>  comparator;
		public final TableListView table;

		public SortingClickListener(TableListView table, ArrayAdapter<T> adapter, InvertibleComparator<T> comparator) {
			this.table = table;
			this.adapter = adapter;
			this.comparator = comparator;
		}

		/**
		 * invert is called before sorting, and isInverted is read afterwards to pick the arrow: a
		 * non-inverted comparator shows the up arrow. With a null comparator the click does
		 * nothing.
		 */
		@Override
		public void onClick(View v) {
			if (this.comparator != null) {
				TableListView.withComparator(table, this.comparator);
				this.comparator.invert();
				adapter.sort(this.comparator);
				boolean ascending = !this.comparator.isInverted();
				selectHeader(table, v, ascending);
			}
		}
	}

	private static class HeaderView extends RelativeLayout {
		
		/**
		 * Column settings read once from the table's XML attributes and shared by every HeaderView
		 * of the table.
		 */
		private static class HeaderParams {
			public final CharSequence[] headerNames;
			public final float[] headerWeights;
			public final int headerHeight;
			public final int headerBackgroundResId;
			public final int arrowUpResId;
			public final int arrowDownResId;
			public final int textColorResId;
			public final int iconResId;
			public final List<Integer> iconIndexes;
			public final CharSequence typefaceName;
			public final int textSize;
			
			/**
			 * A missing headerNameArray or headerWeightArray is read as an empty array, as when the
			 * table is created without attributes. Every weight must parse as a float and every icon index as an int,
			 * otherwise construction throws.
			 */
			public HeaderParams(Context context, AttributeSet attrs) {
				iconIndexes = new ArrayList<Integer>();
				final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TableListView);
				CharSequence[] names = a.getTextArray(R.styleable.TableListView_headerNameArray);
				headerNames = names != null ? names : new CharSequence[0];
				CharSequence[] weights = a.getTextArray(R.styleable.TableListView_headerWeightArray);
				if (weights == null) {
					weights = new CharSequence[0];
				}
				// Each weight string becomes a float layout weight. For example, {"1","2"} gives
				// the first header one third of the row width and the second header two thirds.
				headerWeights = new float[weights.length];
				for(int i=0; i < weights.length; i++){
					headerWeights[i] = Float.valueOf(weights[i].toString());
				}
				headerHeight = a.getDimensionPixelSize(R.styleable.TableListView_headerHeight, LayoutParams.WRAP_CONTENT);
				headerBackgroundResId = a.getResourceId(R.styleable.TableListView_headerBackground, 0);
				arrowUpResId    = a.getResourceId(R.styleable.TableListView_headerArrowUp,   0);
				arrowDownResId  = a.getResourceId(R.styleable.TableListView_headerArrowDown, 0);
				iconResId = a.getResourceId(R.styleable.TableListView_headerIcon, 0);
				// Columns whose index appears here get the icon. HeaderView matches them with
				// List.indexOf, so a repeated index has no extra effect.
				CharSequence[] iconIndexArr = a.getTextArray(R.styleable.TableListView_headerIconIndexes);
				if(iconIndexArr != null){
					for(CharSequence index : iconIndexArr){
						iconIndexes.add(Integer.valueOf(index.toString()));
					}
				}
				textColorResId = a.getResourceId(R.styleable.TableListView_headerTextColor, R.color.white);
				typefaceName = a.getText(R.styleable.TableListView_headerTypeface);
				int defaultSize = context.getResources().getDimensionPixelSize(R.dimen.pixel_8dp);
				textSize = a.getDimensionPixelSize(R.styleable.TableListView_headerTextSize, defaultSize);
				// recycle releases the TypedArray, so every value must be copied out into the
				// fields before this call.
				a.recycle();
			}

			public static CharSequence getTypefaceName(HeaderParams params) {
				return params.typefaceName;
			}
			
			/**
			 * Names and weights must be the same length. The constructor loop indexes headerNames
			 * and HeaderView indexes headerWeights up to this count, so a shorter array throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public int columnCount(){
				return Math.max(headerNames.length, headerWeights.length);
			}
		}
		
		public TextView titleView;
		public ImageView arrowView;
		/**
		 * Null unless this column's index is listed in iconIndexes.
		 */
		public ImageView iconView;

		/**
		 * Copied from HeaderParams so that selectHeader can choose the arrow image from the view
		 * alone.
		 */
		public int arrowUpResId;
		public int arrowDownResId;

		/**
		 * @param context The Context the view is running in, through which it can
		 *        access the current theme, resources, etc.
		 * @param params Header attributes read from the table's XML tag
		 * @param index Column index of this header
		 * @param headerName Header title
		 */
		public HeaderView(Context context, HeaderParams params, int index, String headerName) {
			super(context);
			setGravity(Gravity.CENTER);
			setBackgroundResource(params.headerBackgroundResId);
			// A width of 0 with a weight lets the horizontal header row share its width among the
			// columns in proportion to their weights. index must be within headerWeights.
			final LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(0, params.headerHeight, params.headerWeights[index]);
			setLayoutParams(tableParams);

			titleView = new TextView(context);
			this.addView(titleView);
			// The title gets android.R.id.title so that the arrow and the icon can be placed
			// RIGHT_OF and LEFT_OF it.
			titleView.setId(android.R.id.title);
			titleView.setText(headerName);
			titleView.setTextColor(context.getResources().getColor(params.textColorResId));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
			if(!TextUtils.isEmpty(HeaderParams.getTypefaceName(params))){
				Typeface tf = TypefaceCache.getInstance().getTypeface(HeaderParams.getTypefaceName(params).toString());
				titleView.setTypeface(tf, Typeface.BOLD);
			} else {
				titleView.setTypeface(Typeface.DEFAULT_BOLD);
			}
			
			// Calling addView earlier gives the title default RelativeLayout.LayoutParams, which
			// is why this cast works. The arrow and the icon rely on the same order.
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			headerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			headerParams.width = LayoutParams.WRAP_CONTENT;
			headerParams.height = LayoutParams.WRAP_CONTENT;
			
			titleView.setGravity(Gravity.CENTER);
			titleView.setLayoutParams(headerParams);

			// The arrow sits to the right of the title and shows no image until selectHeader sets
			// one.
			arrowView = new ImageView(context);
			this.addView(arrowView);
			arrowView.setId(R.id.iv_header_arrow);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
			params2.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
			params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			params2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.pixel_2dp);
			params2.width = context.getResources().getDimensionPixelSize(R.dimen.pixel_9dp);
			params2.height = context.getResources().getDimensionPixelSize(R.dimen.pixel_8dp);
			arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
			arrowView.setLayoutParams(params2);

			this.arrowUpResId   = params.arrowUpResId;
			this.arrowDownResId = params.arrowDownResId;
			if(params.iconIndexes.indexOf(index) >= 0){
				iconView = new ImageView(context);
				this.addView(iconView);
				iconView.setImageResource(params.iconResId);
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
				params3.addRule(RelativeLayout.LEFT_OF, android.R.id.title);
				params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				params3.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.pixel_2dp);
				iconView.setLayoutParams(params3);
			}
		}

	}

	public final ListView   listView;
	public final ViewGroup headerLayout;
	/**
	 * Maps each header title to its column index; with duplicate titles, the last column wins. The
	 * constructor replaces this map with a HashMap.
	 */
	public       Map<String, Integer> headerIndexMap = new ConcurrentHashMap<String, Integer>();
	/**
	 * Adapter last passed to setAdapter. It stays null until then, and while it is null
	 * setInvertibleComparator attaches nothing.
	 */
	public       ArrayAdapter adapter;


	/**
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public TableListView(Context context) {
		this(context, null);
	}

	/**
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public TableListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.setOrientation(VERTICAL);

		this.listView         = new ListView(context);
		Map<String, Integer> map = new HashMap<String, Integer>();
		HeaderView.HeaderParams params = new HeaderView.HeaderParams(context, attrs);

		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(HORIZONTAL);
		// One HeaderView per column, added left to right, so each child index equals the column
		// index stored in the map.
		for (int i = 0, len=params.columnCount(); i < len; i++) {
			String header = params.headerNames[i].toString();
			layout.addView(new HeaderView(context, params, i, header));
			map.put(header, i);
		}
		// EqualChildHeights is registered to run before each draw of the header row.
		layout.getViewTreeObserver().addOnPreDrawListener(new EqualChildHeights(layout));

		this.headerLayout     = layout;
		this.headerIndexMap   = map;

		// The header row is added first, so it sits above the list in this vertical layout.
		this.addView(headerLayout);
		this.addView(listView);
	}

	/**
	 * Assigns the ListView's adapter (see {@link ListView#setAdapter}) and remembers the same
	 * adapter for sorting.
	 * @param adapter Adapter for this table list view.
	 */
	public <T> void setAdapter(ArrayAdapter<T> adapter){
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * Replaces the text label of each column (header) in the table.
	 *
	 * @param names Header names to replace: one per column.
	 */
	public void setHeaderNames(String names[]) {
		// names needs at least one entry per header child, in column order; otherwise names[i]
		// throws.
		for (int i = 0, len=this.headerLayout.getChildCount(); i < len; i++) {
			View child = this.headerLayout.getChildAt(i);
			if (child instanceof HeaderView) {
				HeaderView headerView = (HeaderView) child;
				headerView.titleView.setText(names[i]);
			}
		}
	}

	/**
	 * Applies a specified comparator to sort the list when the corresponding header is clicked.
	 *
	 * @param stringRes  Localized header text.
	 * @param comparator Comparator for the list items.
	 */
	public <T> void setInvertibleComparator(int stringRes, InvertibleComparator<T> comparator) {
		// Without an adapter no listener is attached, so setAdapter must be called first.
		if (adapter != null){
			SortingClickListener<T> listener = new SortingClickListener<T>(this, adapter, comparator);
			Resources res = this.getResources();
			String header = res.getString(stringRes);
			// Unboxing throws NullPointerException when the resolved string is not one of the XML
			// header names.
			int index = headerIndexMap.get(header);
			View headerView = headerLayout.getChildAt(index);
			headerView.setOnClickListener(listener);
		}
	}

	/**
	 * Simulates a click on the column titled by stringRes, which must be a header name as in
	 * setInvertibleComparator. With clickTwice, the listener runs twice, so invert is called twice
	 * and the list is sorted twice.
	 */
	public void clickHeader(int stringRes, boolean clickTwice) {
		Resources res    = this.getResources();
		String    header = res.getString(stringRes);
		View headerView = headerLayout.getChildAt(headerIndexMap.get(header));
		headerView.performClick();
		if(clickTwice){
			headerView.performClick();
		}
	}

	public static <T> InvertibleComparator<T> withComparator(TableListView table, InvertibleComparator<T> comparator) {
		return comparator;
	}

	/**
	 * Clears the selection and hides the arrow on every header, then selects v and shows the arrow
	 * for the given direction. v must be a HeaderView of this table, which holds for every view
	 * the sorting listener is attached to.
	 */
	public static void selectHeader(TableListView table, View v, boolean ascending) {
		HeaderView headerView;
		for (int i=0, len=table.headerLayout.getChildCount(); i < len; i++) {
			View child = table.headerLayout.getChildAt(i);
			if (child instanceof HeaderView) {
				headerView = (HeaderView) child;
				headerView.setSelected(false);
				headerView.arrowView.setVisibility(View.INVISIBLE);
			}
		}
		headerView = (HeaderView) v;
		headerView.setSelected(true);
		if(ascending){
			headerView.arrowView.setImageResource(headerView.arrowUpResId);
		} else {
			headerView.arrowView.setImageResource(headerView.arrowDownResId);
		}
		headerView.arrowView.setVisibility(View.VISIBLE);
	}
}
