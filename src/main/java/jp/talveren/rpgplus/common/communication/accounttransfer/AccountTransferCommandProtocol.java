/*
 * Base callback for account-transfer commands; each one must handle an error code.
 */
package jp.talveren.rpgplus.common.communication.accounttransfer;

public abstract class AccountTransferCommandProtocol {
    public abstract void onError(String errorCode);
}
