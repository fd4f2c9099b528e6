/*
 * Implements a scratch card drawn over an ImageView. applyOverlay copies a scaled overlay image
 * into overlayBitmap; the image is either a bundled free or paid drawable or an asset fetched by
 * cacheKey. It also builds a 9x6 grid of hit toggles and six cell flags. onTouchEvent stores the
 * previous and current touch points and the brush size, which onDraw then uses to erase a band of
 * parallel strokes from the overlay, while the same touch is scored against the grid. When every
 * 3x3 cell of the grid is more than 70% hit, notifyDone hands a DoneEvent to the single
 * DoneListener.
 */
package jp.talveren.rpgplus.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EventObject;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.ui.widget.SimpleHitToggleView;

import unnamed.ConfigKey;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.ResourceIds;
import unnamed.ScratchImageLoaderListener;

public class ScratchableImageView extends ImageView {
    public static interface DoneListener {
        public void handleDoneEvent( DoneEvent evt );
    }

    public static class DoneEvent extends EventObject {

        /**
         * Constructs a prototypical Event.
         *
         * @param source The object on which the Event initially occurred.
         * @throws IllegalArgumentException if source is null.
         */
        public DoneEvent( Object source ) {
            super( source );
        }
    }

    /**
     * Single listener slot; setDoneListener replaces any previous listener.
     */
    public DoneListener doneListener;
    public Canvas overlayCanvas;
    /**
     * p, p2 and p3 all draw a fully transparent colour in SRC mode, so each stroke replaces
     * overlay pixels with transparency instead of blending over them; they differ only in stroke
     * width (15, 5 and 8).
     */
    public Paint   p;
    public Paint   p2;
    public Paint p3;
    /**
     * Fixed-size overlay owned by this view; it stays null until applyOverlay runs, and until then
     * onDraw fills with backgroundColor.
     */
    public Bitmap overlayBitmap;
    public final int backgroundColor;

    public ScratchableImageView(Context context) {
        this(context, null);
    }

    public ScratchableImageView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Requests the overlay again for the current cacheKey, or uses the bundled one when no key is
     * set.
     */
    public void reload() {
        loadCachedOverlay();
    }

    /**
     * Loads the bundled overlay whatever cacheKey holds.
     */
    public static void resetOverlay(ScratchableImageView scratchableImageView) {
        scratchableImageView.loadDefaultOverlay();
    }

    public String cacheKey;
    /**
     * Zero in either coordinate means there is no previous point. onTouchEvent zeroes all four on
     * ACTION_UP, and onDraw and the hit test then skip the segment from the previous point. A real
     * touch at x 0 or y 0 is treated the same way.
     */
    public int    prevX = 0, prevY = 0;
    public int    touchX = 0, touchY = 0;
    /**
     * Set to 30 on each tracked touch; onDraw offsets its outermost strokes by this much on each
     * side of the centre line.
     */
    public int    brushSize = 0;

    /**
     * Rebuilt on each touch: the squares tested against the grid.
     */
    public ArrayList<Rect>  hitRects;
    /**
     * Row-major 9x6 grid, with index y * 9 + x, in the order applyOverlay fills it.
     */
    public ArrayList<SimpleHitToggleView> hitViews;
    /**
     * Six flags, one per 3x3 cell; a flag stays true until applyOverlay resets it.
     */
    public ArrayList<Boolean> cellDone;

    public ScratchableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // decodeOptions is a field initializer, so it already exists when the constructor body
        // runs even though it is declared further down.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        decodeOptions.inPurgeable = true;

        backgroundColor = context.getResources().getColor(ResourceIds.getColor("koth_dark_gray"));

        p = new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        p.setColor(0xff000000);
        p.setAlpha(0);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(15);
        p.setStrokeCap(Paint.Cap.SQUARE);
        
        p2 = new Paint();
        p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        p2.setColor(0xff000000);
        p2.setAlpha(0);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(5);
        p2.setStrokeCap(Paint.Cap.SQUARE);
        
