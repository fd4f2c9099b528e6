/*
 * Shows a dialog popup whose size, image and click action all come from a CCPopup record. Each
 * constructor sizes both the outer layout and the image view from mImageSize. It then starts
 * loading mImageLink into the AsyncImageView and makes the image clickable. A click is routed on
 * mClickURL: three "target:" values open a store screen and close the popup, web and market links
 * open an external viewer and keep the popup open, and anything else just closes it. When
 * mCantDismiss is set, the close button is hidden and back presses open an ExitDialog instead of
 * closing.
 */
package com.lorsarix.crimecity.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.store.StoreDefenseBuildingsActivity;
import com.lorsarix.crimecity.activities.store.StoreEquipmentActivity;
import com.lorsarix.crimecity.activities.store.StoreMoneyBuildingsActivity;
import com.lorsarix.crimecity.datamodel.CCPopup;
import com.lorsarix.crimecity.dialog.CCBasicDialog;
import com.lorsarix.crimecity.dialog.ExitDialog;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import jp.talveren.modernwar.R;

public class CCServerDefinedPopup extends CCBasicDialog{

	private Button mCloseButton;
	/**
	 * Used to start activities from clicks, and cast to Activity in onBackPressed, so it must be
	 * an Activity whenever mCantDismiss can be true.
	 */
	private Context mContext;
	private AsyncImageView mImageView;
	private CCPopup mPopup;
	
	/** Popup sizes as {width, height} in pixels */
	public static final int[] kFZSmallPopupSize = new int[] { (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_260dp), (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_147dp) };
	/**
	 * Computed once, when the class is first loaded, from the application context, so that context
	 * must already exist by then. getDimension returns pixels as a float and the cast truncates,
	 * so a value of 390.7 becomes 390.
	 */
	public static final int[] kFZMediumPopupSize = new int[] { (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_374dp), (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_259dp) };
	public static final int[] kFZLargePopupSize = new int[] { (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_444dp), (int) CrimeCityApplication.getContext().getResources().getDimension(R.dimen.pixel_286dp) };
	
