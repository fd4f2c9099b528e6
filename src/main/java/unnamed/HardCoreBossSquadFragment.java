/*
 * Fragment for the hard core boss squad tab. When the current epic boss is valid and hard core, it
 * shows the player's boss health as a percentage bar, a countdown to full recovery and a grid of
 * decks. Deck data arrives asynchronously: a get_deck_info command reports to the inner
 * DeckInfoProtocol, which parses the response map and hands it through refreshSquad to a
 * MafiaDeckLoadTask. onCreateView starts the countdown only when health is below full, onResume
 * restarts it, and onPause and onStop stop it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.DeckInfo;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.EpicBoss;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Fragment that displays the hard core boss squad information.
 */
public class HardCoreBossSquadFragment extends Fragment {

    /**
     * Stays null unless the boss is a valid hard core boss, which is why every lifecycle method
     * checks it first.
     */
    public FormattingTimerTextView progressTimer;
    /**
     * Assigned under the same condition as progressTimer and exposed through getSquadGrid.
     */
    public GridView squadGrid;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        View v = aInflater.inflate(ResourceIds.getLayout("hard_core_boss_info_squad"), aContainer, false);

        // Without a valid hard core boss, the inflated layout is returned unfilled and no command
        // is sent.
        if (GameDataManager.INSTANCE.epicBoss.isValid()) {
            EpicBoss boss = GameDataManager.INSTANCE.epicBoss;
            if (boss.isHardCoreBoss) {
                PlayerHealthObserver obs = GameDataManager.INSTANCE.playerState;

                squadGrid = (GridView) v.findViewById(ResourceIds.getId("gridview"));

                // Update the health bar values
                ProgressBar bar = (ProgressBar) v.findViewById(ResourceIds.getId("progressbar"));
                // Health as a truncated whole percentage: next health 37 of max 50 gives 3700 / 50
                // = 74. The float multiply keeps the division from being integer division.
                final int progress = (int) (obs.getEbHealthNext() * 100.0F / obs.player.mMaxHealth);
                Handler handler = new Handler(Looper.getMainLooper());
                // The bar update is posted to the main looper, so it runs after this method
                // returns, not inline.
                handler.post(new ProgressUpdater2(this, bar, progress));
                progressTimer = (FormattingTimerTextView) v.findViewById(ResourceIds.getId("recover_time"));
                TextView rec = (TextView) v.findViewById(ResourceIds.getId("recover"));
                // At 100 or more, the countdown is hidden and not started here, and the
                // full-recovery text is shown instead.
                if (progress >= 100) {
                    progressTimer.setVisibility(View.INVISIBLE);
                    rec.setText(getText(ResourceIds.getString("hcb_info_squad_recover_full")));
                } else {
                    progressTimer.setVisibility(View.VISIBLE);
                    rec.setText(getText(ResourceIds.getString("hcb_info_squad_recover")));

                    // Create the timer that counts down the health recovery.
                    long time = GameServices.messageCenter.nowMillis();

                    // The end time is nowMillis from the message center's clock plus the value
                    // that computeEbHealth returns for max health and next health.
                    long maxTime = obs.computeEbHealth(obs.player.mMaxHealth, obs.getEbHealthNext()) + time;
                    progressTimer.setEndTime(maxTime);
                    // The format uses positional arguments 2 to 4 as hours, minutes and seconds,
                    // each padded to two digits, for example 01h:05m:09s.
                    progressTimer.setTimeFormat("%2$02dh:%3$02dm:%4$02ds");
                    // The timer ticks every 1000 ms.
                    progressTimer.startTimer(1000);
                }
                // The wait dialog stays open until DeckInfoProtocol closes it on success or on
                // error.
                WaitDialog.show(getActivity());

                // Fill out the deck grid view with our decks
                CommandProtocol protocol = new DeckInfoProtocol(new WeakReference<Context>(getActivity()), v);
                // The Command is created with a null argument list and is not kept; its result
                // reaches the protocol.
                Command c = new Command(new WeakReference<Context>(this.getActivity()), "get_deck_info", "epicbosses.epicbosses", null, protocol);
            }
        }
        return v;
    }

	@Override
	public void onPause() {
		super.onPause();
		// Stops the ticking while the fragment is paused; onResume starts it again.
		if (progressTimer != null) {
			progressTimer.stopTimer();
		}
	}

    @Override
	public void onResume() {
		super.onResume();
		if (progressTimer != null) {
			// Restarts with the same 1000 ms interval that onCreateView used.
			progressTimer.startTimer(1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Also stops the timer on onStop, behind the same null check.
		if (progressTimer != null) {
			progressTimer.stopTimer();
		}
	}

    /**
     * Receives the deck information and fills the squad grid with it.
     */
    class DeckInfoProtocol implements CommandProtocol {
        /**
         * Held weakly, so a pending command does not keep the activity alive.
         */
        public final WeakReference<Context> contextRef;
        /**
         * The root view from onCreateView, which is passed on to refreshSquad.
         */
        public final View view;

        public DeckInfoProtocol(final WeakReference<Context> aContextRef, final View aView) {
            this.contextRef = aContextRef;
            this.view = aView;
        }

        @Override
        public void onCommandSuccess(final CommandResponse response) {
            // The dialog is closed before parsing, so it goes away even if a conversion throws.
            WaitDialog.close();

            // Get the deck information
            Map returnValues = (Map) response.mReturnValue;
            // The return value is treated as a map. The object mapper converts deck_info to a list
            // of DeckInfo through the TypeReference, mafia_size to long and attack to double.
            ArrayList<DeckInfo> deckInfo = RPGPlusApplication.getObjectMapper().convertValue(returnValues.get("deck_info"), new DeckInfoListTypeReference(this));
            long mafiaSize = RPGPlusApplication.getObjectMapper().convertValue(returnValues.get("mafia_size"), long.class);
            double totalDamage = RPGPlusApplication.getObjectMapper().convertValue(returnValues.get("attack"), double.class);

            // The qualified this reaches the enclosing fragment instance.
            HardCoreBossSquadFragment.this.refreshSquad(this.view, deckInfo, mafiaSize, totalDamage);
        }

        @Override
        public void onCommandError(final CommandResponse response, final String errorType, final String errorMessage) {
            WaitDialog.close();
            // The error dialog is skipped once the context has been garbage collected.
            if (this.contextRef.get() != null) {
                ErrorDialogs.showError(errorMessage, errorType, this.contextRef.get());
            }
        }
    }

    /**
     * MafiaDeckLoadTask does the loading and runs with the activity. requireNonNull throws if the
     * database agent is null.
     */
    public final void refreshSquad(View view, ArrayList<DeckInfo> deckInfoArray, long mafiaSize, double attack) {
        // The task receives the fragment, the database agent, the decks, the view and both totals,
        // and then runs with the current activity.
        new MafiaDeckLoadTask(this,
                Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                deckInfoArray, view, mafiaSize, attack).execute(getActivity());
    }

    /**
     * Static accessor for the grid field.
     */
    public static GridView getSquadGrid(HardCoreBossSquadFragment aRef) {
        return aRef.squadGrid;
    }

    /**
     * Static bridge to refreshSquad. It takes a raw ArrayList, which is passed on unchecked as an
     * ArrayList of DeckInfo.
     */
    public static void refreshSquadFromProtocol(HardCoreBossSquadFragment aRef,
                                                View view, ArrayList deckInfo,
                                                long mafiaSize, double attack) {
        aRef.refreshSquad(view, deckInfo, mafiaSize, attack);
    }
}
