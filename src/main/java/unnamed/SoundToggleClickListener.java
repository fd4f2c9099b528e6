/*
 * Toggles all game sound from the menu's sound button. Turning sound off first remembers the
 * current effects and music states in the activity, then disables both, shows the off icon and
 * saves the flags, including the remembered states. Turning sound on restores only what was
 * remembered: both, effects only or music only. If neither was remembered as on, both are enabled.
 * Each branch commits only the preference flags it changed.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SoundToggleClickListener extends ThrottleOnClickListener {
    public final MenuActivity menuActivity;

    public SoundToggleClickListener(MenuActivity menuActivity2) {
        super();
        this.menuActivity = menuActivity2;
    }

    @Override
    public void doOnClick(View view) {
        // The snapshot must be taken before anything is disabled; otherwise the remembered states
        // would always read as off.
        if (MenuActivity.isSoundOn(this.menuActivity)) {
            MenuActivity.setFxOn(this.menuActivity, GameServices.getDataStore().isEffectsEnabled());
            MenuActivity.setMusicOn(this.menuActivity, !CCMediaService.sIsBGMusicDisabled);
            GameServices.getDataStore().soundManager.setEffectsEnabled(false);
            CCMediaService.sIsBGMusicDisabled = true;
            CCMediaService.stopMusic();
            MenuActivity.setSoundOn(this.menuActivity, false);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundoff);
            // "soundFX" is stored inverted, so true means effects are off, and "bgMusic" true
            // means music is disabled. Both are read after the changes above, so this branch saves
            // true for both.
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().isEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).putBoolean("lastMusicState", MenuActivity.isMusicOn(this.menuActivity)).putBoolean("lastFXState", MenuActivity.isFxOn(this.menuActivity)).commit();
        } else if (MenuActivity.isMusicOn(this.menuActivity) && MenuActivity.isFxOn(this.menuActivity)) {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.startMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().isEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        } else if (MenuActivity.isFxOn(this.menuActivity)) {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().isEffectsEnabled()).commit();
        } else if (MenuActivity.isMusicOn(this.menuActivity)) {
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.startMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        } else {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.startMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().isEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        }
    }
}
