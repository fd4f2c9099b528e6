/*
 * Tells the player that world domination winners are not known yet. The message takes element 1 of
 * CCGameInformation's mWorldDomination list. The exit button only dismisses the dialog. After
 * layout, its touch area is grown by a margin on every side through a TouchDelegate set on the
 * button's parent, so taps just outside the icon still close the dialog.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;

public class WorldWinnerDialog extends Dialog {

    /**
     * The mWorldDomination list needs at least two elements when the dialog is built, because
     * element 1 goes into the message text.
     */
    public WorldWinnerDialog(Context context) {
        super(context, R.style.ThemeDialog_Light);
        setContentView(R.layout.wd_winner_dialog);

        ((TextView) findViewById(R.id.wd_winner_text)).setText(
            "Winners will be announced after the " + CCGameInformation.getInstance().mWorldDomination.get(1) + " is over.");

        ((ImageButton)findViewById(R.id.dialog_button_exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorldWinnerDialog.this.dismiss();
            }
        });

        // Expand the exit button's touch area
        findViewById(R.id.dialog_content_layout).post(new Runnable() {
            @Override
            public void run() {
                // The runnable is queued on the content layout so that it runs after that layout
                // is measured. Read any earlier, getHitRect would not give the button's laid-out
                // bounds.
                Rect delegateArea = new Rect();
                ImageButton myButton = (ImageButton)findViewById(R.id.dialog_button_exit);
                myButton.getHitRect(delegateArea);

                // getDimension returns a float, and the compound assignment truncates it into the
                // int Rect field. For example, a 48 px wide button with a 16 px margin gets an 80
                // px wide delegate area.
                delegateArea.right += getContext().getResources().getDimension(R.dimen.global_margin_medium);
                delegateArea.left -= getContext().getResources().getDimension(R.dimen.global_margin_medium);
                delegateArea.top -= getContext().getResources().getDimension(R.dimen.global_margin_medium);
                delegateArea.bottom += getContext().getResources().getDimension(R.dimen.global_margin_medium);

                TouchDelegate expandedArea = new TouchDelegate(delegateArea, myButton);
                // A TouchDelegate works only when set on a View ancestor, so the parent is checked
                // before the cast.
                if (View.class.isInstance(myButton.getParent())) {
                    ((View) myButton.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }
}
