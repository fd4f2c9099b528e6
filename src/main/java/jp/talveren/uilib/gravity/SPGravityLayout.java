/*
 * Absolute layout whose children are placed and sized by fractional rules, so one design can be
 * stretched to any size. Each child's LayoutParams holds an AttrParams: placement as a fraction of
 * the parent, anchor as a fraction of the child, offsets in design pixels, and optional sizing
 * rules for the far edge. scaleTo computes factors from a 1024x768 design and passes them to
 * SPGravityRootLayout.scaleChildren, which calls applyScale on each child. saveOriginal and
 * restoreOriginal keep the unscaled geometry, so the tree must be restored before each rescale or
 * the factors would compound.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import unnamed.GravityLayoutAttrs;

public class SPGravityLayout extends AbsoluteLayout {

	/**
	 * Gravity rules for one child, read from its XML attributes. The sizing fields are used only
	 * when useSizing is set.
	 */
	public static class AttrParams {
		public boolean keepAspectRatio;
		public boolean doNotScale;
		public float placementX;
		public float placementY;
		public float anchorX;
		public float anchorY;
		public float offsetX;
		public float offsetY;
        public boolean useSizing;
        public float sizingAnchorX;
        public float sizingAnchorY;
        public float sizingPlacementX;
        public float sizingPlacementY;
        public float sizingOffsetX;
        public float sizingOffsetY;

        @Override
		public String toString(){
			return String.format("SPGravityLayoutAttrParams{placement(%.2f,%.2f),anchor(%.2f,%.2f),offset(%.2f,%.2f),keepAspectRatio(%b)}", placementX, placementY, anchorX, anchorY, offsetX, offsetY, keepAspectRatio);
		}
	}

	public static class LayoutParams extends AbsoluteLayout.LayoutParams {

		public AttrParams attrs = new AttrParams();
		/**
		 * isSaved guards the saved geometry: saveOriginal records x, y, width and height only
		 * once, and restoreOriginal writes them back and clears the flag.
		 */
		public boolean isSaved = false;

		public int savedX, savedY, savedWidth, savedHeight;
		
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			this.attrs.placementX = GravityLayoutAttrs.getFloatAttribute(attrs, "location_placementX", 0);
			this.attrs.placementY = GravityLayoutAttrs.getFloatAttribute(attrs, "location_placementY", 0);
			this.attrs.anchorX    = GravityLayoutAttrs.getFloatAttribute(attrs, "location_anchorX", 0);
			this.attrs.anchorY    = GravityLayoutAttrs.getFloatAttribute(attrs, "location_anchorY", 0);
			this.attrs.offsetX    = GravityLayoutAttrs.getFloatAttribute(attrs, "location_offsetX", 0);
			this.attrs.offsetY    = GravityLayoutAttrs.getFloatAttribute(attrs, "location_offsetY", 0);
			this.attrs.keepAspectRatio = GravityLayoutAttrs.getBooleanAttribute(attrs, "keepAspectRatio", false);
			this.attrs.doNotScale      = GravityLayoutAttrs.getBooleanAttribute(attrs, "doNotScale", false);
			this.attrs.useSizing = GravityLayoutAttrs.getBooleanAttribute(attrs, "use_sizing", false);
			// The sizing anchors default to 1, the far edge of the child.
			this.attrs.sizingAnchorX = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_anchorX", 1.0f);
			this.attrs.sizingAnchorY = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_anchorY", 1.0f);
			this.attrs.sizingPlacementX = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_placementX", 0);
			this.attrs.sizingPlacementY = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_placementY", 0);
			this.attrs.sizingOffsetX    = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_offsetX", 0);
			this.attrs.sizingOffsetY    = GravityLayoutAttrs.getFloatAttribute(attrs, "sizing_offsetY", 0);
		}

		/**
		 * Copying another gravity LayoutParams shares its AttrParams object instead of duplicating
		 * it. The saved geometry is not copied, so isSaved starts false.
		 */
		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			if(source instanceof LayoutParams){
				LayoutParams layoutSource = (LayoutParams)source;
				x = layoutSource.x;
				y = layoutSource.y;
				width = layoutSource.width;
				height = layoutSource.height;
				attrs = layoutSource.attrs;
			}
		}
		
		public void restoreOriginal(){
			if(isSaved){
				this.x = savedX;
				this.y = savedY;
				this.width  = savedWidth;
				this.height = savedHeight;
				isSaved = false;
			}
		}
		
		public AbsoluteLayout.LayoutParams saveOriginal(){
			if(!this.isSaved){
				savedX = this.x;
				savedY = this.y;
				savedWidth  = this.width;
				savedHeight = this.height;
				isSaved = true;
			}
			return this;
		}

		/**
		 * Apply the virtual-on-the-fly scaling to the view's dimensions.
         *
		 * @param scaleX Scaling ratio horizontally (horizontal stretch factor). The scale must be
		 * positive.
		 * @param scaleY Scaling ratio vertically (vertical stretch factor). The scale must be
		 * positive.
		 * @param scaleW Width of the parent that the placement is relative to.
		 * @param scaleH Height of the parent that the placement is relative to.
		 */
		public void applyScale(float scaleX, float scaleY, float scaleW, float scaleH){
			// Saving first makes every scaling start from the XML geometry; the code below uses
			// the saved values, not the current ones.
			saveOriginal();

			// MATCH_PARENT and WRAP_CONTENT are negative constants, not sizes, so those axes keep
			// their original values.
			boolean renormalizeW = this.savedWidth  == ViewGroup.LayoutParams.MATCH_PARENT || this.savedWidth  == ViewGroup.LayoutParams.WRAP_CONTENT;
			boolean renormalizeH = this.savedHeight == ViewGroup.LayoutParams.MATCH_PARENT || this.savedHeight == ViewGroup.LayoutParams.WRAP_CONTENT;

            float scaledX, scaledY;
            float scaledRight, scaledBottom;
            float sizingAnchorRight, sizingAnchorBottom;

            // Location point in parent pixels: a fraction of the reference size plus the offset
            // multiplied by the scale factor.
            scaledX = attrs.placementX * scaleW + attrs.offsetX * scaleX;
            scaledY = attrs.placementY * scaleH + attrs.offsetY * scaleY;

            float sizingAnchorLeft = attrs.anchorX;
            float sizingAnchorTop = attrs.anchorY;

            if (attrs.useSizing) {
                // Layout with sizing anchor set.
                scaledRight = attrs.sizingPlacementX * scaleW + attrs.sizingOffsetX * scaleX;
                scaledBottom = attrs.sizingPlacementY * scaleH + attrs.sizingOffsetY * scaleY;
                sizingAnchorRight = attrs.sizingAnchorX;
                sizingAnchorBottom = attrs.sizingAnchorY;
            } else {
                // Layout omitting sizing anchor.
                scaledRight = scaledX + this.savedWidth * scaleX;
                scaledBottom = scaledY + this.savedHeight * scaleY;
                sizingAnchorRight = sizingAnchorLeft + 1.0f;
                sizingAnchorBottom = sizingAnchorTop + 1.0f;
            }

            // Stretch factor that makes the anchors land on their points: the span from scaledX to
            // scaledRight covers only the sizing anchor minus the location anchor of the child.
            // Without sizing that difference is 1, so the factor is 1. The two anchors must differ
            // on each axis.
            float anchorFactorW = 1 / (sizingAnchorRight - sizingAnchorLeft);
            float anchorFactorH = 1 / (sizingAnchorBottom - sizingAnchorTop);

            // The saved x and y act as extra design offsets, scaled and added to the final
            // position.
            int offsetX = (int)( (this.savedX + attrs.offsetX) * scaleX );
            int offsetY = (int)( (this.savedY + attrs.offsetY) * scaleY );
            int scaledW = (int)( (scaledRight - scaledX) * anchorFactorW);
            int scaledH = (int)( (scaledBottom - scaledY) * anchorFactorH);

			// Example without sizing: saved x 0, width 100, placementX 0.5, anchorX 0.5, offsetX
			// 0, scaleX 2, scaleW 2048. This gives scaledX 1024, scaledRight 1224, scaledW 200 and
			// finalX 1024 - 100 + 0 = 924, so the child is centered in the parent.
			int finalX = (int) (attrs.placementX*scaleW - (scaledW) * attrs.anchorX + offsetX);
			int finalY = (int) (attrs.placementY*scaleH - (scaledH) * attrs.anchorY + offsetY);
			if(!renormalizeW){
				this.x = finalX;
				this.width = scaledW;
			} // match parent: leave off the x-coord
			if(!renormalizeH){
				this.y = finalY;
				this.height = scaledH;
			} // match parent: leave off the y-coord
		}
	}
	
	//--------------------------------------------------------------------------------
	
	public SPGravityLayout(Context c, AttributeSet attrs) { 
		super(c, attrs);
	}

	public SPGravityLayout(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
	}

	public SPGravityLayout(Context c){
		super(c);
	}

	/**
	 * Children inflated from XML get gravity LayoutParams built from their own attributes.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * Returning false for other params makes ViewGroup convert them through
	 * generateLayoutParams(p), so added children end up with gravity params.
	 */
	@Override
	public boolean checkLayoutParams(ViewGroup.LayoutParams p){
		return p instanceof LayoutParams;
	}

	/**
	 * In edit mode, a plain {@link SPGravityLayout} inside a FrameLayout scales its children
	 * to the measured size before measuring.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		if(isInEditMode() && (getClass().equals(SPGravityLayout.class)) && (getParent() instanceof FrameLayout)){
			int width       = MeasureSpec.getSize(widthMeasureSpec);
			int height      = MeasureSpec.getSize(heightMeasureSpec);
			// Restoring first resets every descendant to its XML geometry, so the new scale is not
			// applied on top of the previous one.
			SPGravityRootLayout.restoreChildren(this);
			scaleTo(width, height);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.forceLayout();
	}

	/**
	 * Call to scale this gravity layout from the 1024x768 design size to a new size.
	 */
	public void scaleTo(int newWidth, int newHeight){
		final int designWidth = 1024;
		final int designHeight= 768;
		float scaleToWidth = ((float)newWidth)/(float)designWidth;
		float scaleToHeight= ((float)newHeight)/(float)designHeight;

		// A zero size leaves the children unscaled. For example, 2048x1536 gives factors of 2 and
		// 2.
		if(scaleToWidth <= 0 || scaleToHeight <= 0){ return; }
		SPGravityRootLayout.scaleChildren(this, scaleToWidth, scaleToHeight, (float)newWidth, (float)newHeight);
		this.forceLayout();
	}

	@Override
	public String toString(){
		return String.format("SPGravityLayout-%d", hashCode());
	}
}
