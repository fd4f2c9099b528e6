/*
 * Subclass of GameHelper that passes the activity and clientsToUse value straight to the parent
 * constructor and adds nothing else.
 */
package unnamed;

import android.app.Activity;

import jp.talveren.rpgplus.GameHelper;

public class RPGGameHelper extends GameHelper{
	@SuppressWarnings("unused")
	private static final String TAG = RPGGameHelper.class.getSimpleName();

    public RPGGameHelper(Activity activity, int clientsToUse)
    {
        super(activity,clientsToUse);
    }

}
