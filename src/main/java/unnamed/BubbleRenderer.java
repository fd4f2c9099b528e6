/*
 * Draws a bubble chart on a Canvas. drawData walks the visible data sets, and drawDataSet fills
 * one circle per entry in the visible x range. drawValues labels each bubble with its size when
 * the zoom level allows, and drawHighlighted strokes a darker ring around highlighted entries. All
 * of them size bubbles with getBubbleSize and reuse the shared bounds and pointBuffer scratch
 * arrays, so concurrent calls would overwrite each other's coordinates. Values are scaled by the
 * animator phases before the data set's axis transformer maps them to pixels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * renderer for the bubble chart
 */
public class BubbleRenderer extends DataRenderer
{

    /**
     * Supplies both the bubble data and the per-axis transformers that every draw method uses.
     */
    public BubbleDataProvider mDataProvider;

    /**
     * buffer used to measure the pixel width of one x step
     */
    public float[] bounds = new float[4];

    /**
     * buffer used for drawing the circles
     */
    public float[] pointBuffer = new float[2];
    
    public BubbleRenderer(BubbleDataProvider dataProvider, ChartAnimator animator, ViewPortHandler viewPortHandler)
    {
        super(animator, viewPortHandler);
        mDataProvider = dataProvider;

        // Bubbles are filled and highlights are outlines only; the 1.5 dp width is replaced per
        // data set in drawHighlighted.
        mRenderPaint.setStyle(Paint.Style.FILL);
        
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
    }
    
    /**
     * Nothing to preallocate, because the scratch arrays are created with the fields.
     */
    @Override
    public void initBuffers()
    {

    }

    @Override
    public void drawData(Canvas c)
    {
        for (IBubbleDataSet dataSet : mDataProvider.getBubbleData().mDataSets)
        {
            // Hidden or empty data sets are skipped, so drawDataSet never sees a set with zero
            // entries.
            if (!dataSet.isVisible() || dataSet.getEntryCount() <= 0)
                continue;

            drawDataSet(c, dataSet);
        }
    }


    
    public float[] hsvBuffer = new float[3];
    
    public void drawDataSet(Canvas c, IBubbleDataSet dataSet)
    {
    	
		// get the correct transformer to transform the coordinates
		Transformer transformer = mDataProvider.getTransformer(dataSet.getAxisDependency());
				
		float phaseX = mAnimator.mPhaseX;
		float phaseY = mAnimator.mPhaseY;
				
		BubbleEntry entryFrom = dataSet.getEntryForXIndex(mMinX);
		BubbleEntry entryTo = dataSet.getEntryForXIndex(mMaxX);

		// Turns the visible x range into an entry index range with an exclusive end, e.g. visible
		// entries 3 to 7 give minx 3 and maxx 8; minx is held at 0 or above.
		int minx = Math.max(dataSet.getEntryIndex(entryFrom), 0);
		int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1, dataSet.getEntryCount());
        
        // Maps x values 0 and 1 to pixels so their distance is the pixel width of one x step; the
        // y slots bounds[1] and bounds[3] are left as they are.
        bounds[0] = 0f;
        bounds[2] = 1f;
        
        transformer.pointValuesToPixel(bounds);
        
        // calculate the maximum radius visible on the chart
        
        float scale = Math.abs(bounds[2] - bounds[0]);
        // The largest bubble diameter is the smaller of the step width and the content height,
        // e.g. a 40 px step and a 300 px height give 40 px.
        float maxBubbleWidth = Math.min(Math.abs(mViewPortHandler.contentRect.bottom - mViewPortHandler.contentRect.top), scale);
        
