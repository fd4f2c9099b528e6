package com.lorsarix.crimecity.datamodel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;

import com.lorsarix.crimecity.datamodelnew.OutfitOption;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbOutfitOption;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.framework.services.assets.AssetConsumer;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.Arrays;
import java.util.List;

/**
 * Constructs portraits from Head_SE and Hair_SE
 */
public class CCPortraitImage implements AssetConsumer<Bitmap>
{
	public String mAltImagePath;
	public String mSaveString;
	private Bitmap mBitmap;
	private AsyncImageView mImageHolder;
	private Callback mCallback;

	private Paint mPaint;
	private Canvas mCanvas;
	private LinearGradient mGradient;

	private PortraitCallback mBodyCallback;
	private String mBodyName;
	private PortraitCallback mHairCallback;
	private String mHairName;

	public interface Callback
	{
		void onBitmapLoaded(Bitmap image);
	};

	public void loadPortraitFromOutfit(String outfitBasecacheKey, String altImage, Callback callback)
	{
		mCallback = callback;
		loadPortraitFromOutfit(outfitBasecacheKey, altImage);
	}

	public void loadPortraitFromOutfit(String outfitBasecacheKey, String altImage, AsyncImageView imageHolder)
	{
		mImageHolder = imageHolder;
		loadPortraitFromOutfit(outfitBasecacheKey, altImage);
	}

	/**
	 * The body load always starts, but hair loads only for a real name. Both loads finish in
	 * PortraitCallback, which composes the portrait once every needed layer is in.
	 */
	private void loadPortraitFromOutfit(String outfitBasecacheKey, String altImage)
	{
		mAltImagePath = altImage;
		if (outfitBasecacheKey != null)
		{
			CCPlayerOutfit outfit = new CCPlayerOutfit(outfitBasecacheKey);
			mBodyName = outfit.mBody;
			mHairName = outfit.mHair;

			String bodypath = String.format("images/portrait/Body_%1$s/Head_SE.png", mBodyName);
			String hairpath = String.format("images/portrait/Hair_%1$s/Hair_SE.png", mHairName);

			mBodyCallback = new PortraitCallback();
			mHairCallback = new PortraitCallback();

			Game.assets().retrieveBitmap(bodypath, mBodyCallback, Game.sGlDefaultOptions);
			// Placeholder hair names skip the load, and checkForCompletion then composes from the
			// body alone.
			if (!crazyNullCheck(mHairName))
				Game.assets().retrieveBitmap(hairpath, mHairCallback, Game.sGlDefaultOptions);
		}
		else
		{
			// Without an outfit basecache key, load the profile image instead
			String path = AssetUtils.getProfileImagePath(altImage);
			// This object is the consumer here, so the profile image goes straight to the holder
			// and the callback without composing.
			Game.assets().retrieveBitmap(path, this, Game.sUiDefaultOptions);
		}
	}

	/**
	 * Check to see if everything has finished loading and is ready to be processed.
	 */
	private void checkForCompletion()
	{
		// Layer callbacks can arrive in either order, and the lock serializes the two completion
		// checks.
		synchronized (this)
		{
			if ((mBodyCallback.mHaveIt && (mHairCallback.mHaveIt || crazyNullCheck(mHairName))))
				generateImage();
		}
	}

	/**
	 * Treats the various placeholder spellings of a missing hair name as no hair.
	 */
	private boolean crazyNullCheck(String hairName)
	{
		// mHairName is never null here, because the key constructor substitutes "null" for missing
		// hair.
		if (hairName.equals("") || hairName.equalsIgnoreCase("null") || hairName.equals("(null)")
				|| hairName.equalsIgnoreCase("female_null"))
			return true;
		else
			return false;
	}

