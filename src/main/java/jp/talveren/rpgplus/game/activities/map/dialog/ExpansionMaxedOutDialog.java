/*
 * Shows the maxed-out layout as a dialog whose only behaviour is closing. Both the close button
 * and the close action dismiss it, and the close action gets an enlarged touch area once the
 * content is laid out.
 */
package jp.talveren.rpgplus.game.activities.map.dialog;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import unnamed.BaseExpansionDialog;

public class ExpansionMaxedOutDialog extends BaseExpansionDialog implements View.OnClickListener
{

    public ExpansionMaxedOutDialog( final Activity activity )
    {
        super( R.layout.dialog_expansion_maxed_out, activity, ( activity instanceof MapViewActivity ) ? (MapViewActivity) activity : null );
        
        findViewById( R.id.emo_close_button ).setOnClickListener( this );
        findViewById( R.id.close_action ).setOnClickListener( this );
        
     // set up the close button's touch delegate once the content view is laid out
        final View view = this.findViewById( R.id.dialog_content );
        view.post( new Runnable()
        {
            public void run()
            {
                // The delegate needs the content view's final bounds, so the close view is looked
                // up inside the posted task.
                final View closeView = findViewById( R.id.close_action );
                useTouchDelegate( closeView, view );
            }
        } );
    }

    @Override
    public void onClick( final View view )
    {
        // Both registered views share this listener, so any click on either dismisses the dialog.
        this.dismiss();
    }

}
