package unnamed;

import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;

/**
 * Provides the data required by the game to upload and download "Google Play" account transfers.
 */
public class GooglePlayAccountTransferConfig implements AccountTransferConfig {

    public String providerId = "";
    public String providerName = "";

    @Override
    public String getAppId() {
        return GameServices.getUdid();
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public String getProviderType() {
        return "googleplay";
    }

}
