/*
 * Shows a translucent, dimmed dialog that explains the HUD level bar. On creation it inflates its
 * layout, then starts a LevelTextLoadTask with the popup, the database agent, the game data
 * manager, a string resource and the body text view, and sets the title and body fonts. It also
 * wires the close button to DismissClickListener12 and queues CloseButtonTouchExpander4 on the
 * parent layout.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.dialog.CCBasicDialog;

public class HudLevelBarPopup extends CCBasicDialog implements FontUser {
   public HudLevelBarPopup(Activity activity) {
      super(activity, R.style.Theme_Translucent_Dim);
   }

   /**
    * Applies the same typefaces that onCreate sets, so it only finds the views after the content
    * view has been set.
    */
   @Override
   public void applyFontToLayout() {
      ((TextView)this.findViewById(R.id.hud_level_bar_popup_title_textview)).setTypeface(FontLibrary.rubberFont);
      ((TextView)this.findViewById(R.id.hud_level_bar_popup_textview)).setTypeface(FontLibrary.vonnesFont);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be inflated before any findViewById call below, or those lookups return
      // null.
      this.setContentView(R.layout.hud_level_bar_popup);
      TextView textView = (TextView)this.findViewById(R.id.hud_level_bar_popup_textview);
      GameDataManager gameDataManager = GameDataManager.INSTANCE;
      // The string is read through the application context rather than the dialog's own context.
      String text = RPGPlusApplication.context.getResources().getString(R.string.mapview_hud_energy_bar_popup_tv_text_1);
      DatabaseAgent hero = RPGPlusApplication.getDatabaseAgent();
      // Throws NullPointerException when there is no database agent, before the text task is started.
      Objects.requireNonNull(hero);
      (new LevelTextLoadTask(this, hero, gameDataManager, text, textView)).execute(this.getContext());
      ((TextView)this.findViewById(R.id.hud_level_bar_popup_title_textview)).setTypeface(FontLibrary.rubberFont);
      ((TextView)this.findViewById(R.id.hud_level_bar_popup_textview)).setTypeface(FontLibrary.vonnesFont);
      this.findViewById(R.id.close_button).setOnClickListener(new DismissClickListener12(this));
      // Posting queues the runnable on the UI thread instead of running it now, so it runs after
      // the layout set above is attached.
      this.findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander4(this));
   }
}
