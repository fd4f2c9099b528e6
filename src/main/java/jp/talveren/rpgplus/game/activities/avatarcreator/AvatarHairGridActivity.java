package jp.talveren.rpgplus.game.activities.avatarcreator;

/**
 * Activity to display hair options
 */
public class AvatarHairGridActivity extends AvatarOutfitGridActivity {

    @Override
    public String getOutfitOptionType() {
        return "hair";
    }
}
