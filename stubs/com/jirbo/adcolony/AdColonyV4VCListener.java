// Stand-in for the AdColony SDK (com.jirbo.adcolony), an outside ad SDK this build does not use. No ad is
// ever available here.
package com.jirbo.adcolony;

/** Told the virtual-currency reward of a watched video. */
public interface AdColonyV4VCListener {

    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
