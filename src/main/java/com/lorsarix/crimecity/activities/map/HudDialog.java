/*
 * A dimmed, translucent popup that shows the player's progress toward the next level, with a close
 * button. onCreate inflates the layout, fills the text from a localized format string and applies
 * the fonts. It wires the close button to dismiss. Once layout has run, it widens the button's
 * touch area with a TouchDelegate set on the button's parent.
 */
package com.lorsarix.crimecity.activities.map;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCGameInformation;

import jp.talveren.modernwar.R;

public class HudDialog extends Dialog implements FontUser {

    public HudDialog(Activity activity) {
        super(activity, R.style.Theme_Translucent_Dim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hud_level_bar_popup);

        final TextView tv = (TextView) findViewById(R.id.hud_level_bar_popup_textview);
        final CCGameInformation gameInformation = CCGameInformation.getInstance();
        String strFormat = CrimeCityApplication.getContext().getResources().getString(R.string.mapview_hud_energy_bar_popup_tv_text_1);
        // The format receives the next level and the experience still needed; for example, a
        // player at level 7 sees 8.
        String strText = String.format(strFormat, gameInformation.mActivePlayer.getLevel() + 1, gameInformation.expToNextLevel());

        tv.setText(strText);

        // This must follow setContentView, because the fonts are applied to views found in the
        // inflated layout.
        applyFontToLayout();

        // default behavior
        ((Button) findViewById(R.id.close_button)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        View parent = findViewById(R.id.parent_layout);
        // Posting defers the work until after layout, so getHitRect returns the button's real
        // bounds rather than an empty rectangle.
        parent.post(new Runnable() {
            public void run() {
                Rect bounds = new Rect();
                Button closeButton = (Button) findViewById(R.id.close_button);
                // The hit rectangle is in the parent's coordinates, which is what a TouchDelegate
                // installed on that parent expects.
                closeButton.getHitRect(bounds);
                //Increase size of touchable hit box of close button
                bounds.right += CrimeCityApplication.getContext().getResources().getDimension(
                        R.dimen.pixel_50dp);
                bounds.left -= CrimeCityApplication.getContext().getResources().getDimension(
                        R.dimen.pixel_50dp);
                bounds.top -= CrimeCityApplication.getContext().getResources().getDimension(
                        R.dimen.pixel_50dp);
                bounds.bottom += CrimeCityApplication.getContext().getResources().getDimension(
                        R.dimen.pixel_50dp);

                TouchDelegate touchDelegate = new TouchDelegate(bounds, closeButton);
                // A view holds a single touch delegate, so this replaces any delegate the parent
                // already had.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(touchDelegate);
                }

            }
        });

    }

    /* (non-Javadoc)
     * @see com.lorsarix.crimecity.font.FontUser#applyFontToLayout()
     */
    public void applyFontToLayout() {
        // The title and body text use two different typefaces.
        TextView tv = (TextView) findViewById(R.id.hud_level_bar_popup_title_textview);
        tv.setTypeface(FontManager.getRubberFont());

        TextView textView = (TextView) findViewById(R.id.hud_level_bar_popup_textview);
        textView.setTypeface(FontManager.getVonnesFont());
    }

}