	/**
	 * Figure out where to put hair relative the body.
	 */
	private void generateImage()
	{
		OutfitOption body = Game.data().get(OutfitOption.class,
				new Criteria(DbOutfitOption.COLUMNS.NAME, mBodyName));
		OutfitOption hair = Game.data().get(OutfitOption.class,
				new Criteria(DbOutfitOption.COLUMNS.NAME, mHairName));

		PointF headMapping = new PointF(0, 0);
		PointF hairMapping = new PointF(0, 0);

		// Now find Head_SE relative to Body
		if (body != null)
		{
			List<String> parts = Arrays.asList(body.mAssetData.split(","));
			// Asset data is a flat comma list in which a part name is followed by its x and y. For
			// example, "Head_SE,12,30" maps to (12, 30).
			int pos = parts.indexOf("Head_SE");
			if (pos >= 0 && parts.size() >= pos + 3)
				headMapping.set(Float.parseFloat(parts.get(pos + 1)), Float.parseFloat(parts.get(pos + 2)));
		}

		// find anchor for Hair_SE, aligning with body's Head_SE
		if (hair != null)
		{
			List<String> parts2 = Arrays.asList(hair.mAssetData.split(","));
			int pos2 = parts2.indexOf("Hair_SE");
			if (pos2 >= 0 && parts2.size() >= pos2 + 3)
				hairMapping.set(Float.parseFloat(parts2.get(pos2 + 1)), Float.parseFloat(parts2.get(pos2 + 2)));
		}

		// Records which body and hair were composed, for example "Caucasian,null".
		mSaveString = mBodyName + "," + mHairName;
		drawPortrait(mHairCallback.mImage, mBodyCallback.mImage, hairMapping, headMapping);
	}

	/**
	 * Compose the body and hair on the final bitmap and hand it to the image holder and callback.
	 */
	private void drawPortrait(Bitmap hairImage, Bitmap bodyImage, PointF hairPos, PointF bodyPos)
	{
		// The canvas is square, sized to the body height plus 10, which leaves a 5 px margin above
		// and below. A 100 px tall body gives a 110x110 bitmap.
		final int c = bodyImage.getHeight() + 10;

		// Bitmap, canvas, gradient and paint are reused while the size stays the same.
		if (mBitmap == null || mBitmap.getHeight() != c)
		{
			mBitmap = Bitmap.createBitmap(c, c, Bitmap.Config.ARGB_8888);
			mCanvas = null;
			mGradient = null;
		}

		if (mCanvas == null)
		{
			mCanvas = new Canvas(mBitmap);
		}

		if (mGradient == null)
		{
			mGradient = new LinearGradient(0, 0, 0, c, Color.BLACK, Color.rgb(65, 64, 64),
					Shader.TileMode.CLAMP);
		}

		if (mPaint == null)
		{
			mPaint = new Paint();
		}

		mCanvas.drawColor(Color.BLACK); // clear
		// Paint the gradient onto the canvas
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setShader(mGradient);
		mCanvas.drawRect(0, 0, c, c, mPaint);

		// Centers the body horizontally. A width of 80 in a 110 canvas gives x 15. Integer
		// division drops any half pixel.
		float bodyX = ((bodyImage.getHeight() + 10) - bodyImage.getWidth()) / 2;

		// Draw body
		mCanvas.drawBitmap(bodyImage, bodyX, 5, null);

		// Draw Hair
		float hairX = bodyX - (bodyPos.x * 2) + (hairPos.x * 2);
		// Offsets the hair by twice the gap between its anchor and the head anchor. Head (10,20)
		// and hair (12,18) give hairX = bodyX + 4 and hairY = 5 - 40 + 36 = 1.
		float hairY = 5 - (bodyPos.y * 2) + (hairPos.y * 2);

		// hairImage is null when the hair load was skipped for a placeholder name.
		if (hairImage != null)
		{
			mCanvas.drawBitmap(hairImage, hairX, hairY, null);
		}

		if (mImageHolder != null)
		{
			mImageHolder.setImageBitmap(mBitmap);
		}

		if (mCallback != null)
		{
			mCallback.onBitmapLoaded(mBitmap);
		}
	}

	/**
	 * Receives one portrait layer and checks whether the portrait can be composed.
	 */
	private class PortraitCallback implements AssetConsumer<Bitmap>
	{
		protected boolean mHaveIt = false;
		protected Bitmap mImage;

		@Override
		public void onAssetLoaded(String path, Bitmap asset)
		{
			mImage = asset;
			mHaveIt = true;
			checkForCompletion();
		}

		@Override
		public void onAssetUnavailable(String path)
		{
			// A failed layer falls back only through the image holder, and the Callback is not
			// called on this path.
			if (mImageHolder != null)
			{
				// Fall back to the profile image
				mImageHolder.setUrl(AssetUtils.getProfileImagePath(mAltImagePath));
			}
		}
	}

	@Override
	public void onAssetLoaded(String path, final Bitmap asset)
	{
		// A null asset leaves both the holder and the callback untouched.
		if (asset != null)
		{
			if (mImageHolder != null)
			{
				mImageHolder.setImageBitmap(asset);
			}

			if (mCallback != null)
			{
				mCallback.onBitmapLoaded(asset);
			}
		}
	}

	@Override
	public void onAssetUnavailable(String path)
	{

	}
}
