package jp.talveren.rpgplus.game;

import jp.talveren.rpgplus.game.communication.CommandQueue;

/**
 * PLAYER SYNC RECEIVER
 * Class for running a thread for syncing player status with the server.
 * This is done by the Java thread executor
 *
 */
public class CCGameController$PlayerSyncReceiver implements Runnable{

	final CCGameController controller;
	private final int syncIdleLimit;
	private int idleTicks;
	
	public CCGameController$PlayerSyncReceiver(CCGameController controller) {

		this.controller = controller;
		syncIdleLimit = 15; // Idle sync tick limit
		idleTicks = 0;
	}
	
	@Override
	public void run() {
		
		// Send a player sync request
		if(!CommandQueue.getInstance().isPlayerActive()) {
			// Counts consecutive inactive ticks, and any activity resets the count. Syncs continue
			// for the first 14 idle ticks and stop from the 15th until the player is active again.
			idleTicks++;
		} else {
			idleTicks = 0;
		}

		if (idleTicks < syncIdleLimit) {
            // The command is not kept, so any work it does starts from its constructor.
            new PlayerSyncCommand();
        }

	}
}
