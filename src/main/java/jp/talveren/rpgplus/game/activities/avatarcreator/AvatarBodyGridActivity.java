package jp.talveren.rpgplus.game.activities.avatarcreator;

/**
 * Activity to display skin color options
 */
public class AvatarBodyGridActivity extends AvatarOutfitGridActivity {

    @Override
    public String getOutfitOptionType() {
        // Type key for the options query, and one of the mType values onItemClick matches.
        return "body";
    }

}
