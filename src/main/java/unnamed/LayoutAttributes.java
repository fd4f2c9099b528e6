/*
 * Reads layout attributes (size, x/y, edges, centre and children gap) from the current XML tag and
 * later applies them to a display object inside its container. Each attribute is kept as a type
 * and a number: parseDimensionType picks the type and parseDimensionValue the number, scaling
 * pixels by screen density and turning percentages into fractions. The constructor reads every
 * attribute, while parseAttributes overlays only those present on another tag. applyTo resolves
 * them against the container size in a fixed order where later steps override earlier ones.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.containers.LinearGroup;

import org.xmlpull.v1.XmlPullParser;

public class LayoutAttributes {

    /**
     * UNSET marks an absent or empty attribute; WRAP comes only from the exact text wrap_content,
     * PERCENT from a trailing %, and any other text is PIXEL.
     */
    public enum DimensionType {
        UNSET, PIXEL, PERCENT, WRAP,
    }

    /**
     * Supplies the density used by parseDimensionValue, so it must be set before any value is
     * parsed.
     */
    public ScreenInfo screen;

    // width
    public float         widthValue;
    /**
     * Each value field counts only when its type is not UNSET: PERCENT values are fractions (50%
     * is 0.5), PIXEL values are already multiplied by density, and WRAP leaves the value unparsed.
     */
    public DimensionType widthType  = DimensionType.UNSET;
    public float         heightValue;
    public DimensionType heightType = DimensionType.UNSET;

    // x, y
    public float         xValue;
    public DimensionType xType     = DimensionType.UNSET;
    public float         yValue;
    public DimensionType yType     = DimensionType.UNSET;

    // left, right
    public float         leftValue;
    public DimensionType leftType  = DimensionType.UNSET;
    public float         rightValue;
    public DimensionType rightType = DimensionType.UNSET;

    // top, bottom
    public float         topValue;
    public DimensionType topType    = DimensionType.UNSET;
    public float         bottomValue;
    public DimensionType bottomType = DimensionType.UNSET;

    // center
    public float         centerXValue;
    public DimensionType centerXType = DimensionType.UNSET;
    public float         centerYValue;
    public DimensionType centerYType = DimensionType.UNSET;

    // Children gap
    public float         childrenGapValue;
    /**
     * The gap reaches only LinearGroup objects; a percentage scales by the object's height for
     * VerticalFlag and by its width otherwise.
     */
    public DimensionType childrenGapType = DimensionType.UNSET;

    /**
     * Set when any attribute parses to a type other than UNSET; applyTo does nothing while it is
     * false.
     */
    public boolean hasAnyAttribute = false;

    public LayoutAttributes(final XmlPullParser parser, final LayoutContext context){
        // Assigned first because every parseDimensionValue call below reads screen.density.
        screen = context.screenInfo;
        hasAnyAttribute = false;
        // Size
        widthType = parseDimensionType(parser, "width");
        if (widthType != DimensionType.UNSET) {
            if (widthType != DimensionType.WRAP) {
                widthValue = parseDimensionValue(parser, "width");
            }
            hasAnyAttribute = true;
        }
        heightType = parseDimensionType(parser, "height");
        if (heightType != DimensionType.UNSET) {
            if (heightType != DimensionType.WRAP) {
                heightValue = parseDimensionValue(parser, "height");
            }
            hasAnyAttribute = true;
        }

        // Position
        xType = parseDimensionType(parser, "x");
        if (xType != DimensionType.UNSET) {
            // Positions, edges, centre and gap don't exclude WRAP, so wrap_content here reaches
            // Float.valueOf and throws NumberFormatException.
            xValue = parseDimensionValue(parser, "x");
            hasAnyAttribute = true;
        }
        yType = parseDimensionType(parser, "y");
        if (yType != DimensionType.UNSET) {
            yValue = parseDimensionValue(parser, "y");
            hasAnyAttribute = true;
        }

        // Edges 
        leftType = parseDimensionType(parser, "left");
        if (leftType != DimensionType.UNSET) {
            leftValue = parseDimensionValue(parser, "left");
            hasAnyAttribute = true;
        }
        rightType = parseDimensionType(parser, "right");
        if (rightType != DimensionType.UNSET) {
            rightValue = parseDimensionValue(parser, "right");
            hasAnyAttribute = true;
        }
        topType = parseDimensionType(parser, "top");
        if (topType != DimensionType.UNSET) {
            topValue = parseDimensionValue(parser, "top");
            hasAnyAttribute = true;
        }
        bottomType = parseDimensionType(parser, "bottom");
        if (bottomType != DimensionType.UNSET) {
            bottomValue = parseDimensionValue(parser, "bottom");
            hasAnyAttribute = true;
        }

        // Center
        centerXType = parseDimensionType(parser, "centerX");
        if (centerXType != DimensionType.UNSET) {
            centerXValue = parseDimensionValue(parser, "centerX");
            hasAnyAttribute = true;
        }
        centerYType = parseDimensionType(parser, "centerY");
        if (centerYType != DimensionType.UNSET) {
            centerYValue = parseDimensionValue(parser, "centerY");
            hasAnyAttribute = true;
        }

        // Children gap
        childrenGapType = parseDimensionType(parser, "childrenGap");
        if (childrenGapType != DimensionType.UNSET) {
            childrenGapValue = parseDimensionValue(parser, "childrenGap");
            hasAnyAttribute = true;
        }

    }

    /**
     * Touches only attributes present on the tag, so absent ones keep their earlier type and
     * value, and hasAnyAttribute is never cleared here.
     */
    public void parseAttributes(final XmlPullParser parser){

        // Size
        String dimension;
        dimension = parser.getAttributeValue(null, "width");
        if (dimension != null) {
            // A present but empty attribute resets the type to UNSET while the earlier value stays
            // in place.
            widthType = parseDimensionType(parser, "width");
            if (widthType != DimensionType.UNSET) {
                if (widthType != DimensionType.WRAP) {
                    widthValue = parseDimensionValue(parser, "width");
                }
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "height");
        if (dimension != null) {
            heightType = parseDimensionType(parser, "height");
            if (heightType != DimensionType.UNSET) {
                if (heightType != DimensionType.WRAP) {
                    heightValue = parseDimensionValue(parser, "height");
                }
                hasAnyAttribute = true;
            }
        }

        // Position
        dimension = parser.getAttributeValue(null, "x");
        if (dimension != null) {
            xType = parseDimensionType(parser, "x");
            if (xType != DimensionType.UNSET) {
                xValue = parseDimensionValue(parser, "x");
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "y");
        if (dimension != null) {
            yType = parseDimensionType(parser, "y");
            if (yType != DimensionType.UNSET) {
                yValue = parseDimensionValue(parser, "y");
                hasAnyAttribute = true;
            }
        }

        // Edges
        dimension = parser.getAttributeValue(null, "left");
        if (dimension != null) {
            leftType = parseDimensionType(parser, "left");
            if (leftType != DimensionType.UNSET) {
                leftValue = parseDimensionValue(parser, "left");
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "right");
        if (dimension != null) {
            rightType = parseDimensionType(parser, "right");
            if (rightType != DimensionType.UNSET) {
                rightValue = parseDimensionValue(parser, "right");
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "top");
        if (dimension != null) {
            topType = parseDimensionType(parser, "top");
            if (topType != DimensionType.UNSET) {
                topValue = parseDimensionValue(parser, "top");
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "bottom");
        if (dimension != null) {
            bottomType = parseDimensionType(parser, "bottom");
            if (bottomType != DimensionType.UNSET) {
                bottomValue = parseDimensionValue(parser, "bottom");
                hasAnyAttribute = true;
            }
        }

        // Center
        dimension = parser.getAttributeValue(null, "centerX");
        if (dimension != null) {
            centerXType = parseDimensionType(parser, "centerX");
            if (centerXType != DimensionType.UNSET) {
                centerXValue = parseDimensionValue(parser, "centerX");
                hasAnyAttribute = true;
            }
        }
        dimension = parser.getAttributeValue(null, "centerY");
        if (dimension != null) {
            centerYType = parseDimensionType(parser, "centerY");
            if (centerYType != DimensionType.UNSET) {
                centerYValue = parseDimensionValue(parser, "centerY");
                hasAnyAttribute = true;
            }
        }

        // Children gap
        dimension = parser.getAttributeValue(null, "childrenGap");
        if (dimension != null) {
            childrenGapType = parseDimensionType(parser, "childrenGap");
            if (childrenGapType != DimensionType.UNSET) {
                childrenGapValue = parseDimensionValue(parser, "childrenGap");
                hasAnyAttribute = true;
            }
        }
    }

    /**
     * Returns 0 for an absent or empty attribute. A trailing % is stripped and the number divided
     * by 100, so "50%" gives 0.5; other text is trimmed and multiplied by density, so "10" at
     * density 2 gives 20. Text that isn't a number throws NumberFormatException.
     */
    public float parseDimensionValue(final XmlPullParser parser, final String name) {
        float value = 0;
        String dimension = parser.getAttributeValue(null, name);
        if (dimension != null && dimension.length() > 0) {
            // The % test runs before trimming, so a space after % sends the text down the pixel
            // path, where Float.valueOf rejects it.
            if (dimension.endsWith("%")) {
                dimension = dimension.substring(0, dimension.length() - 1).trim();
                value = Float.valueOf(dimension) / 100f;
            }
            else {
                dimension = dimension.trim();
                value = Float.valueOf(dimension) * screen.density;
            }
        }
        return value;
    }

    /**
     * Judges the raw, untrimmed text, matching the % test in parseDimensionValue.
     */
    public DimensionType parseDimensionType(final XmlPullParser parser, final String name) {
        DimensionType type = DimensionType.UNSET;
        String dimension = parser.getAttributeValue(null, name);
        if (dimension != null && dimension.length() > 0) {
            if (dimension.equals("wrap_content")) {
                type = DimensionType.WRAP;
            }
            else if (dimension.endsWith("%")) {
                type = DimensionType.PERCENT;
            }
            else {
                type = DimensionType.PIXEL;
            }
        }
        return type;
    }

    /**
     * Does nothing without a container or without any attribute. Starts from the object's current
     * position and size and lets each rule overwrite x, y, w or h in turn: edges, gap, width and
     * height, centre, single edges, then x/y, so the last applicable rule wins.
     */
    public void applyTo(final DisplayObject object, final Container container) {
        if (container != null) {
            // if has any layout attributes
            if (hasAnyAttribute) {
                final PointF pos = object.getPosition();
                final PointF size = object.getSize();
                final PointF caSize = container.getSize();

                // Parent
                final float parW = caSize.x;
                final float parH = caSize.y;

                // Child
                float x = pos.x;
                float y = pos.y;
                float w = size.x;
                float h = size.y;

                // Left and bottom set x and y directly, while right and top become insets, so y is
                // measured upward from the container's bottom.
                float marginRight = 0;
                float marginTop = 0;

                // from Left / Right
                if (leftType == DimensionType.PIXEL) {
                    x = leftValue;
                }
                else if (leftType == DimensionType.PERCENT) {
                    x = leftValue * parW;
                }
                if (rightType == DimensionType.PIXEL) {
                    marginRight = rightValue;
                }
                else if (rightType == DimensionType.PERCENT) {
                    marginRight = rightValue * parW;
                }
                // change width back
                if (leftType != DimensionType.UNSET && rightType != DimensionType.UNSET) {
                    // With both edges set, the width fills the space between them: parent 300,
                    // left 20, right 30 gives w = 250; an explicit width below still replaces it.
                    w = parW - (x + marginRight);
                }

                // from Top / Bottom
                if (topType == DimensionType.PIXEL) {
                    marginTop = topValue;
                }
                else if (topType == DimensionType.PERCENT) {
                    marginTop = topValue * parH;
                }
                if (bottomType == DimensionType.PIXEL) {
                    y = bottomValue;
                }
                else if (bottomType == DimensionType.PERCENT) {
                    y = bottomValue * parH;
                }
                // change height back
                if (topType != DimensionType.UNSET && bottomType != DimensionType.UNSET) {
                    // Same rule vertically: parent 200, top 10, bottom 20 gives h = 170.
                    h = parH - (marginTop + y);
                }

                // Children Gap
                if (childrenGapType != DimensionType.UNSET &&
                        object instanceof LinearGroup) {
                    float childrenGap = 0;
                    if (childrenGapType == DimensionType.PIXEL) {
                        childrenGap = childrenGapValue;
                    }
                    else if (childrenGapType == DimensionType.PERCENT) {
                        // A percentage gap uses the object's current size, read before the width
                        // and height below are applied.
                        if(object instanceof VerticalFlag){
                            childrenGap = childrenGapValue * object.getHeight();
                        }else {
                            childrenGap = childrenGapValue * object.getWidth();
                        }
                    }

                    ((LinearGroup)object).setGap(childrenGap);
                }

                // Width
                if (widthType == DimensionType.PIXEL) {
                    // PIXEL and PERCENT replace w; WRAP leaves w as computed so far and only sets
                    // wrap width on a BossSprite.
                    w = widthValue;
                }
                else if (widthType == DimensionType.PERCENT) {
                    w = widthValue * parW;
                }
                else if (widthType == DimensionType.WRAP) {
                    // Set wrap content
                    if (object instanceof BossSprite) {
                        ((BossSprite)object).setWrapWidth(true);
                    }
                }

                // Height
                if (heightType == DimensionType.PIXEL) {
                    // Same as width: WRAP keeps h and only flags a BossSprite.
                    h = heightValue;
                }
                else if (heightType == DimensionType.PERCENT) {
                    h = heightValue * parH;
                }
                else if (heightType == DimensionType.WRAP) {
                    // Set wrap content
                    if (object instanceof BossSprite) {
                        ((BossSprite)object).setWrapHeight(true);
                    }
                }

                // from Center X / Y
                if (centerXType != DimensionType.UNSET) {
                    // Runs after width and height so centring uses the final size.
                    if (centerXType == DimensionType.PIXEL) {
                        x = centerXValue;
                    }
                    else if (centerXType == DimensionType.PERCENT) {
                        x = centerXValue * parW;
                    }
                    // The centre value is an offset from the centred position plus the origin:
                    // parent 300, w 100, centerX 10 px and origin 0 give x = 10 + 100 = 110.
                    x += (parW - w) * 0.5f + object.getOrigin().x;
                }
                if (centerYType != DimensionType.UNSET) {
                    if (centerYType == DimensionType.PIXEL) {
                        y = centerYValue;
                    }
                    else if (centerYType == DimensionType.PERCENT) {
                        y = centerYValue * parH;
                    }
                    y += (parH - h) * 0.5f + object.getOrigin().y;
                }

                // from Left / Right with no width
                if (leftType == DimensionType.UNSET && rightType != DimensionType.UNSET) {
                    // With only a right edge the object is set against it, overriding any centerX:
                    // parent 300, right 30, w 100, origin 0 gives x = 170; the origin term counts
                    // twice.
                    x = parW - marginRight - w + object.getOrigin().x * 2;
                }

                // from Top / Bottom with no height
                if (bottomType == DimensionType.UNSET &&
                        topType != DimensionType.UNSET) {
                    // With only a top edge, y = parH - marginTop - h keeps the top marginTop below
                    // the container's top, since y counts from the bottom.
                    y = parH - marginTop - h + object.getOrigin().y * 2;
                }

                // from X / Y
                if (xType == DimensionType.PIXEL) {
                    // x and y come last, so they override every earlier position rule.
                    x = xValue;
                }
                else if (xType == DimensionType.PERCENT) {
                    x = xValue * parW;
                }
                if (yType == DimensionType.PIXEL) {
                    y = yValue;
                }
                else if (yType == DimensionType.PERCENT) {
                    y = yValue * parH;
                }

                // apply position, size
                if (pos.x != x || pos.y != y) {
                    // setPosition and setSize run only when the computed values differ from the
                    // current ones.
                    object.setPosition(x, y);
                }
                if (size.x != w || size.y != h) {
                    object.setSize(w, h);
                }
            }
        }// end if
    }

}
