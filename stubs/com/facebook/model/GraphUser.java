// Stand-in for the Facebook Android SDK 3.x (com.facebook), an outside SDK this build does not use. No
// Facebook account is ever logged in here: every attempt to open a session fails, and requests and
// dialogs report that failure to their callbacks.
package com.facebook.model;

/** A Facebook user's profile. */
public interface GraphUser {

    String getId();

    String getName();
}
