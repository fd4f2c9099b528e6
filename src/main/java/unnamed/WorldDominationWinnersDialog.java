package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.WorldDominationGuild;

/**
 * A dialog to show the top World Domination guilds.
 *
 */
public class WorldDominationWinnersDialog extends PurchaseDialogBase {

    /**
     * Constructor for the dialog.
     *
     * @param context The activity creating this dialog.
     * @param winners The winning guilds.
     */
    public WorldDominationWinnersDialog (Context context, ArrayList<WorldDominationGuild> winners) {
        super(context, R.style.Theme_Translucent);
        setContentView(R.layout.world_domination_winners_table);

        ListView winnersList = (ListView) this.findViewById(R.id.winners_listview);

        // The rows come from WinnerGuildAdapter over the winners passed in, each using the winner
        // table cell layout.
        WinnerGuildAdapter winnersAdapter = new WinnerGuildAdapter(context, R.layout.world_domination_winner_table_cell, winners);

        winnersList.setAdapter(winnersAdapter);

        View closeButton = findViewById(R.id.close_button);
        // The close button gets the shared dialog click listener.
        CommonUtils.setDialogClickListener(this, closeButton);
    }
}
