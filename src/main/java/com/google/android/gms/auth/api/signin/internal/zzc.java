/*
 * Implements the sign-in API entry points on top of a GoogleApiClient. Intent building, silent
 * sign-in and intent parsing go straight to static helpers on zze. Sign-out and revoke first call
 * zze.a with the client's context, then hand a zzh or zzj operation to client.b, which yields the
 * Status pending result. getSignInIntent and silentSignIn take their options from
 * client.a(Auth.zzakG).n().
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class zzc
  implements GoogleSignInApi
{
  @Override
  public final Intent getSignInIntent(GoogleApiClient client) {
    Context context = client.a();
    return zze.a(context, client.a(Auth.zzakG).n());
  }

  @Override
  public final PendingResult<Status> revokeAccess(GoogleApiClient client) {
    Context context = client.a();
    zze.a.a("GoogleSignInCommon", "Revoking access");
    zze.a(context);
    // zzj calls zzt.zzc, which zzu sends as transaction 103, and zzk sets the returned Status as
    // its result.
    return client.b(new zzj(client));
  }

  @Override
  public final PendingResult<Status> signOut(GoogleApiClient client) {
    Context context = client.a();
    zze.a.a("GoogleSignInCommon", "Signing out");
    zze.a(context);
    // zzh calls zzt.zzb, which zzu sends as transaction 102, and zzi completes it with the
    // returned Status.
    return client.b(new zzh(client));
  }

  @Override
  public final OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
    Context context = client.a();
    return zze.a(client, context, client.a(Auth.zzakG).n());
  }

  @Override
  public final GoogleSignInResult getSignInResultFromIntent(Intent intent) {
    return zze.a(intent);
  }
}
