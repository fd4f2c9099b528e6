package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * LockboxCardPopulator marks cards currently unavailable to the player.
 */
public class LockboxCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final TextView titleView;
    public final View lockIcon;

    public LockboxCardPopulator(View view) {
        super(view);
        titleView = (TextView) view.findViewById(ResourceIds.getId("title_textview"));
        lockIcon = view.findViewById(ResourceIds.getId("lock_icon_imageview"));
    }

    /**
     * Level is checked before tokens, so a level lock hides any token requirement.
     */
    @Override
    public void populate(CardSubject subject) {
        Resources res = getResources();

        int requiredLevel = subject.getMinLevelRequired();
        int playerLevel = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        // A player whose level equals the required level passes.
        if (requiredLevel > playerLevel) {
            // We are locking this card because it requires a higher player level
            titleView.setText(res.getString(ResourceIds.getString("lockbox_required_level_format"),
                requiredLevel));
            CommonUtils.setTextColorByName("lockbox_text_highlight", res, titleView);
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            int requiredTokens = subject.getMinTokensRequired();
            // A requirement of zero or less means no token check.
            if (requiredTokens <= 0) {
                // we aren't locking this card
                lockIcon.setVisibility(View.GONE);
            } else {
                int currentTokens = GameDataManager.INSTANCE.lockboxEvent.getLockboxCurrencyCount();
                // Equal counts unlock. For example, 10 tokens held against 10 required shows no
                // lock.
                if (currentTokens >= requiredTokens) {
                    // The player has enough tokens so we unlock this card
                    lockIcon.setVisibility(View.GONE);
                } else {
                    // we lock this card because the user doesn't have enough tokens
                    titleView
                        .setText(res.getString(ResourceIds.getString("lockbox_required_tokens_format"),
                            requiredTokens));
                    CommonUtils.setTextColorByName("lockbox_text_highlight", res, titleView);
                    lockIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
