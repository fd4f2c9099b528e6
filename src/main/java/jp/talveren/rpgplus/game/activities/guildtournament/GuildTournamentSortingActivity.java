/*
 * Abstract base activity for guild tournament screens that sort entries. Subclasses must implement
 * clearArrows, and TAG holds the simple class name.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

import jp.talveren.rpgplus.game.activities.CCActivity;

public abstract class GuildTournamentSortingActivity<T> extends CCActivity {
    static final String TAG = GuildTournamentSortingActivity.class.getSimpleName();

    public abstract void clearArrows();
}
