/*
 * Serializable view of the app and provider identity that account transfer uses.
 */
package jp.talveren.rpgplus.common.accounttransfer;

import java.io.Serializable;

public interface AccountTransferConfig extends Serializable {

    public String getAppId();
    public String getProviderType();
    public String getProviderId();
    public String getProviderName();
    

}
