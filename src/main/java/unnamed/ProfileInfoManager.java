package unnamed;

import jp.talveren.rpgplus.data.RivalInfo;

/**
 * Holds the profile loaded for each kind of profile screen, so that the tabs of that screen
 * (stats, inventory, comments) read the same data: a rival's, a mafia member's or a guild
 * member's. Whoever opens a profile screen stores the loaded RivalInfo here first; null means
 * nothing is loaded.
 */
public class ProfileInfoManager {

    private static final ProfileInfoManager sInstance = new ProfileInfoManager();

    public volatile RivalInfo rivalInfo;
    public volatile RivalInfo mafiaInfo;
    public volatile RivalInfo guildInfo;

    private ProfileInfoManager() {
    }

    public static ProfileInfoManager getInstance() {
        return sInstance;
    }
}
