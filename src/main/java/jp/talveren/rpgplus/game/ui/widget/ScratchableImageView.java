/*
 * Shows a scratch-off layer on an ImageView: a decoded overlay picture is copied into
 * overlayBitmap, and each touch move erases a band of it by drawing transparent strokes in onDraw.
 * The same moves are hit-tested against a 9-by-6 grid of SimpleHitToggleView cells grouped into
 * six 3x3 sections, and the single DoneListener is called once all six sections are done.
 * renderOverlay must run before initHitGrid, because the grid is sized from the bitmap it returns;
 * resetOverlay repeats both.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.EventObject;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.ui.widget.SimpleHitToggleView;

import unnamed.GameDataManager;

public class ScratchableImageView extends ImageView {

    public Canvas overlayCanvas;
    public Bitmap overlayBitmap;

    public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * (0,0) in prevX/prevY means no previous point: a segment is erased and a second hit rect
     * added only when both are nonzero, so a point lying on x=0 or y=0 also starts afresh.
     */
    public int prevX = 0;
    public int prevY = 0;
    public int touchX = 0;
    public int touchY = 0;
    /**
     * Set to 30 by every down or move event; 0 until the first touch.
     */
    public int brushSize = 0;

    /**
     * The erasers differ only in width (15, 5 and 8 px); SRC mode with alpha 0 writes transparent
     * pixels instead of blending, which makes scratched areas see-through.
     */
    public Paint wideEraserPaint;
    public Paint narrowEraserPaint;
    public Paint midEraserPaint;

    public ScratchableImageView(Context context) {
        this(context, null, 0);
    }

    public ScratchableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDensity = 160;
        decodeOptions.inPurgeable = true;
        wideEraserPaint = new Paint();
        wideEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        wideEraserPaint.setColor(0xFF000000);
        wideEraserPaint.setAlpha(0);
        wideEraserPaint.setStyle(Paint.Style.STROKE);
        wideEraserPaint.setStrokeWidth(15f);
        wideEraserPaint.setStrokeCap(Paint.Cap.SQUARE);

        narrowEraserPaint = new Paint();
        narrowEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        narrowEraserPaint.setColor(0xFF000000);
        narrowEraserPaint.setAlpha(0);
        narrowEraserPaint.setStyle(Paint.Style.STROKE);
        narrowEraserPaint.setStrokeWidth(5f);
        narrowEraserPaint.setStrokeCap(Paint.Cap.SQUARE);

        midEraserPaint = new Paint();
        midEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        midEraserPaint.setColor(0xFF000000);
        midEraserPaint.setAlpha(0);
        midEraserPaint.setStyle(Paint.Style.STROKE);
        midEraserPaint.setStrokeWidth(8f);
        midEraserPaint.setStrokeCap(Paint.Cap.SQUARE);

        initHitGrid(renderOverlay());

    }

    /**
     * Decodes the free or paid picture per the GameDataManager flag, scales it to the two
     * dimension resources and draws it at the origin with default blending, covering erased pixels
     * again where it is opaque. The bitmap and canvas are created only on the first call and
     * reused afterwards.
     */
    public final Bitmap renderOverlay() {
        Bitmap drawableBitmap;
        if (GameDataManager.INSTANCE.useFreeOverlay) {
            drawableBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.overlay_free, decodeOptions);
        } else {
            drawableBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.overlay_paid, decodeOptions);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(drawableBitmap, getContext().getResources().getDimensionPixelSize(net.gree.uilib.R.dimen.pixel_317dp),
                getContext().getResources().getDimensionPixelSize(net.gree.uilib.R.dimen.pixel_178dp), false);
        if (overlayBitmap == null) {
            overlayBitmap = Bitmap.createBitmap(getContext().getResources().getDimensionPixelSize(net.gree.uilib.R.dimen.pixel_317dp), getContext().getResources()
                    .getDimensionPixelSize(net.gree.uilib.R.dimen.pixel_178dp),
                    Bitmap.Config.ARGB_8888);
        }
        if (overlayCanvas == null) {
            overlayCanvas = new Canvas();
        }
        overlayCanvas.setBitmap(overlayBitmap);
        overlayCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        return overlayBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (prevX != 0 && prevY != 0) {
            Path mPath = new Path();
            // Perpendicular to the stroke, with y flipped since screen y grows downward. Example:
            // (90,40) to (100,40) gives atan2(0,10)=0, so perpRad is pi/2 (cos 0, sin 1) and the
            // side lines below are offset only in y.
            float perpRad = (float) (Math.atan2(prevY - touchY, touchX - prevX) + Math.PI / 2);

            // Side lines at plus and minus brushSize/2, 0.75*brushSize and brushSize: with
            // brushSize 30 the example gets lines at y 25/55, 17.5/62.5 and 10/70. mPath is never
            // reset, so each drawPath also redraws earlier segments with that call's paint.
            mPath.moveTo((float) (prevX + brushSize / 2.0 * Math.cos(perpRad)), (float) (prevY - brushSize / 2.0 * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX + brushSize / 2.0 * Math.cos(perpRad)), (float) (touchY - brushSize / 2.0 * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, midEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            mPath.moveTo((float) (prevX - brushSize / 2.0 * Math.cos(perpRad)), (float) (prevY + brushSize / 2.0 * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX - brushSize / 2.0 * Math.cos(perpRad)), (float) (touchY + brushSize / 2.0 * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, midEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);

            mPath.moveTo((float) (prevX + brushSize * 0.75f * Math.cos(perpRad)), (float) (prevY - brushSize * 0.75f * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX + brushSize * 0.75f * Math.cos(perpRad)), (float) (touchY - brushSize * 0.75f * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, narrowEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            mPath.moveTo((float) (prevX - brushSize * 0.75f * Math.cos(perpRad)), (float) (prevY + brushSize * 0.75f * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX - brushSize * 0.75f * Math.cos(perpRad)), (float) (touchY + brushSize * 0.75f * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, narrowEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);

            mPath.moveTo((float) (prevX + brushSize * Math.cos(perpRad)), (float) (prevY - brushSize * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX + brushSize * Math.cos(perpRad)), (float) (touchY - brushSize * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, narrowEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            mPath.moveTo((float) (prevX - brushSize * Math.cos(perpRad)), (float) (prevY + brushSize * Math.sin(perpRad)));
            mPath.lineTo((float) (touchX - brushSize * Math.cos(perpRad)), (float) (touchY + brushSize * Math.sin(perpRad)));
            overlayCanvas.drawPath(mPath, narrowEraserPaint);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
            mPath.close();

            Path line = new Path();
            line.moveTo(prevX, prevY);
            line.lineTo(touchX, touchY);
            overlayCanvas.drawPath(line, wideEraserPaint);
            line.close();

        }
        // Drawn even when nothing was erased so the overlay stays visible; super.onDraw then
        // paints the ImageView's drawable over it.
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting the finger clears both points so the next touch does not join the last stroke;
        // no hit test runs on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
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
            invalidate();

            // Number of hit rects placed between the previous and the current touch point
            int count = (prevX != 0 && prevY != 0) ? 2 : 1;
            hitRects = new ArrayList<Rect>();
            int deltaX = (touchX - prevX);
            int deltaY = (touchY - prevY);
            for (int i = 0; i < count; i++) {
                // Centres sit at the current point and, given a previous point, halfway back. For example, with a touch at
                // (100,40), a previous point at (90,40) and count 2, the centres are (100,40) and
                // (95,40).
                Rect hit = new Rect((touchX - i * deltaX / count) - brushSize / 2, (touchY - i * deltaY / count) - brushSize / 2, (touchX - i * deltaX / count) + brushSize / 2, (touchY - i * deltaY / count) + brushSize / 2);
                hitRects.add(hit);
            }

            // Stays true only if each section was already done or passes the threshold now; done
            // sections are skipped, so their cells are no longer hit-tested.
            boolean forAllComplete = true;
            for (int i = 0; i < 6; i++) {
                if (!sectionDone.get(i)) {
                    // Get Section Rect
                    int startY = (i / 3) * 3;
                    int endY = ((i / 3) + 1) * 3;
                    int startX = (i % 3) * 3;
                    int endX = ((i % 3) + 1) * 3;
                    float complete = 0f;
                    for (int k = startY; k < endY; k++) {
                        for (int j = startX; j < endX; j++) {
                            SimpleHitToggleView toggleView = hitToggleViews.get(k * 9 + j);
                            for (Rect r : hitRects) {
                                toggleView.attemptHit(r);
                            }
                            if (toggleView.isHit) {
                                complete++;
                            }
                        }
                    }
                    // At least 7 of 9 cells: 6/9 is about 0.67, 7/9 about 0.78.
                    if (complete / 9f > .7) {
                        sectionDone.set(i, true);
                    } else {
                        forAllComplete = false;
                    }
                }
            }

            // Once all sections are done the loop changes nothing, so every later down or move
            // event fires again until resetOverlay clears the flags.
            if (forAllComplete) {
                fireDoneEvent();
            }
        }

        return true;
    }

    /**
     * 54 cells in row-major order, index row*9+column, built once by initHitGrid.
     */
    public ArrayList<SimpleHitToggleView> hitToggleViews;

    public ArrayList<Rect> hitRects;

    public ArrayList<Boolean> sectionDone;

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public synchronized void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * Clears any listener; the argument is not compared.
     */
    public synchronized void removeDoneListener(DoneListener doneListener) {
        this.doneListener = null;
    }

    public DoneListener doneListener;

    public interface DoneListener {
        public void handleDoneEvent(DoneEvent doneEvent);
    }

    /**
     * Synchronized with the setters, so the listener cannot be swapped during the call; no-op
     * without one.
     */
    public final synchronized void fireDoneEvent() {
        if (doneListener != null) {
            DoneEvent doneEvent = new DoneEvent(this);
            doneListener.handleDoneEvent(doneEvent);
        }
    }

    public class DoneEvent extends EventObject {
        public DoneEvent(Object source) {
            super(source);
        }
    }

    /**
     * Repaints the overlay and clears cell hits and section flags; the stored touch points are
     * left as they are.
     */
    public void resetOverlay() {
        initHitGrid(renderOverlay());
    }

    /**
     * Later calls keep the cells and only clear isHit, so their rectangles always follow the first
     * bitmap's size. Cell sizes use integer division: a 320-pixel-wide bitmap gives 35-pixel
     * columns covering 315 pixels, leaving 5 outside every cell.
     */
    public final void initHitGrid(Bitmap bitmap) {
        if (hitToggleViews == null) {
            hitToggleViews = new ArrayList<SimpleHitToggleView>();
            for (int k = 0; k < 6; k++) {
                for (int j = 0; j < 9; j++) {
                    int left = (bitmap.getWidth() / 9) * j;
                    int top = (bitmap.getHeight() / 6) * k;

                    int right = left + (bitmap.getWidth() / 9);
                    int bottom = top + (bitmap.getHeight() / 6);
                    SimpleHitToggleView toggleView = new SimpleHitToggleView(new Rect(left, top, right, bottom));
                    hitToggleViews.add(toggleView);
                }
            }
        } else {
            for (SimpleHitToggleView e : hitToggleViews) {
                e.isHit = false;
            }
        }
        if (sectionDone == null) {
            sectionDone = new ArrayList<Boolean>();
            for (int k = 0; k < 6; k++) {
                sectionDone.add(false);
            }
        } else {
            for (int k = 0; k < sectionDone.size(); k++) {
                sectionDone.remove(k);
                sectionDone.add(k, false);
            }
        }
    }

}
