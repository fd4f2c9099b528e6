/*
 * Receives sign-in callback transactions under the ISignInCallbacks descriptor and turns codes
 * 101, 102 and 103 into calls to zza, zzh and zzi, the methods that zzg, zzi and zzk override.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzee;
import com.google.android.gms.internal.zzef;

public abstract class zzs extends zzee
  implements zzr
{
  public zzs()
  {
    attachInterface(this, "com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // The inherited zza gets the first chance at each transaction; when it returns true, nothing
    // below runs.
    if (zza(code, data, reply, flags))
      return true;
    switch (code) {
    case 101:
      zza(zzef.a(data, GoogleSignInAccount.CREATOR), zzef.a(data, Status.CREATOR));
      break;
    case 102:
      zzh(zzef.a(data, Status.CREATOR));
      break;
    case 103:
      zzi(zzef.a(data, Status.CREATOR));
      break;
    default:
      return false;
    }
    // Written only after a known code has been handled; unknown codes return false with no reply
    // written.
    reply.writeNoException();
    return true;
  }
}
