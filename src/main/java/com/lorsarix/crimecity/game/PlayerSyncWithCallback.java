/*
 * Sends the same player sync request as its parent but passes both results to the given protocol
 * instead of parsing them.
 */
package com.lorsarix.crimecity.game;

import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;

/**
 * 
 * PlayerSyncWithCallback 命令执行类
 * 
 */
public class PlayerSyncWithCallback extends PlayerSyncCommand {
	private CommandProtocol protocol;
	/**
	 * The parent constructor builds the command before this field is assigned.
	 */
	public PlayerSyncWithCallback(CommandProtocol protocol) {
		this.protocol = protocol;
	}
	
    @Override
    public void onCommandSuccess(CCCommandResponse response) {
    	protocol.onCommandSuccess(response);
    }
    
    @Override
    public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
    	protocol.onCommandError(response, errorMessage, title);
    }
}
