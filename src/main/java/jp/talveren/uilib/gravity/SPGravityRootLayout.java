/*
 * Root of a gravity layout tree that rescales all its descendants on every measure pass, using its
 * own virtual device size as the design size. onMeasure first restores every descendant's saved
 * geometry. Then scaleTo2 derives factors from the measured size, and scaleChildren applies them
 * recursively. SPGravityLayout also uses the static restoreChildren and scaleChildren.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.GravityLayoutAttrs;

public class SPGravityRootLayout extends SPGravityLayout {

	public int virtualDeviceWidth, virtualDeviceHeight;

	public SPGravityRootLayout(Context context){
		super(context);
		readDeviceSize((AttributeSet) null);
	}

	public SPGravityRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readDeviceSize(attrs);
	}

	public SPGravityRootLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		readDeviceSize(attrs);
	}

	/**
	 * Without attrs both sizes stay 0, which makes scaleTo2 return without scaling.
	 */
	private void readDeviceSize(AttributeSet attrs){
		if(attrs == null){ return; }
	    virtualDeviceWidth	 = GravityLayoutAttrs.getIntAttribute(attrs, "virtual_device_width",   0);
	    virtualDeviceHeight	 = GravityLayoutAttrs.getIntAttribute(attrs, "virtual_device_height",  0);
	}

	/**
	 * Call to scale this gravity layout from the virtual device size to a new size.
	 */
	public void scaleTo2(int newWidth, int newHeight){
		// For example, a 640x480 virtual size measured at 1280x960 gives factors of 2 and 2.
		if(virtualDeviceWidth <= 0 || virtualDeviceHeight <= 0){ return; }
		float scaleToWidth = ((float)newWidth)  /(float)virtualDeviceWidth;
		float scaleToHeight= ((float)newHeight) /(float)virtualDeviceHeight;
		if(scaleToWidth <= 0 || scaleToHeight <= 0){ return; }
		SPGravityRootLayout.scaleChildren(this, scaleToWidth, scaleToHeight, (float)newWidth, (float)newHeight);
		this.forceLayout();
	}

	/**
	 * Intercept measure to match a virtual device width & height
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int width       = MeasureSpec.getSize(widthMeasureSpec);
		int height      = MeasureSpec.getSize(heightMeasureSpec);
		SPGravityRootLayout.restoreChildren(this);
		scaleTo2(width, height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.forceLayout();
	}

	@Override
	public String toString(){
		return String.format("SPGravityRootLayout{w:%d,h:%d}", virtualDeviceWidth, virtualDeviceHeight);
	}

	/**
	 * Walks the whole subtree, resetting each child that has gravity params to its saved geometry
	 * and setting the params again on the view.
	 */
	public static void restoreChildren(ViewGroup vg){
		View child;
		SPGravityLayout.LayoutParams params;
		for(int i=0; i < vg.getChildCount(); i++){
			child = vg.getChildAt(i);
			params= GravityLayoutAttrs.getOrCreateLayoutParams(child);
			if(params != null){
				params.restoreOriginal();
				child.setLayoutParams(params);
			}
			if(child instanceof ViewGroup){ restoreChildren((ViewGroup) child); }
		}
	}

	/**
	 * Children whose params come back null are not scaled themselves, but their subtrees still
	 * are.
	 */
	public static void scaleChildren(ViewGroup vg, float scaleFactorW, float scaleFactorH, float scaleW, float scaleH){
		SPGravityLayout.AttrParams attrs;
		SPGravityLayout.LayoutParams params;
		for(int i=0; i < vg.getChildCount(); i++){
			View child = vg.getChildAt(i);
			params = GravityLayoutAttrs.getOrCreateLayoutParams(child);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            float childScaleFactorW = scaleFactorW;
            float childScaleFactorH = scaleFactorH;
            if(params != null){ // Only children with gravity layout params are scaled.
                attrs = params.attrs;
				// continue also skips the recursion below, so a doNotScale child's descendants
				// keep their sizes.
				if(attrs.doNotScale){ continue; }
				// keepAspectRatio uses the smaller factor on both axes: factors 2 and 1.5 become
				// 1.5 and 1.5. The same factor is then passed down to this child's own children.
				if(attrs.keepAspectRatio){
					childScaleFactorW = Math.min(scaleFactorW, scaleFactorH);
					childScaleFactorH = childScaleFactorW;
				}
				params.applyScale(childScaleFactorW, childScaleFactorH, scaleW, scaleH);
				child.setLayoutParams(params);
			}

            if (child instanceof ViewGroup) {
                float parentWidth = layoutParams.width < 0 ? scaleW : layoutParams.width;
                float parentHeight = layoutParams.height < 0 ? scaleH : layoutParams.height;
				// Nested children inherit this child's factors, and its layout width and height
				// become their reference size; a MATCH_PARENT or WRAP_CONTENT (negative) axis
				// passes on this layout's reference size instead.
				scaleChildren((ViewGroup) child, childScaleFactorW, childScaleFactorH, parentWidth, parentHeight);
			}
		}
	}
}
