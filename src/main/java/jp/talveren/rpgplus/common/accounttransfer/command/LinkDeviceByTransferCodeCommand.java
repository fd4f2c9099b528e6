package jp.talveren.rpgplus.common.accounttransfer.command;

import unnamed.GatewayCommand;

public final class LinkDeviceByTransferCodeCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of LinkDeviceByTransferCodeCommand.  Callbacks will indicate success and failure.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        public abstract void onRewardReturned();
        public abstract void onRewardNotReturned();
        public abstract void onCodeExpired();
    }

    /**
     * Failure reasons the listener compares by value to choose a localized message.
     */
    public static final String EXPIRED_TRANSFER_CODE = "EXPIRED_TRANSFER_CODE";
    public static final String ALREADY_LINKED_TO_DIFFERENT_PROVIDER = "ALREADY_LINKED_TO_DIFFERENT_PROVIDER";
    public static final String INVALID_TRANSFER_CODE = "INVALID_TRANSFER_CODE";

}
