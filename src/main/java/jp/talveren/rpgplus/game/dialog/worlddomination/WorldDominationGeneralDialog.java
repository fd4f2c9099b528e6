/*
 * Shows a simple message dialog whose content is any layout id the caller passes, as
 * DeclareWarConfirm does for war outcomes. Each such layout must contain close_btn,
 * wd_map_full_close_btn and root_layout; both buttons only dismiss, and the close button's tap
 * area is widened once layout runs. applyFontToLayout is a separate step the caller may run after
 * construction to restyle the header.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.font.FontManager;

public class WorldDominationGeneralDialog extends Dialog {
	
		public WorldDominationGeneralDialog(Context context, int layout) {
			super(context, R.style.Theme_Dialog_Translucent);
			setContentView(layout);
		
			ImageButton closeButton = (ImageButton) findViewById(R.id.close_btn);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					}
				});
			
			
			Button closeButton2 = (Button) findViewById(R.id.wd_map_full_close_btn);
			closeButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					}
				});
			
			// Enlarge the close button's touch area once the layout is ready.
			findViewById(R.id.root_layout).post(new Runnable() {

				public void run() {
					Rect parentRect=new Rect();
					ImageButton imageButton = (ImageButton) findViewById(R.id.close_btn);
					imageButton.getHitRect(parentRect);
					// The float pad is applied and then truncated to int on each side, so a
					// fractional pad can lose up to a pixel per edge.
					parentRect.right+=getContext().getResources().getDimension(R.dimen.button_pad);
					parentRect.left-=getContext().getResources().getDimension(R.dimen.button_pad);
					parentRect.top-=getContext().getResources().getDimension(R.dimen.button_pad);
					parentRect.bottom+=getContext().getResources().getDimension(R.dimen.button_pad);
					TouchDelegate parentDelegate=new TouchDelegate(parentRect,imageButton);


					if(View.class.isInstance(imageButton.getParent())){
						((View)imageButton.getParent()).setTouchDelegate(parentDelegate);
					}
				}});

		}
	
	/**
	 * Needs the content view set by the constructor and a wd_generic_header_title view; the locale
	 * is read when this is called.
	 */
	public void applyFontToLayout() {
		// Render the header title with the FontManager's rubber font for English. 
		if(Locale.getDefault().getLanguage().equals("en")) {
			TextView wd_generic_header_title=(TextView) findViewById(R.id.wd_generic_header_title);
			wd_generic_header_title.setTypeface(FontManager.getRubberFont());
		}
	}
}
