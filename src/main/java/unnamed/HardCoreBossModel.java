/*
 * Holds the player's resource snapshot and derives regenerating health values from it for the Eb,
 * Rb and Wd pools. Each current value starts from a stored value and time, and adds one
 * regeneration amount per elapsed interval up to the player's max health. startHealthTimer and
 * stopHealthTimer are reference-counted calls that share observerCount under the healthExecutor
 * lock. The first start schedules healthTickTask at the regeneration interval, and the stop that
 * finds the count at 1 cancels it. setResources compares the health values before and after
 * swapping playerResources, and sends a local broadcast when any of them changed.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerResources;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;

public class HardCoreBossModel extends Observable {

	/**
	 * Single-thread scheduler that runs healthTickTask; the same object is also the lock guarding
	 * observerCount and healthTimerFuture.
	 */
	public final ScheduledExecutorService healthExecutor = Executors.newScheduledThreadPool(1);
	public ScheduledFuture<?> healthTimerFuture;
	public boolean healthTimerActive;
	/**
	 * Number of startHealthTimer calls not yet matched by stopHealthTimer; the tick task is
	 * scheduled while this is above zero.
	 */
	public volatile Integer observerCount = 0;
    public PlayerResources playerResources = new PlayerResources();
	public List<CharacterClassBuff> characterClassBuffs;
	public Player player;
    public long spentBattlePoints = 0;
	public Date lastVipCheck;
	public Date vipStartTime;
	/**
	 * Intent action of the broadcast sent by setResources when any health value changes.
	 */
	public static final String PLAYER_HEALTH_FILTER_STRING = "gree.filterstring.playerhealth";

	/**
	 * Built with this model so that each scheduled tick can read it.
	 */
	public final Runnable healthTickTask = new PlayerHealthBroadcastRunnable(this);

    public HardCoreBossModel() {
        player = new Player();
    }

    //----------------------------------------------
	// Health
	//----------------------------------------------
	
	// Overridden by subclasses.
	public long getEbHealthMax() {
		// On this class, `throw null` raises a NullPointerException, so the Eb, Rb and Wd max
		// getters (including getWdHealthMaxTime) work only where overridden.
		throw null;
	}
	
	// Overridden by subclasses.
	public int getRbHealthMax() {
		throw null;
	}

	// Overridden by subclasses.
	public int getWdHealthMax() {
		throw null;
	}

	// Overridden by subclasses.
    public long getWdHealthMaxTime() {
        throw null;
    }

	/**
	 * Uses the buffed regeneration interval (includesBuff true).
	 */
	public long getEbHealthCurrent() {
		return computeHealthAtTime( playerResources.lastUpdateEbHealthValue,
                                    playerResources.lastUpdateEbHealthTime,
        		                    true);
	}

	/**
	 * Same stored Eb value and time as getEbHealthCurrent, but ticks at the initial, unbuffed
	 * interval.
	 */
	public long getEbHealthNext() {
		return computeHealthAtTime( playerResources.lastUpdateEbHealthValue,
                                    playerResources.lastUpdateEbHealthTime,
				                    false);
	}

	public long getRbHealthCurrent() {
		return computeHealthAtTime( playerResources.lastUpdateRbHealthValue,
                                    playerResources.lastUpdateRbHealthTime,
				                    true);
	}

	public long getWdHealthCurrent() {
		return computeHealthAtTime( playerResources.lastUpdateWdHealthValue,
                                    playerResources.lastUpdateWdHealthTime,
		                            true);
	}

    //----------------------------------------------
	// Health Timer
	//----------------------------------------------
	
	public void startHealthTimer() {

		synchronized (healthExecutor) {
			// Read before the increment, so only the move from 0 to 1 schedules a timer; later
			// starts only raise the count.
			boolean restartTimer = observerCount == 0;
			observerCount++;

			// If we don't currently have any Observers we also need to fire off the health timer
			if (restartTimer) {
				// Get the delay time in milliseconds
				long delay = (long)(getHealthRegenerationSeconds(true) * 1000.0F);
				// Start timer
				try {
					// An initial delay of 0 runs one tick at once; with 60 regeneration seconds
					// the period is 60000 ms. A period that truncates to 0 makes
					// scheduleAtFixedRate throw.
					healthTimerFuture = healthExecutor.scheduleAtFixedRate(healthTickTask,
							                                               0,
							                                               delay,
							                                               TimeUnit.MILLISECONDS);
				} catch (Exception e) {
					// On failure the exception is only logged: observerCount stays incremented and
					// healthTimerFuture keeps its previous value.
					ServerLogger.logError("addRbHealthObserver", "failed to addRbHealthObserver: "+healthTickTask+", "+delay);
				}
			}
		}
	}
	
	/**
	 * Must be paired with an earlier startHealthTimer. A count of 1 here means this call releases
	 * the last holder.
	 */
	public void stopHealthTimer() {
		synchronized (healthExecutor) {
			// If there was only one observer on the list, the previous one must have started the timer so we need to handle shutting it down.
			if (observerCount == 1) {
				// cancel(false) lets a tick that is already running finish, but stops any later
				// ones.
				healthTimerFuture.cancel(false);
			}
			observerCount--;
		}
	}
	
	/**
	 * For example, 10 battle points with 3 spent leaves 7.
	 */
	public long getAvailableBattlePoints() {
		return player.mBattlePoints - spentBattlePoints;
	}
	
	/**
	 * Returns the first buff whose type matches "energy_regeneration" ignoring case and whose
	 * class id equals the player's. Returns null if the list is unset or nothing matches;
	 * setCharacterClass supplies both inputs.
	 */
	public CharacterClassBuff getEnergyRegenerationBuff() {
		if (characterClassBuffs != null) {
			for (CharacterClassBuff buff : characterClassBuffs) {
				if(buff.mBuffType.equalsIgnoreCase("energy_regeneration") && buff.mCharacterClassId == player.mCharacterClassId) {
					return buff;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same lookup as getEnergyRegenerationBuff, for the "stamina_regeneration" type.
	 */
	public CharacterClassBuff getStaminaRegenerationBuff() {
		if (characterClassBuffs != null) {
			for (CharacterClassBuff buff : characterClassBuffs) {
				if(buff.mBuffType.equalsIgnoreCase("stamina_regeneration") && buff.mCharacterClassId == player.mCharacterClassId) {
					return buff;
				}
			}
		}
		return null;
	}
	
	/**
	 * Parses the raw invite VIP string through the message center; returns null when the player
	 * has no raw value.
	 */
	public Date getInviteVipDate() {
		if (player.mRawInviteVipTime != null)
			return GameServices.messageCenter.parse(player.mRawInviteVipTime);
		else
			return null;
	}
	
	public Date getTimeCreated() {
		return player.mTimeCreated;
	}

	/**
	 * true reads mHealthRegenerationTimeSecs and false reads mHealthRegenerationTimeSecsInitial; a
	 * value of zero or below falls back to 60 seconds.
	 */
	public float getHealthRegenerationSeconds(boolean includesBuff) {
		float healthRegenerationSeconds = includesBuff ? GameDataManager.INSTANCE.sharedGameProperty.mHealthRegenerationTimeSecs : GameDataManager.INSTANCE.sharedGameProperty.mHealthRegenerationTimeSecsInitial;
        return healthRegenerationSeconds <= 0.0F ? 60.0F : healthRegenerationSeconds;
	}

	/**
	 * Returns a time in ms: the difference restValue minus restTime is split into ticks of
	 * regenAmount (ceiling, minus one), each worth one interval, plus the time left in the current
	 * interval since currentTime. Example: 100 and 70 give a difference of 30; with an amount of
	 * 10 that is 3 ticks, minus one leaves 2, so 2 × 60000 = 120000. With 90000 ms elapsed, |90000
	 * − 60000 − 1×60000| = 30000, for a total of 150000. A non-positive difference or amount
	 * returns 0.
	 */
	public final long computeRegeneratedHealth(long restValue, long restTime, Date currentTime, boolean includesBuff) {
        int regenAmount = GameDataManager.INSTANCE.sharedGameProperty.mHealthRegenerationAmount;
        float regenSeconds = getHealthRegenerationSeconds(includesBuff);
        long ms = restValue - restTime;

        if (ms > 0 && regenAmount > 0 ) {
        	long amount = regenAmount;
        	// ms/amount is already long division, so floor changes nothing; the remainder check
        	// then rounds up to a ceiling.
        	int delayed = (int)Math.floor(ms/amount);
        	if (ms % amount != 0) delayed++;
        	delayed--;
        	double t = delayed * regenSeconds * 1000.0F;
            Date cTime = new Date(GameServices.messageCenter.nowMillis());
    		// A null currentTime makes elapsed 0, which adds one full interval.
    		if (currentTime == null) { currentTime = cTime; }
    		double elapsed = Math.max(0.0, (double) cTime.getTime() - (double) currentTime.getTime());
    		double interval = getHealthRegenerationSeconds(includesBuff) * 1000.0;
        	t += Math.abs(elapsed - interval - Math.floor(elapsed / interval) * interval);
            return (long) t;
		}
		return 0L;
	}
	
	/**
	 * Counts whole intervals since restTime, each adding mHealthRegenerationAmount, and clamps the
	 * result to 0..player.mMaxHealth. Example: a value of 40 after 150000 ms, with a 60000 ms
	 * interval and an amount of 5, gives 2 ticks and 50. A null or future restTime counts zero
	 * ticks.
	 */
	public final long computeHealthAtTime(long restValue, Date restTime, boolean includesBuff) {
        long delay = (long)(getHealthRegenerationSeconds(includesBuff) * 1000.0F);
        Date cTime = new Date(GameServices.messageCenter.nowMillis());
		if (restTime == null) { restTime = cTime; }

		double ms = Math.max(cTime.getTime() - restTime.getTime(), 0L);
		
		int delayed = (int)Math.floor(ms/delay);
		return Math.max(Math.min(restValue + GameDataManager.INSTANCE.sharedGameProperty.mHealthRegenerationAmount * delayed, player.mMaxHealth), 0L);
	}
	
	/**
	 * Passes health and dt as the two operands whose difference is split into ticks, using the Eb
	 * last update time and the unbuffed interval; the result is in ms.
	 */
	public long computeEbHealth(long health, long dt) {
		return computeRegeneratedHealth(health, dt, playerResources.lastUpdateEbHealthTime, false);
	}


	/**
	 * The stored list and class id are what both regeneration buff lookups read.
	 */
	public void setCharacterClass(int characterClassId, List<CharacterClassBuff> characterClassBuffs) {
		this.characterClassBuffs = characterClassBuffs;
		this.player.mCharacterClassId = characterClassId;
	}
	
	public void setResources(PlayerResources resources) {
		// These reads must come before the assignment below, because every getter reads
		// playerResources.
		long originalRbHealth = getRbHealthCurrent();
		long originalEbHealth = getEbHealthCurrent();
		long originalNextEbHealth = getEbHealthNext();
		long originalWdnextWdHealth = getWdHealthCurrent();
		
		playerResources = resources;

		long updatedRbHealth = getRbHealthCurrent();
		long updatedEbHealth = getEbHealthCurrent();
		long updatedNextEbHealth = getEbHealthNext();
		long updatedNextWdHealth = getWdHealthCurrent();
		
		// The intent carries no extras; receivers must re-read the model to get the new values.
		if (originalEbHealth != updatedEbHealth || originalNextEbHealth != updatedNextEbHealth
				|| originalRbHealth != updatedRbHealth || originalWdnextWdHealth != updatedNextWdHealth) {
			Intent updatePlayerHealthIntent = new Intent(PLAYER_HEALTH_FILTER_STRING);
			LocalBroadcastManager.getInstance(RPGPlusApplication.appContext).sendBroadcast(updatePlayerHealthIntent);
		}
	}

}
