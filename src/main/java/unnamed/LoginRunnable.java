/*
 * Runnable that carries a login result and, when run, passes it together with its
 * MapStartupController to loadLoginDataAsync.
 */
package unnamed;

import jp.talveren.rpgplus.data.LoginResult;

public class LoginRunnable implements Runnable {

    public final MapStartupController owner;
    public final LoginResult loginResult;

    public LoginRunnable(MapStartupController owner, LoginResult result) {

        this.owner = owner;
        this.loginResult = result;
    }

    @Override
    public void run() {

        MapStartupController.loadLoginDataAsync(owner, loginResult);
    }
}
