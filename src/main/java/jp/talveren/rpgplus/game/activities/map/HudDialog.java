/*
 * Shows a HUD dialog with the player's level and experience text, a Done button that dismisses it,
 * and custom fonts. The level text is built on a database worker thread and set on the label in
 * the post-execute step, so the label shows the layout's text until then. After layout, the Done
 * button's touch area is widened through a touch delegate on its parent.
 */
package jp.talveren.rpgplus.game.activities.map;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.font.FontManager;

public class HudDialog extends Dialog implements FontUser {

    public HudDialog(Activity callerActivity) {
        super(callerActivity, R.style.nohintdialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hud_dialog);
        final TextView levelLabel = (TextView) findViewById(R.id.text);
        final CCGameInformation ccgi = CCGameInformation.getInstance();
        final String formatString = RPGPlusApplication.getContext().getResources().getString(R.string.level_and_exp_format);

        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

            // This stays empty when there is no active player, so the label is cleared in that
            // case.
            private String levelText = "";

            @Override
            public void doInBackground(DatabaseAdapter adapter) {
                if (ccgi.mActivePlayer != null) {
                    Level level = RPGPlusApplication.database().getLevelByLevelNumber(adapter, ccgi.mActivePlayer.getLevel());
                    // The level shown is one above getLevel, followed by expToNextLevel for the
                    // fetched level row; for example getLevel 4 prints 5.
                    levelText = String.format(formatString,
                            ccgi.mActivePlayer.getLevel() + 1,
                            ccgi.expToNextLevel(level));
                }
            }

            @Override
            public void onPostExecute() {
                levelLabel.setText(levelText);
            }
        }.execute();

        applyFontToLayout();

        final Button doneButton = (Button) findViewById(R.id.btn_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This is posted so it runs after layout, when getHitRect returns real bounds. Each side
        // grows by the same dimension, so a 100 by 40 button with an increase of 10 gets a 120 by
        // 60 touch area. The float dimension is truncated when added to the int fields.
        findViewById(R.id.button_wrapper).post(new Runnable() {
            @Override
            public void run() {
                Rect hitRect = new Rect();
                Button thisButton = (Button) findViewById(R.id.btn_done);
                thisButton.getHitRect(hitRect);
                hitRect.right += RPGPlusApplication.getContext().getResources().getDimension(R.dimen.hit_rect_size_increase);
                hitRect.left -= RPGPlusApplication.getContext().getResources().getDimension(R.dimen.hit_rect_size_increase);
                hitRect.top -= RPGPlusApplication.getContext().getResources().getDimension(R.dimen.hit_rect_size_increase);
                hitRect.bottom += RPGPlusApplication.getContext().getResources().getDimension(R.dimen.hit_rect_size_increase);

                TouchDelegate touchDelegate = new TouchDelegate(hitRect, thisButton);

                // The delegate is installed only when the parent is a View; otherwise the button
                // keeps its normal touch area.
                if (View.class.isInstance(thisButton.getParent()))
                    ((View) thisButton.getParent()).setTouchDelegate(touchDelegate);
            }
        });


    }

    /**
     * Applies the custom font to this dialog
     */
    @Override
    public void applyFontToLayout(){
        // The head and body text get different fonts. Both views come from the layout set in
        // onCreate, so this must run after setContentView.
        TextView cityName = (TextView) findViewById(R.id.head_text);
        cityName.setTypeface(FontManager.getRubberFont());

        TextView levelView = (TextView) findViewById(R.id.text);
        levelView.setTypeface(FontManager.getVonnesFont());
    }
}
