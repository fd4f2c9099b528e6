package jp.talveren.rpgplus.common.accounttransfer.command;

/**
 * Command that sets the device player id.
 */
public final class SetDevicePlayerIdCommand {

    /**
     * Defines the callback structure for clients of SetDevicePlayerIdCommand.
     */
    public static abstract class Protocol  extends AccountTransferCommandProtocol {
        /**
         * Called with no data, because only the response's success flag is checked.
         */
        public abstract void onSuccess();
    }

}