        p3 = new Paint();
        p3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        p3.setColor(0xff000000);
        p3.setAlpha(0);
        p3.setStyle(Paint.Style.STROKE);
        p3.setStrokeWidth(8);
        p3.setStrokeCap(Paint.Cap.SQUARE);
    }

    public final void loadDefaultOverlay() {
        Bitmap bm;
        GameDataManager gameData = GameDataManager.INSTANCE;
        // The flag is read on each call, so a later reset picks up a changed setting.
        if( gameData.useFreeOverlay )
            bm = BitmapFactory.decodeResource(getResources(), ResourceIds.getDrawable("overlay_free"), decodeOptions);
        else
            bm = BitmapFactory.decodeResource(getResources(), ResourceIds.getDrawable("overlay_paid"), decodeOptions);
        applyOverlay(bm);
    }

    public final void loadCachedOverlay() {
        if( cacheKey != null ) {
            // The asset arrives asynchronously through a ScratchImageLoaderListener that is given
            // this view.
            RPGPlusApplication.assetManager.requestAsset(
                    BitmapDrawable.class,
                    2,
                    ConfigKey.ASSET_NETWORK_CDN.toString(),
                    ImagePaths.scratcherOverlayPath(cacheKey),
                    null,
                    new ScratchImageLoaderListener(this));
        } else {
            loadDefaultOverlay();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A segment is drawn only when onTouchEvent left a previous point. Screen y points down,
        // so the angle is the movement direction plus 90 degrees, the perpendicular along which
        // the parallel strokes are offset. Example: prev (100,50), touch (110,50) and brushSize 30
        // give angle π/2, cos 0 and sin 1, so the stroke pairs land at y 35/65, 28/72 and 20/80
        // around the centre line at y 50.
        if( !(prevX == 0 || prevY == 0) ) {
            float angle = (float) (Math.atan2(prevY - touchY, touchX - prevX) + (Math.PI / 2));
            
            // linePath is never reset, so each drawPath call redraws every contour added so far
            // along with the new one.
            Path linePath = new Path();
            linePath.moveTo(
                    prevX + (int) (brushSize * Math.cos(angle) / 2),
                    prevY - (int) (brushSize * Math.sin(angle) / 2));
            linePath.lineTo(
                    touchX + (int) (brushSize * Math.cos(angle) / 2),
                    touchY - (int) (brushSize * Math.sin(angle) / 2));
            // Drawing into overlayCanvas changes overlayBitmap itself, so erasures persist across
            // frames; the bitmap is then copied to the screen canvas.
            overlayCanvas.drawPath(linePath, p3);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            
            linePath.moveTo(
                    prevX - (int) (brushSize * Math.cos(angle) / 2),
                    prevY + (int) (brushSize * Math.sin(angle) / 2));
            linePath.lineTo(
                    touchX - (int) (brushSize * Math.cos(angle) / 2),
                    touchY + (int) (brushSize * Math.sin(angle) / 2));
            overlayCanvas.drawPath(linePath, p3);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);

            linePath.moveTo(
                    prevX + (int) ((brushSize * .75) * Math.cos(angle)),
                    prevY - (int) ((brushSize * .75) * Math.sin(angle)));
            linePath.lineTo(
                    touchX + (int) ((brushSize * .75) * Math.cos(angle)),
                    touchY - (int) ((brushSize * .75) * Math.sin(angle)));
            overlayCanvas.drawPath(linePath, p2);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            
            linePath.moveTo(
                    prevX - (int) ((brushSize * .75) * Math.cos(angle)),
                    prevY + (int) ((brushSize * .75) * Math.sin(angle)));
            linePath.lineTo(
                    touchX - (int) ((brushSize * .75) * Math.cos(angle)),
                    touchY + (int) ((brushSize * .75) * Math.sin(angle)));
            overlayCanvas.drawPath(linePath, p2);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            
            linePath.moveTo(
                    prevX + (int) (brushSize * Math.cos(angle)),
                    prevY - (int) (brushSize * Math.sin(angle)));
            linePath.lineTo(
                    touchX + (int) (brushSize * Math.cos(angle)),
                    touchY - (int) (brushSize * Math.sin(angle)));
            overlayCanvas.drawPath(linePath, p2);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            
            linePath.moveTo(
                    prevX - (int) (brushSize * Math.cos(angle)),
                    prevY + (int) (brushSize * Math.sin(angle)));
            linePath.lineTo(
                    touchX - (int) (brushSize * Math.cos(angle)),
                    touchY + (int) (brushSize * Math.sin(angle)));
            overlayCanvas.drawPath(linePath, p2);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            

            linePath.close();
            
            Path emptyLine = new Path();
            emptyLine.moveTo(prevX, prevY);
            emptyLine.lineTo(touchX, touchY);
            // Centre line, drawn with the widest paint p.
            overlayCanvas.drawPath(emptyLine, p);
            emptyLine.close();
            
        }
        
        // The overlay, or the fallback colour when none has loaded, is drawn before super.onDraw,
        // so the ImageView's own drawable is painted after it.
        if(overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        } else {
            canvas.drawColor(backgroundColor);
        }
        super.onDraw(canvas);
    }

    public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    
    public void applyOverlay(Bitmap bm) {
        // The source is scaled to the same pixel_317dp by pixel_178dp size as overlayBitmap, so
        // grid cells computed from b line up with the overlay.
        Bitmap b = Bitmap.createScaledBitmap(bm,
                getContext().getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_317dp")),
                getContext().getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_178dp")),
                false);

        // overlayBitmap and overlayCanvas are created once and reused; later calls draw the new
        // image over the existing pixels with the default paint.
        if( overlayBitmap == null ) {
            overlayBitmap = Bitmap.createBitmap(
                    getContext().getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_317dp")),
                    getContext().getResources().getDimensionPixelSize(ResourceIds.getDimen("pixel_178dp")),
                    Bitmap.Config.ARGB_8888);
        }
        if( overlayCanvas == null ) {
            overlayCanvas = new Canvas();
        }
        overlayCanvas.setBitmap(overlayBitmap);
        overlayCanvas.drawBitmap(b, 0, 0, null);
        // The grid is built on the first call only: 9 columns by 6 rows, sized by integer
        // division. A 320x180 bitmap gives 35x30 cells, with the last column ending at x 315.
        // Later calls keep the rects and only clear isHit.
        if(hitViews == null) {
            hitViews = new ArrayList<SimpleHitToggleView>();
            int cols = 9;
            int rows = 6;
            for (int y = 0; y < rows; y++) {
                int t = b.getHeight() / rows * y;
                for(int x = 0; x < cols; x++) {
                    int l = b.getWidth() / cols * x;
                    int r = l + b.getWidth() / cols;
                    int btm = t + b.getHeight() / rows;
                    SimpleHitToggleView v = new SimpleHitToggleView(new Rect(l,t,r,btm ));
                    hitViews.add(v);
                }
            }
        }
           else {
               for(SimpleHitToggleView v : hitViews) {
                   
                   v.isHit = false;
               }
           }
        if( cellDone == null ) {
            cellDone = new ArrayList<Boolean>();
            for(int i = 0; i < 6; ++i) {
                cellDone.add(false);
            }
        } else {
            // Removing and then re-adding at the same index keeps the size and order while setting
            // each flag to false.
            for(int i = 0; i < cellDone.size(); ++i) {
                cellDone.remove(i);
                cellDone.add(i, false);
            }
        }
        invalidate();
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP zeroes the points so the next touch starts a new stroke instead of joining the
        // last one; every other action is tracked.
        if( event.getAction() == MotionEvent.ACTION_UP) {
            prevX = 0;
            prevY = 0;
            touchX = 0;
            touchY = 0;
        } else {
            prevX = touchX;
            prevY = touchY;
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            brushSize = 30;
            // This only schedules onDraw; the stroke is drawn later from the fields set here.
            invalidate();
            hitRects = new ArrayList<Rect>();
            
            // Two brushSize squares are tested: one centred on the touch point and one halfway
            // back toward the previous point. Example: prev (100,50) and touch (110,50) give
            // deltaX 10 and the squares (95,35,125,65) and (90,35,120,65). With no previous point
            // both squares are the same.
            int deltaX = (prevX == 0 || prevY == 0) ? 0 : (touchX - prevX) ;
            int deltaY = (prevX == 0 || prevY == 0) ? 0 : (touchY - prevY) ;
            for( int iii = 0; iii < 2; ++iii) {
                Rect r = new
                        Rect(
                                ((touchX - ((deltaX * iii) / 2) - brushSize / 2)),
                                ((touchY - ((deltaY * iii) / 2) - brushSize / 2)),
                                (touchX - ((deltaX * iii) / 2) + brushSize / 2),
                                (touchY - ((deltaY * iii) / 2) + brushSize / 2));
                hitRects.add( r );
            }
            // Until applyOverlay has built the grid, touches still update the stroke but are not
            // scored.
            if( cellDone == null || hitViews == null ) {
                return true;
            }
            boolean done = true;
            // The 9x6 hit grid is checked as six 3x3 cells
            for( int i = 0; i < 6; ++ i) {
                
                // Cells already done are skipped, so their views are not tested again.
                if(!cellDone.get(i)) {
                    // Cell i covers grid rows (i / 3) * 3 to +2 and columns (i % 3) * 3 to +2; for
                    // example, i = 4 covers rows 3-5 and columns 3-5, which are indices 30 to 50.
                    int maxy = ( i / 3 + 1 ) * 3;
                    int minx = ( i % 3 ) * 3;
                    int maxx = minx + 3;
                    int hits = 0;
                    for( int y = ( i / 3 * 3 ); y < maxy ; ++y) {
                        for( int x = minx; x < maxx; ++x ) {
                            int j = y * 9 + x;
                            SimpleHitToggleView v = hitViews.get(j);
                            for( Rect hit : hitRects ) {
                                // Each grid view is tested against both squares; only its isHit
                                // flag is read afterwards.
                                v.attemptHit(hit);
                            }
                            if(v.isHit) {
                                ++hits;
                            }
                        }
                    }
                    float hitpct = (float) hits / 9;
                    // Strictly above 0.70 means at least 7 of the 9 views: 6/9 is 0.67 and 7/9 is
                    // 0.78.
                    if( hitpct > .70) {
                        cellDone.set(i, true);
                    } else {
                        done = false;
                    }
                }
            }
            // done stays true when no cell is left unfinished. Once all six cells are done,
            // notifyDone therefore runs again on every later tracked touch until applyOverlay
            // resets the flags.
            if(done) {
                notifyDone();
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Loading starts on each call, even when the key is unchanged.
     */
    public void setScratcherCacheKey(String scratchCacheKey) {
        cacheKey = scratchCacheKey;
        loadCachedOverlay();
    }

    public synchronized void setDoneListener( DoneListener listener ) {
        doneListener = listener;
    }

    /**
     * Clears the slot whatever listener is passed.
     */
    public synchronized void removeDoneListener( DoneListener listener ) {
        doneListener = null;
    }

    /**
     * The listener runs on the calling thread while this view's lock is held.
     */
    public final synchronized void notifyDone() {
        if( doneListener != null ) {
            DoneEvent evt = new DoneEvent( this );
            doneListener.handleDoneEvent( evt );
        }
    }
}
