/*
 * Shows one guild wall post in full: the poster's name, the message, the creation time and the
 * poster's outfit portrait. The text fields are filled at once in the constructor. The portrait
 * arrives later, because the body and hair outfit options are read by a background database task
 * and the portrait is only built in that task's completion callback. The close and back buttons
 * both just dismiss the dialog.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildWall;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

public class GuildChatExpandDialog extends CCBasicDialog implements View.OnClickListener {

    private final TextView  posterNameView;
    final AsyncImageView    portraitImage;
    private final TextView  messageView;
    private final TextView  timeView;

    public GuildChatExpandDialog(Context context, final GuildWall post) {
        super(context, R.style.shared_style_001d);

        setContentView(R.layout.guild_chat_expand_dialog);

        posterNameView = (TextView) findViewById(R.id.guild_post_username);
        portraitImage = (AsyncImageView) findViewById(R.id.guild_post_portrait);
        messageView = (TextView) findViewById(R.id.guild_post_message);
        timeView = (TextView) findViewById(R.id.guild_post_time);

        Typeface font = FontManager.getVonnesFont();
        posterNameView.setTypeface(font);
        messageView.setTypeface(font);
        timeView.setTypeface(font);

        posterNameView.setText(post.mPosterUsername);

        // The outfit is decoded from the post's outfit cache key on the calling thread, and both
        // callbacks of the task below read this same instance.
        final PlayerOutfit outfit = new PlayerOutfit(post.mPosterOutfitBaseCacheKey);
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            OutfitOption    bodyOption;
            OutfitOption    hairOption;

            @Override
            public void doInBackground(DatabaseAdapter database) {
                // Runs off the main thread, and the two lookups are kept in the task's fields so
                // onPostExecute can read them after the query finishes.
                bodyOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mBody);
                hairOption = RPGPlusApplication.database().getOutfitOption(database, outfit.mHair);
            }

            @Override
            public void onPostExecute() {
                // Setup the CC Outfit image.
                CCPortraitImage image = new CCPortraitImage();
                // The portrait is drawn into the dialog's image view, so it may appear after the
                // dialog is already on screen.
                image.loadPortraitFromOutfit(
                        post.mPosterOutfitBaseCacheKey,
                        outfit,
                        bodyOption,
                        hairOption,
                        post.mPosterImageBaseCacheKey,
                        portraitImage);
            }
        }.execute();

        messageView.setText(post.mMessage);

        // Fills mTimeCreated from the post's raw time value. It has to run before the next line
        // reads that field, and it changes the passed post object itself.
        post.setTimeFromRaw();
        timeView.setText(post.mTimeCreated.toString());

        View closeButton = findViewById(R.id.btn_close);
        View backButton = findViewById(R.id.guild_post_go_back);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
