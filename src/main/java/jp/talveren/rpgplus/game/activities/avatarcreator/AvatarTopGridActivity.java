package jp.talveren.rpgplus.game.activities.avatarcreator;

/**
 * Activity to display top options
 */
public class AvatarTopGridActivity extends AvatarOutfitGridActivity {

    @Override
    public String getOutfitOptionType() {
        return "top";
    }
}
