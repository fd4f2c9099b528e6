/*
 * Passes the layout, style, context and flag straight to DialogView and adds nothing of its own.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;

public abstract class LockBoxBaseDialog extends DialogView
{
    public LockBoxBaseDialog(int layoutResId, int styleResId, Context context1, DialogView.Flag flag)
    {
		super(layoutResId, styleResId, context1, flag);
	}
}
