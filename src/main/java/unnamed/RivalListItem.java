package unnamed;

import jp.talveren.rpgplus.game.model.RGRival;

/**
 * One row of the rivals (battle list) screen, filled from a BattleListOpponent.
 * Writers and readers use different names for some values (name/username, playerId/id/rivalId,
 * won/isWin/canWin, outfitBaseCacheKey/outfit, imageBaseCacheKey/imageUrl); each is its own field.
 */
public class RivalListItem {
    public String playerId;
    public String id;
    public String rivalId;
    public String name;
    public String username;
    public int level;
    public int clanSize;
    public int mafiaSize;
    public String imageBaseCacheKey;
    public String imageUrl;
    public String pvpRankCacheKey;
    public String rank;
    public int characterClassId;
    public String outfitBaseCacheKey;
    public String outfit;
    public String portraitFileKey;
    public int flag;
    public boolean won;
    public boolean isWin;
    public boolean canWin;

    /**
     * A stand-in rival for the tutorial's rivals list: the first tutorial rival name at the
     * player's own level, with the fake rival's id that the attack screen fights locally.
     */
    public static RivalListItem newInstance() {
        RivalListItem item = new RivalListItem();
        item.id = RGRival.FAKE_RIVAL_ID;
        item.name = TutorialRivalSection.fakeRivalNames[0];
        item.username = item.name;
        item.level = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        item.canWin = true;
        return item;
    }
}
