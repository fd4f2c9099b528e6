package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Mutes or unmutes all sound. On mute it records whether music and effects were on, so unmuting
 * restores only those.
 */
public class SoundToggleClickListener extends ThrottleOnClickListener {
    public final MenuActivity menuActivity;

    public SoundToggleClickListener(MenuActivity menuActivity2) {
        super();
        this.menuActivity = menuActivity2;
    }

    @Override
    public void doOnClick(View view) {
        if (MenuActivity.getSoundOn(this.menuActivity)) {
            // These saves must come before effects are disabled and music is flagged off below, or
            // both would be recorded as off.
            MenuActivity.setFxOn(this.menuActivity, GameServices.getDataStore().areEffectsEnabled());
            MenuActivity.setMusicOn(this.menuActivity, !CCMediaService.sIsBGMusicDisabled);
            GameServices.getDataStore().soundManager.setEffectsEnabled(false);
            CCMediaService.sIsBGMusicDisabled = true;
            CCMediaService.stopMusic();
            MenuActivity.setSoundOn(this.menuActivity, false);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundoff);
            // "soundFX" and "bgMusic" store the off state (true means disabled). "lastMusicState"
            // and "lastFXState" store the on state saved above.
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().areEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).putBoolean("lastMusicState", MenuActivity.getMusicOn(this.menuActivity)).putBoolean("lastFXState", MenuActivity.getFxOn(this.menuActivity)).commit();
        } else if (MenuActivity.getMusicOn(this.menuActivity) && MenuActivity.getFxOn(this.menuActivity)) {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.playMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().areEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        } else if (MenuActivity.getFxOn(this.menuActivity)) {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().areEffectsEnabled()).commit();
        } else if (MenuActivity.getMusicOn(this.menuActivity)) {
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.playMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        } else {
            GameServices.getDataStore().soundManager.setEffectsEnabled(true);
            CCMediaService.sIsBGMusicDisabled = false;
            CCMediaService.playMusic();
            MenuActivity.setSoundOn(this.menuActivity, true);
            MenuActivity.getSoundButton(this.menuActivity).setBackgroundResource(R.drawable.button_soundon);
            GameServices.getUpdateManager().edit().putBoolean("soundFX", !GameServices.getDataStore().areEffectsEnabled()).putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled).commit();
        }
    }
}
