/*
 * Handles a revoke request that only Google Play services may make. After checking the caller's
 * UID, it reads the stored account and options, connects a fresh client configured with them, and
 * then either revokes access or clears the default account, disconnecting in every case.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

public final class zzv extends zzq {
  public final Context a;

  public zzv(Context context) {
    this.a = context;
  }

  // Only Google Play services may trigger the revocation.
  @Override
  public final void zzmK()
  {
    // The UID comes from the current binder call; a failing check throws before storage is
    // touched.
    if (!com.google.android.gms.common.zzo.b(this.a, Binder.getCallingUid())) {
      int callingUid = Binder.getCallingUid();
      // 52 is only the builder's starting capacity; longer text still fits.
      StringBuilder builder = new StringBuilder(52);
      builder.append("Calling UID ");
      builder.append(callingUid);
      builder.append(" is not Google Play services.");
      throw new SecurityException(builder.toString());
    }
    zzy storage = zzy.a(this.a);
    GoogleSignInAccount account = storage.a();
    GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;
    // Stored options are used only when an account is stored; otherwise DEFAULT_SIGN_IN applies.
    if (account != null)
      options = storage.b();
    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this.a);
    clientBuilder.a(Auth.GOOGLE_SIGN_IN_API, options);
    GoogleApiClient client = clientBuilder.a();
    try
    {
      // When b() returns false on the connection result, neither branch runs and the client is
      // simply disconnected.
      if (client.blockingConnect().b())
        if (account != null) {
          Auth.GoogleSignInApi.revokeAccess(client);
        } else {
          // With no stored account there is nothing to revoke, so only the default account is
          // cleared.
          client.clearDefaultAccountAndReconnect();
        }
    }
    finally
    {
      // Runs even when connecting or revoking throws, so disconnect is called on every path out of
      // the try.
      client.disconnect();
    }
  }
}
