/*
 * Text view that fills the CustomTextView styling fields from XML attributes and can paint its
 * text with a vertical two-color gradient. readAttributes reads foreground, background, shadows,
 * press and disabled alphas, stroke, shine and HTML flags from the CustomTextView styleable. It
 * then reads the gradient colors and height through GravityLayoutAttrs. onLayout turns those
 * gradient values into a shader on the text paint whenever the layout changes.
 */
package jp.talveren.uilib.gravity;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.WeakHashMap;

import jp.talveren.uilib.text.CustomTextView;

import net.gree.uilib.R;

import unnamed.GravityLayoutAttrs;

public class SPCustomTextView extends CustomTextView {

	public SPCustomTextView(Context context){
		super(context, null, 0);
	}

	public SPCustomTextView(Context context, AttributeSet attrs){
		super(context, attrs, 0);
	}

	public SPCustomTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

    @Override
    public void readAttributes(Context context, AttributeSet attrs){

        // The shadow list is recreated on every call, while the canvas cache is created only once
        // and then kept.
        shadows            = new ArrayList<Shadow>();
        if(canvasCache == null){
            canvasCache = new WeakHashMap<>();
        }

        if(attrs != null){// Read TextView attributes from the XML file so we can modify their behaviour
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // A foreground given as a drawable is used as that drawable; otherwise the same
            // attribute is read as a text color.
            if (a.hasValue(R.styleable.CustomTextView_foreground)){
                Drawable d = a.getDrawable(R.styleable.CustomTextView_foreground);
                if(d != null){
                    setForegroundDrawable(d);
                } else {
                    this.setTextColor(a.getColor(R.styleable.CustomTextView_foreground, Color.BLACK));
                }
            }

            if (a.hasValue(R.styleable.CustomTextView_uilib_background)){
                Drawable d = a.getDrawable(R.styleable.CustomTextView_uilib_background);
                if(d != null){
                    setBackgroundCompat(d);
                } else {
                    this.setBackgroundColor(a.getColor(R.styleable.CustomTextView_uilib_background, Color.BLACK));
                }
            }

            if(a.hasValue(R.styleable.CustomTextView_outerShadowColor)){
                float radius = a.getFloat(R.styleable.CustomTextView_outerShadowRadius, 0.0f);
                float dx     = a.getFloat(R.styleable.CustomTextView_outerShadowDx, 0.0f);
                float dy     = a.getFloat(R.styleable.CustomTextView_outerShadowDy, 0.0f);
                int   color  = a.getColor(R.styleable.CustomTextView_outerShadowColor, Color.BLACK);
                // A zero radius becomes 0.0001, so the outer shadow is still stored with a
                // positive radius.
                if(radius == 0) radius = 0.0001f;
                shadows.add(new Shadow(radius, dx, dy, color));
            }

            dimOnPress  = a.getBoolean(R.styleable.CustomTextView_dimOnPress, false);
            pressedAlpha = a.getFloat(R.styleable.CustomTextView_pressedAlpha, 0.8f);
            disabledAlpha = a.getFloat(R.styleable.CustomTextView_disabledAlpha, 0.6f);
            // The alpha current when the attributes are read becomes the normal alpha.
            // pressedAlpha and disabledAlpha default to 0.8 and 0.6.
            normalAlpha = getAlpha();

            textStroke        = a.getBoolean(R.styleable.CustomTextView_textStroke, false);
            // Stroke width, colors and miter are read only when textStroke is on; otherwise those
            // fields keep their earlier values.
            if(textStroke){
                textStrokeWidth = a.getFloat(R.styleable.CustomTextView_textStrokeWidth, 0.0f);
                textStrokeColors = a.getColorStateList(R.styleable.CustomTextView_textStrokeColor);
                strokeMiter     = a.getFloat(R.styleable.CustomTextView_strokeMiter, 0.0f);
            }

            shadowColor   = a.getColor(R.styleable.CustomTextView_android_shadowColor, 0);
            shadowColors  = a.getColorStateList(R.styleable.CustomTextView_shadowColor);

            shadowDx      = a.getFloat(R.styleable.CustomTextView_android_shadowDx,    0.0f);
            shadowDy      = a.getFloat(R.styleable.CustomTextView_android_shadowDy,    0.0f);
            // From Lollipop on, the shadow radius is at least 1.
            shadowRadius  = a.getFloat(R.styleable.CustomTextView_android_shadowRadius, 0.0f);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && shadowRadius < 1f){
                shadowRadius = 1f;
            }

            shiny = a.getBoolean(R.styleable.CustomTextView_shiny, false);
            if(shiny){
                Resources res = getResources();
                int defaultColor = res.getColor(R.color.shiny_light_blue);
                int startColor = a.getColor(R.styleable.CustomTextView_shinyStartColor, Color.WHITE);
                int endColor   = a.getColor(R.styleable.CustomTextView_shinyEndColor, defaultColor);
                float step        = a.getFloat(R.styleable.CustomTextView_shinyStartColorWeight, 0.8f);
                // Vertical gradient over one text height: startColor up to the step fraction, then
                // a blend to endColor. For example, a 40px text size with step 0.8 keeps y 0 to 32
                // in startColor and blends from 32 to 40.
                this.shinyShader = new LinearGradient(0f, 0f, 0f, this.getTextSize(), new int[] {startColor, endColor}, new float[] {step, 1f}, Shader.TileMode.CLAMP);
            }
            
            htmlText = a.getBoolean(R.styleable.CustomTextView_htmlText, false);
            htmlLinksEnabled = a.getBoolean(R.styleable.CustomTextView_htmlLinksEnabled, false);

            a.recycle();
        }
        // These gradient values are read even when attrs is null. A gradientColorHeight of 0
        // leaves the gradient off in onLayout.
        gradientColorStart = GravityLayoutAttrs.getUnsignedIntAttribute(attrs, "gradientColorStart", 0xFFFFFF);
        gradientColorEnd = GravityLayoutAttrs.getUnsignedIntAttribute(attrs, "gradientColorEnd", 0xFFFFFF);
        gradientColorHeight = GravityLayoutAttrs.getFloatAttribute(attrs, "gradientColorHeight", 0.0f);
    }

    public int gradientColorStart;
    public int gradientColorEnd;
    public float gradientColorHeight;

    @Override
    public void onLayout(boolean hasChanged, int left, int top, int right, int bottom) {
        super.onLayout(hasChanged, left, top, right, bottom);

        // Skipped in the layout editor and whenever the bounds did not change.
        if(isInEditMode() || !hasChanged){
            return;
        }

        // gradientColorEnd is placed at y=0 and gradientColorStart at y=gradientColorHeight, with
        // clamping beyond that. A new shader is built on every changed layout.
        if(gradientColorHeight != 0.0f){
            getPaint().setShader(new LinearGradient(0f,0f,0f,gradientColorHeight, new int[]{gradientColorEnd, gradientColorStart}, new float[] {0.0f, 1.0f}, Shader.TileMode.CLAMP));
        }
    }

}
