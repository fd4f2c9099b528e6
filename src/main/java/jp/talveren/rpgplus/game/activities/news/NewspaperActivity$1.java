package jp.talveren.rpgplus.game.activities.news;

import android.view.View;

import jp.talveren.rpgplus.R;

/**
 * Posted from onCreate. It passes the header root and the content view to useTouchDelegate.
 */
class NewspaperActivity$1 implements Runnable
{
    final NewspaperActivity activity;
    final View view;
    
    NewspaperActivity$1(NewspaperActivity activity, View view)
    {
    	this.activity = activity;
    	this.view = view;
    }
    
    @Override
    public void run()
    {
        activity.useTouchDelegate(activity.findViewById(R.id.newspaper_activity_header_root), view);
    }
}
