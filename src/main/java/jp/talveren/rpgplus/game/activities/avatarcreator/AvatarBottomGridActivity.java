package jp.talveren.rpgplus.game.activities.avatarcreator;

/**
 * Activity to display bottom options
 */
public class AvatarBottomGridActivity extends AvatarOutfitGridActivity {

    @Override
    public String getOutfitOptionType() {
        // Type key for the options query, and one of the mType values onItemClick matches.
        return "bottom";
    }
}
