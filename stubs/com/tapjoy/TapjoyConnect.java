// Stand-in for the Tapjoy SDK (com.tapjoy), an outside offer SDK this build does not use. No offer wall
// is available here: showing it does nothing.
package com.tapjoy;

public final class TapjoyConnect {

    private static final TapjoyConnect instance = new TapjoyConnect();

    private String userId;

    private TapjoyConnect() {
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void setUserID(String userID) {
        this.userId = userID;
    }

    /** No offers are available, so no offer wall opens. */
    public void showOffers() {
    }
}
