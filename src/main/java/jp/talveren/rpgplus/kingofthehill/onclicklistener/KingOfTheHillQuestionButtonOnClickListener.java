/*
 * Opens the King of the Hill help screen. On click it builds an Intent for VisualHelpActivity
 * holding a title string, six tutorial image paths and a text help URL string taken from
 * resources. It then starts that activity with the context given to the constructor.
 */
package jp.talveren.rpgplus.kingofthehill.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.activity.VisualHelpActivity;

/**
 * This onclicklistener brings user to the tutorial for King of the Hill
 */
public class KingOfTheHillQuestionButtonOnClickListener implements View.OnClickListener {
	final Context context;

	public KingOfTheHillQuestionButtonOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
    	
        //cue up the images for the helpview screen
        ArrayList<String> visualHelpImageUrls = new ArrayList<String>();
        // The six paths are added in order from 1 to 6 and passed as a single list, so the list
        // order is the order the receiving screen gets.
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_1.png");
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_2.png");
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_3.png");
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_4.png");
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_5.png");
        visualHelpImageUrls.add("images/koth_ui/koth_tutorial_6.png");
        
        // The extra keys are literal strings, so the receiving activity must read them with
        // exactly the same text.
        intent.putExtra("jp.talveren.rpgplus.extras.visualHelpTitle", context.getString(R.string.helpTitles_howToPlayKingOfTheHill));
        intent.putStringArrayListExtra("jp.talveren.rpgplus.extras.visualHelpImages", visualHelpImageUrls);
        intent.putExtra("jp.talveren.rpgplus.extras.textHelpUrl", context.getString(R.string.helpTitles_howToPlayKingOfTheHillUrl));
        
        intent.setClass(context, VisualHelpActivity.class);
        context.startActivity(intent);	}
	
}
