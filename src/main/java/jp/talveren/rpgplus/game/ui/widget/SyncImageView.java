/*
 * Loads an ImageView's picture synchronously from the app's assets: the constructor reads an asset
 * path from the AsyncImageView styleable attributes and passes it to loadImage, which decodes the
 * file and sets it as the view's drawable. In edit mode nothing is loaded and assets stays null.
 */
package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.modernwar.R;

import unnamed.GameServices;

/**
 * ImageView that loads its image synchronously from the assets.
 */
public class SyncImageView extends ImageView {

	public static final String TAG = "SyncImageView";

	public BitmapDrawable drawable;
	public String imagePath;
	public AssetManager assets;

	public SyncImageView(Context context) {
		this(context, null, 0);
	}

	public SyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			assets = context.getAssets();
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
			this.loadImage(context.getResources(), a.getString(8));
			a.recycle();
		}
	}

	public void loadImage(Resources res, String imagePath) {
		// Decodes again only when nothing is cached, the path is null or it differs from the
		// stored one; otherwise the cached drawable is reapplied. A missing asset or null path
		// leaves the view with no drawable.
		if (drawable == null || imagePath == null || !imagePath.equals(this.imagePath)) {
			this.imagePath = imagePath;
			if (this.imagePath != null) {
				// try-with-resources closes the asset stream whether or not decoding succeeds.
				try (InputStream is = assets.open(this.imagePath)) {
					Bitmap bitmap = BitmapFactory.decodeStream(is, null, GameServices.sUiDefaultOptions);
					drawable = new BitmapDrawable(res, bitmap);
				} catch (IOException e) {
					new StringBuilder("Cannot find image in the Assets : ").append(this.imagePath).toString();
					drawable = null;
				}
			} else {
				drawable = null;
			}
			setImageDrawable(drawable);
		} else {
			setImageDrawable(drawable);
		}
	}
}
