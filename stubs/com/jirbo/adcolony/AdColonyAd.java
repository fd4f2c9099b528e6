// Stand-in for the AdColony SDK (com.jirbo.adcolony), an outside ad SDK this build does not use. No ad is
// ever available here.
package com.jirbo.adcolony;

/** An ad of a zone. */
public class AdColonyAd {

    final String zoneId;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }
}
