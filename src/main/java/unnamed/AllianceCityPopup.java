/*
 * Builds the alliance city startup dialog. It paints the subtitle with a vertical two-color
 * gradient and wires the close button. It sets the go button's label and click handling from
 * whether the player has guild members, passing the guild's city phase when they do. Last, it
 * starts loading the city background image.
 */
package unnamed;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Startup Popup for the Alliance City
 *
 */
public class AllianceCityPopup extends BaseDialog {

    public AllianceCityPopup(Context context) {
        super(context, R.style.Theme_Translucent);
        setContentView(R.layout.ac_092_startup_dialog);

        CustomTextView alliance_city_subtitle = (CustomTextView) findViewById(R.id.alliance_city_popup_subtitle_textview);
        // The gradient runs from y=0 to the text size in pixels, so one line of text spans both
        // colors; CLAMP holds the end colors beyond that height.
        LinearGradient text_shader = new LinearGradient(0, 0, 0, alliance_city_subtitle.getTextSize(), 0xffffff8a, 0xffff6e33, Shader.TileMode.CLAMP);
        alliance_city_subtitle.getPaint().setShader(text_shader);


        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        boolean haveSolace = GameDataManager.INSTANCE.hasGuildMembers();
        // Stays 0 when the player has no guild members, since guild details are read only inside
        // the branch below.
        int solaceLevel = 0;
        if (haveSolace) {
            solaceLevel = GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05;
        }

        StyleableButton goButton = (StyleableButton) findViewById(R.id.alliance_city_popup_goto_button);
        goButton.setOnClickListener(new GuildFactionClickListener(this, haveSolace, context, solaceLevel));
        // The same flag picks both the listener's behavior and the label, so the two always agree.
        goButton.setText(haveSolace ? R.string.alliance_city_lets_go : R.string.alliance_city_find_aliance);

        RPGPlusAsyncImageView city = (RPGPlusAsyncImageView) findViewById(R.id.alliance_city_popup_city_asyncimageview);

        city.loadImage("images/alliancecity/alliancecity_popup_bg.png");
    }
}
