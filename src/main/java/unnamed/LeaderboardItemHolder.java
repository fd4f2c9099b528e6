package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * The views of one row of the lockbox event leaderboard, kept in the row's tag so a recycled row
 * skips its lookups.
 */
public class LeaderboardItemHolder {
    public TextView rankText;
    public TextView usernameText;
    public AsyncImageView currencyImage;
    public TextView tokenText;
}
