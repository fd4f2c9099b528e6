package jp.talveren.rpgplus.common.accounttransfer.command;

import unnamed.GatewayCommand;

public final class RequestTransferCodeCommand extends GatewayCommand {

    /**
     * Defines the callback structure for clients of RequestTransferCodeCommand.  Callbacks will indicate success and failure:
     * the onSuccess callback returns the transfer code and the expire time.
     */
    public static abstract class Protocol extends AccountTransferCommandProtocol {
        /**
         * expireTime is the server's expire_time value read as a long, and its unit is whatever
         * the server sends.
         */
        public abstract void onSuccess(String transferCode, long expireTime);
    }
   }
