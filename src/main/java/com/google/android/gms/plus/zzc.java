/*
 * Builds the Plus client object for the API framework. It reads the account and scopes from the
 * client settings and the visible actions from the options. It turns them into string arrays, adds
 * the app's package name twice and a fresh PlusCommonExtras, and passes all of it to a zzn. That
 * zzn, the context, the looper, the settings and both callbacks go into the returned zzh.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.zzh;
import com.google.android.gms.plus.internal.zzn;

import java.util.Set;

public final class zzc extends Api.zza {
  @Override
  public final Api.zze zza(Context context, Looper looper, zzq clientSettings, Object optionsObject, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    // A null options object is replaced with a new one built from null, so reading its action list
    // below never dereferences null.
    Plus.PlusOptions plusOptions = (Plus.PlusOptions)optionsObject;
    if (plusOptions == null)
      plusOptions = new Plus.PlusOptions(null);
    String accountName;
    Account account = clientSettings.a;
    if (account != null) {
      accountName = account.name;
    } else {
      // Without an account in the settings, this literal placeholder is sent as the account name.
      accountName = "<<default account>>";
      new Account(accountName, "com.google");
    }
    Set scopeSet = clientSettings.c;
    PlaybackStateCompatApi21.checkNotNull(scopeSet, "scopes can't be null.");
    // Passing an array sized to the set lets toArray fill it in place, in the set's iteration
    // order.
    Scope[] scopes = (Scope[])scopeSet.toArray(new Scope[scopeSet.size()]);
    PlaybackStateCompatApi21.checkNotNull(scopes, "scopes can't be null.");
    String[] scopeUris = new String[scopes.length];
    // The URI array stays parallel to the scope array, index for index.
    for (int i = 0;i < scopes.length;i ++)
      scopeUris[i] = scopes[i].b;
    String[] visibleActions = plusOptions.a.toArray(new String[0]);
    // No required features are ever requested.
    String[] requiredFeatures = new String[0];
    String packageName = context.getPackageName();
    // The calling package is the app's own package, the same value as the line above.
    String callingPackageName = context.getPackageName();
    PlusCommonExtras plusCommonExtras = new PlusCommonExtras();
    return new zzh(context, looper, clientSettings, new zzn(accountName, scopeUris, visibleActions, requiredFeatures, packageName, callingPackageName, null, plusCommonExtras), connectionCallbacks, connectionFailedListener);
  }

  @Override
  public final int a() {
    return 2;
  }
}
