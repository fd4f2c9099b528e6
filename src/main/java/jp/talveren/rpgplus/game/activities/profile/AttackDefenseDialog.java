/*
 * Shows a dialog explaining a player's attack and defense values. onCreate fills two text views
 * from string resources, sets their fonts and wires the close button. Once layout has run, it
 * widens the button's touch area through a TouchDelegate on the button's parent, so a thumb press
 * just outside the button still closes the dialog.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.font.FontManager;

public class AttackDefenseDialog extends Dialog {

    public AttackDefenseDialog(Activity activity) {
        // R.style.Theme_Transparent is applied at construction, before onCreate sets the content
        // view.
        super(activity, R.style.Theme_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_attack_defense);

        // set the textual explanation of a player's attack and defense
        // values
        TextView attackDescriptionTextView = (TextView) findViewById(R.id.attack_description);
        attackDescriptionTextView.setText(RPGPlusApplication.getContext().getResources()
                .getString(R.string.attack_description_text));

        TextView defenseDescriptionTextView = (TextView) findViewById(R.id.defense_description);

        CCGameInformation.getInstance();
        String defenseDescriptionString = RPGPlusApplication.getContext()
                .getResources().getString(R.string.defense_description_text);
        defenseDescriptionTextView.setText(defenseDescriptionString);

        // This call must follow setContentView, because the method looks up text views that the
        // layout creates.
        applyFontToLayout();

        Button dismiss = (Button) findViewById(R.id.claim_button);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // give some room for the thumb-based touch
        final View parent = findViewById(R.id.buy_parent);
        parent.post(new Runnable() {
            // Post in the parent's message queue to make sure the parent lays
            // out its children.
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                Button delegate = (Button) findViewById(R.id.claim_button);
                delegate.getHitRect(delegateArea);

                // getDimension returns a float, and each compound assignment truncates the result
                // back to an int. With a hit rect of left 100, top 200, right 300, bottom 260 and
                // a margin of 10.5, the area becomes left 89, top 189, right 310, bottom 270.
                delegateArea.right += RPGPlusApplication.getContext()
                        .getResources()
                        .getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.left -= RPGPlusApplication.getContext()
                        .getResources()
                        .getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.top -= RPGPlusApplication.getContext()
                        .getResources()
                        .getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);
                delegateArea.bottom += RPGPlusApplication.getContext()
                        .getResources()
                        .getDimension(R.dimen.activity_offer_dialog_touch_delegate_margin);

                // getHitRect gives the rectangle in the parent's coordinates, which is why the
                // TouchDelegate goes on the direct parent; presses inside the widened area are
                // forwarded to the button.
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);

                // give the delegate to an ancestor of the view we're
                // delegating the area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }

    /**
     * Gives the two description views different FontManager typefaces. Called before the layout is
     * set, findViewById would return null for them.
     */
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.attack_description)).setTypeface(FontManager.getRubberFont());
        ((TextView) findViewById(R.id.defense_description)).setTypeface(FontManager.getVonnesFont());
    }
}