	/**
	 * The poster is registered as the image's load listener, so it hears when the image has
	 * finished loading or has failed; otherwise this is the same as the two-argument constructor.
	 */
	public CCServerDefinedPopup(Context context, CCPopup popup, MapViewActivity.genericPopupPoster poster) {
		super(context, R.style.Theme_Translucent_Dim);
		mContext = context;
		mPopup = popup;
		this.setContentView(R.layout.server_defined_popup);

		RelativeLayout myPopup = (RelativeLayout) findViewById(R.id.server_defined_popup_relativelayout);
		ViewGroup.LayoutParams params = myPopup.getLayoutParams();
		
		ImageView myImage = (ImageView) findViewById(R.id.server_defined_popup_imageview);
		ViewGroup.LayoutParams paramsImg = myImage.getLayoutParams();
		
		final float density = context.getResources().getDisplayMetrics().density;
		
		// mImageSize must not be null, because equals is called on it. The match is
		// case-sensitive, so "Small" or any other unknown value falls through to the medium size.
		if(mPopup.mImageSize.equals("small"))
		{
			params.width = (int) (kFZSmallPopupSize[0]);
			params.height = (int) (kFZSmallPopupSize[1]);
			paramsImg.width = (int) (kFZSmallPopupSize[0]);
			paramsImg.height = (int) (kFZSmallPopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("medium"))
		{
			params.width = (int) (kFZMediumPopupSize[0]);
			params.height = (int) (kFZMediumPopupSize[1]);
			paramsImg.width = (int) (kFZMediumPopupSize[0]);
			paramsImg.height = (int) (kFZMediumPopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("large"))
		{
			params.width = (int) (kFZLargePopupSize[0]);
			params.height = (int) (kFZLargePopupSize[1]);
			paramsImg.width = (int) (kFZLargePopupSize[0]);
			paramsImg.height = (int) (kFZLargePopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("full"))
		{
			// "full" takes the screen's pixel size from CrimeCityApplication's static fields
			// instead of a dimension resource.
			params.width = (int) (CrimeCityApplication.sPixelWidth);
			params.height = (int) ( CrimeCityApplication.sPixelHeight);
			paramsImg.width = (int) (CrimeCityApplication.sPixelWidth);
			paramsImg.height = (int) ( CrimeCityApplication.sPixelHeight);
		}
		else
		{
			params.width = (int) (kFZMediumPopupSize[0]);
			params.height = (int) (kFZMediumPopupSize[1]);
			paramsImg.width = (int) (kFZMediumPopupSize[0]);
			paramsImg.height = (int) (kFZMediumPopupSize[1]);
		}
		
		// The params objects were changed in place; setting them again makes each view lay out at
		// its new size. The outer layout and the image share one size, so the image covers the
		// whole popup.
		myPopup.setLayoutParams(params);
		myImage.setLayoutParams(paramsImg);
		
		((AsyncImageView)findViewById(R.id.server_defined_popup_imageview)).setOnImageViewLoadListener(poster);
		((AsyncImageView)findViewById(R.id.server_defined_popup_imageview)).setUrl(mPopup.mImageLink);
		((AsyncImageView) findViewById(R.id.server_defined_popup_imageview)).setOnClickListener(onLinkButtonClick);
		
		mCloseButton = (Button) findViewById(R.id.server_defined_popup_close_button);
		
		// With the button GONE, no close listener is attached, so the only way out is the image
		// click or the ExitDialog opened from onBackPressed.
		if (mPopup.mCantDismiss) {
			mCloseButton.setVisibility(View.GONE);
		} else {
			mCloseButton.setVisibility(View.VISIBLE);
			mCloseButton.setOnClickListener(onCloseButtonClick);
		}
	}
		
	/**
	 * Same sizing and loading as the three-argument constructor, except that no load listener is
	 * attached to the image.
	 */
	public CCServerDefinedPopup(Context context, CCPopup popup) {
		super(context, R.style.Theme_Translucent_Dim);
		mContext = context;
		mPopup = popup;
		this.setContentView(R.layout.server_defined_popup);

		RelativeLayout myPopup = (RelativeLayout) findViewById(R.id.server_defined_popup_relativelayout);
		ViewGroup.LayoutParams params = myPopup.getLayoutParams();
		
		ImageView myImage = (ImageView) findViewById(R.id.server_defined_popup_imageview);
		ViewGroup.LayoutParams paramsImg = myImage.getLayoutParams();
		
		final float density = context.getResources().getDisplayMetrics().density;
		
		if(mPopup.mImageSize.equals("small"))
		{
			params.width = (int) (kFZSmallPopupSize[0]);
			params.height = (int) (kFZSmallPopupSize[1]);
			paramsImg.width = (int) (kFZSmallPopupSize[0]);
			paramsImg.height = (int) (kFZSmallPopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("medium"))
		{
			params.width = (int) (kFZMediumPopupSize[0]);
			params.height = (int) (kFZMediumPopupSize[1]);
			paramsImg.width = (int) (kFZMediumPopupSize[0]);
			paramsImg.height = (int) (kFZMediumPopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("large"))
		{
			params.width = (int) (kFZLargePopupSize[0]);
			params.height = (int) (kFZLargePopupSize[1]);
			paramsImg.width = (int) (kFZLargePopupSize[0]);
			paramsImg.height = (int) (kFZLargePopupSize[1]);
		}
		else if(mPopup.mImageSize.equals("full"))
		{
			params.width = (int) (CrimeCityApplication.sPixelWidth);
			params.height = (int) ( CrimeCityApplication.sPixelHeight);
			paramsImg.width = (int) (CrimeCityApplication.sPixelWidth);
			paramsImg.height = (int) ( CrimeCityApplication.sPixelHeight);
		}
		else
		{
			params.width = (int) (kFZMediumPopupSize[0]);
			params.height = (int) (kFZMediumPopupSize[1]);
			paramsImg.width = (int) (kFZMediumPopupSize[0]);
			paramsImg.height = (int) (kFZMediumPopupSize[1]);
		}
		
		myPopup.setLayoutParams(params);
		myImage.setLayoutParams(paramsImg);
		
		((AsyncImageView)findViewById(R.id.server_defined_popup_imageview)).setUrl(mPopup.mImageLink);
		((AsyncImageView) findViewById(R.id.server_defined_popup_imageview)).setOnClickListener(onLinkButtonClick);
		
		mCloseButton = (Button) findViewById(R.id.server_defined_popup_close_button);
		
		if (mPopup.mCantDismiss) {
			mCloseButton.setVisibility(View.GONE);
		} else {
			mCloseButton.setVisibility(View.VISIBLE);
			mCloseButton.setOnClickListener(onCloseButtonClick);
		}
	}
	
	/**
	 * Shared by both constructors, but attached only when the popup can be dismissed.
	 */
	protected View.OnClickListener onCloseButtonClick = new View.OnClickListener() {
		public void onClick(View view) {
			dismiss();
		}
	};

	/**
	 * mClickURL must be non-null, and the "target:" values must match exactly. For example,
	 * "target:store-buildings-defense" opens StoreDefenseBuildingsActivity and then closes the
	 * popup.
	 */
	protected View.OnClickListener onLinkButtonClick = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent();
			if (mPopup.mClickURL.equals("target:store-equipment")) {
				intent.setClass(mContext, StoreEquipmentActivity.class);
				mContext.startActivity(intent);	
				dismiss();
			} else if (mPopup.mClickURL.equals("target:store-buildings-money")) {
				intent.setClass(mContext, StoreMoneyBuildingsActivity.class);
				mContext.startActivity(intent);	
				dismiss();
			} else if (mPopup.mClickURL.equals("target:store-buildings-defense")) {
				intent.setClass(mContext, StoreDefenseBuildingsActivity.class);
				mContext.startActivity(intent);
				dismiss();
			} else if((mPopup.mClickURL.startsWith("http://")) || (mPopup.mClickURL.startsWith("https://")) || (mPopup.mClickURL.startsWith("market://")))
			{
				// The popup stays open after an external link, so the user comes back to it.
				Uri uri = Uri.parse(mPopup.mClickURL);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				mContext.startActivity(intent);
			}
			else
			{
				// Any unmatched value, including an empty string, simply closes the popup.
				dismiss();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// A popup that cannot be dismissed never closes on back; the exit confirmation is shown
		// instead.
		if (mPopup.mCantDismiss) {
			ExitDialog exit = new ExitDialog((Activity) mContext, false);
			exit.show();
		} else {
			super.onBackPressed();
			dismiss();
		}
	}
}
