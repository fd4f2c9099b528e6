package jp.talveren.rpgplus.game.activities.rivals;

public class PvpImage {

    public static String getPvpImagePath(String imageKey) {
        return String.format("images/pvp_ranks/%s@2x.png", imageKey);

    }

    public static String getLargePvpImagePath(String imageKey) {
        return String.format("images/pvp_ranks/%s_large@2x.png", imageKey);
    }
}
