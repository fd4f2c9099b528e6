package jp.talveren.rpgplus.common.accounttransfer.command;

/**
 * Base class for Command Protocols related to AccountTransfer commands.  Basically this defines a method to handle errors with the
 * commands.
 */
abstract class AccountTransferCommandProtocol {

    /**
     * Method that the calling class should implement to handle error cases in GatewayCommands.
     */
    public abstract void onError(String error);

}
