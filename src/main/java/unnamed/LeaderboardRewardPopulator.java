/*
 * Writes a leaderboard reward's rank range onto a card. It picks one of three string formats
 * depending on whether the range starts at first place, covers a single rank, or spans several
 * ranks.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class LeaderboardRewardPopulator extends AbstractCardPopulator<CardSubject> {
    public final TextView rankTextView;

    public LeaderboardRewardPopulator(View container) {
        super(container);
        rankTextView = (TextView) container.findViewById(ResourceIds.getId("info_textview"));
    }
    
    @Override
    public void populate(CardSubject subject) {
    	LeaderboardRewardInterface reward = subject.getReward();
    	TextView rankTextView = this.rankTextView;
    	
    	// With no reward, or a negative minimum rank, the text view keeps whatever it already
    	// showed.
    	if (reward == null || reward.getMinRank() < 0) {
    		return;
    	}
    	
    	// A range starting at 1 uses the top_place string with the maximum rank, so ranks 1 to 10
    	// format with 10; even a 1 to 1 range takes this branch rather than the single-rank one.
    	if(reward.getMinRank() == 1) {
    		String text = getResources().getString(ResourceIds.getString("top_place"),
    				Integer.valueOf(reward.getMaxRank()));
    		if (rankTextView != null) {
    			rankTextView.setText(text);
    		}
    	} else if( reward.getMinRank() == reward.getMaxRank() ) {
    		String text = getResources().getString(ResourceIds.getString("rank_x"),
    				Integer.valueOf(reward.getMinRank()));
    		if (rankTextView != null) {
    			rankTextView.setText(text);
    		}
    	} else {
    		// Any other range, such as 11 to 50, passes both bounds.
    		String text = getResources().getString(ResourceIds.getString("rank_x_y"),
    				Integer.valueOf(reward.getMinRank()), Integer.valueOf(reward.getMaxRank()));
    		if (rankTextView != null) {
    			rankTextView.setText(text);
    		}
    	}
    }
}