        for (int i = minx; i < maxx; i++)
        {
            BubbleEntry entry = dataSet.getEntryForIndex(i);
            
            // During the x animation, bubbles spread out from minx, e.g. at phaseX 0.5 the entry
            // at x index 10 with minx 4 is placed at 4 + 6 * 0.5 = 7.
            pointBuffer[0] = (entry.mXIndex - minx) * phaseX + minx;
            pointBuffer[1] = entry.mVal * phaseY;
            
            transformer.pointValuesToPixel(pointBuffer);
            
            // get the size of the bubble
            float size = getBubbleSize(entry.mSize, dataSet.getMaxSize(), maxBubbleWidth) / 2f;
            
            // The vertical and left tests use the circle's edges, so a bubble that is only partly
            // inside the content area is still drawn.
            if (!mViewPortHandler.isInBoundsTop(pointBuffer[1] + size) || !mViewPortHandler.isInBoundsBottom(pointBuffer[1] - size))
                continue;
            
            if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0] + size))
                continue;
            
            // Stops the loop instead of skipping, relying on later entries lying further right.
            if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - size))
                break;
            
            // The colour is chosen by the entry's x index, not by its position in the loop.
            mRenderPaint.setColor(dataSet.getColor(entry.mXIndex));
            c.drawCircle(pointBuffer[0], pointBuffer[1], size, mRenderPaint);
        }
    }
    
    public float getBubbleSize(float size, float max, float maxBubbleWidth)
    {

        // Bubble area, not diameter, is proportional to size: width 40, size 25 and max 100 give
        // 40 * sqrt(0.25) = 20. If max is 0, every bubble gets the full width.
        return maxBubbleWidth * (float)Math.sqrt(max == 0 ? 1f : size / max);
    }
    
    @Override
    public void drawValues(Canvas c)
    {
        ChartData bubbleData = mDataProvider.getBubbleData();
        
        if (bubbleData == null)
            return;
        
        // Labels are drawn only while the value count is below the max visible count times the
        // horizontal zoom, e.g. a max of 100 at scaleX 2 allows up to 199 values.
        if (bubbleData.mYValCount < (int) Math.ceil(mDataProvider.getMaxVisibleCount() * mViewPortHandler.scaleX))
        {
            List<IBubbleDataSet> dataSets = bubbleData.mDataSets;
            // The height of one text line, half of which is added to y so that the label is
            // centred on the bubble.
            float lineHeight = Utils.calcTextHeight(mValuePaint, "1");
        
            for (int i = 0; i < dataSets.size(); i++)
            {
                IBubbleDataSet dataSet = dataSets.get(i);
        
                if (dataSet.isDrawValuesEnabled() && dataSet.getEntryCount() != 0) {
                    applyValueTextStyle(dataSet);
        
                    float phaseX = mAnimator.mPhaseX;
                    float phaseY = mAnimator.mPhaseY;
            
                    BubbleEntry entryFrom = dataSet.getEntryForXIndex(mMinX);
                    BubbleEntry entryTo = dataSet.getEntryForXIndex(mMaxX);
        
                    int minx = dataSet.getEntryIndex(entryFrom);
                    int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1, dataSet.getEntryCount());
                    
                    int startx = minx;
                
                    float[] positions = mDataProvider.getTransformer(dataSet.getAxisDependency())
                                                    .generateTransformedValuesBubble(dataSet, phaseX, phaseY, startx, maxx);
                
                    // Labels fade in with whichever animation phase is running: phaseY once the x
                    // phase has finished, otherwise phaseX.
                    float alpha = phaseX == 1 ? phaseY : phaseX;
                
                    for (int j = 0; j < positions.length; j += 2) {
                
                        // positions holds x,y pairs starting at startx, so pair j / 2 maps back to
                        // entry index startx + j / 2.
                        int index = (j / 2) + startx;
                
                        int color = dataSet.getValueTextColor(index);
                        
                        color = Color.argb(Math.round(255f * alpha), Color.red(color), Color.green(color), Color.blue(color));
                        
                        float x = positions[j];
                        float y = positions[j + 1];
                        
                        if (!mViewPortHandler.isInBoundsRight(x))
                            break;
                        
                        if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsVertical(y))
                            continue;
                        
                        BubbleEntry entry = dataSet.getEntryForIndex(index);
                        
                        // The label shows the bubble size, not the y value.
                        drawValue(c, dataSet.getValueFormatter(), entry.mSize, entry, i, x, y+0.5f * lineHeight, color);
                    }
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c)
    {}
    
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices)
    {
        ChartData bubbleData = mDataProvider.getBubbleData();
        
        float phaseX = mAnimator.mPhaseX;
        float phaseY = mAnimator.mPhaseY;

        for (Highlight high : indices)
        {
            // Highlights point at a data set by index; missing data sets and sets with
            // highlighting turned off are skipped.
            IBubbleDataSet dataSet = (IBubbleDataSet) bubbleData.getDataSetByIndex(high.dataSetIndex);
            if (dataSet == null || !dataSet.isHighlightEnabled())
                continue;

            BubbleEntry entryFrom = dataSet.getEntryForXIndex(mMinX);
    		BubbleEntry entryTo = dataSet.getEntryForXIndex(mMaxX);
            
		int minx = dataSet.getEntryIndex(entryFrom);
		int maxx = Math.min(dataSet.getEntryIndex(entryTo) + 1, dataSet.getEntryCount());
    		
    		BubbleEntry entry = (BubbleEntry) bubbleData.getEntryForHighlight(high);
    		// Skips the highlight when its entry cannot be found or sits at a different x index.
    		if( entry == null || entry.mXIndex != high.xIndex)
				continue;
			
			// get the correct transformer to transform the coordinates
			
			Transformer trans = mDataProvider.getTransformer(dataSet.getAxisDependency());
			
			// get the maximum radius visible on the chart
			

			
    		bounds[0] = 0f;
    		bounds[2] = 1f;
			
	        trans.pointValuesToPixel(bounds);
	        
			float scale = Math.abs(bounds[2] - bounds[0]);
			float maxBubbleWidth = Math.min(Math.abs(mViewPortHandler.contentRect.bottom - mViewPortHandler.contentRect.top), scale);
			
			pointBuffer[0] = (entry.mXIndex - minx) * phaseX + minx;
			pointBuffer[1] = entry.mVal * phaseY;
			
			trans.pointValuesToPixel(pointBuffer);
			 
	        // get the size of the bubble
	        float size = getBubbleSize(entry.mSize, dataSet.getMaxSize(), maxBubbleWidth) / 2f;
	        
	        if (!mViewPortHandler.isInBoundsTop(pointBuffer[1] + size) || !mViewPortHandler.isInBoundsBottom(pointBuffer[1] - size))
	            continue;
	        
	        if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0] + size))
				continue;
    		
    		if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - size))
				continue;
    		
    		// A highlight is drawn only if its x index lies in the visible index range computed
    		// above.
    		if (high.xIndex < minx || high.xIndex >= maxx)
    			continue;
    		
            
			int color = dataSet.getColor(entry.mXIndex);
			Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsvBuffer);
			// The ring uses the bubble's own colour with its HSV brightness halved and its alpha
			// kept, e.g. brightness 0.8 becomes 0.4.
			hsvBuffer[2] *= 0.5f;
			color = Color.HSVToColor(Color.alpha(color), hsvBuffer);
			
			mHighlightPaint.setColor(color);
            mHighlightPaint.setStrokeWidth(dataSet.getHighlightCircleWidth());
            
            c.drawCircle(pointBuffer[0], pointBuffer[1], size, mHighlightPaint);
        }
    }

}
