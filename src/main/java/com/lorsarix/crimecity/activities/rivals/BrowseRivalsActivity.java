/*
 * Shows a list of rival players that the player can rob or attack, and opens a popup explaining
 * mafia size. The list comes from the rivals cached in CCGameInformation when there are any;
 * otherwise GetRivalsList loads it from the server and fills the shared adapter. Row buttons,
 * built by RivalsListAdapter, report clicks to onClick here, which looks up the rival by the row
 * position stored in the button's tag. While the tutorial is running, onCreate loads nothing and
 * setFakeRivals supplies a locked-down list instead.
 */
package com.lorsarix.crimecity.activities.rivals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.RGRival;
import com.lorsarix.crimecity.util.ViewUtil;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class BrowseRivalsActivity extends CCActivity implements View.OnClickListener, FontUser {
    public static final int DIALOG_MAFIA_SIZE = 0;

    /**
     * Created while the activity is being constructed, so it posts to the main thread;
     * GetRivalsList uses it to update the adapter there.
     */
    private final Handler mHandler = new Handler();
    private ListView mListView;
    /**
     * Replaced by setFakeRivals, so onClick always reads rivals from whichever adapter is current.
     */
    private RivalsListAdapter mAdapter = new RivalsListAdapter(this);
    /**
     * Blocks a second attack launch from repeated taps until onResume clears it again.
     */
    private boolean isClicked = false;
    private Dialog mMafiaSizeDialog;
    private Button mArrowAnchorButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rivals_table_view);

        mListView = (ListView) findViewById(R.id.rivals_listview);
        mArrowAnchorButton = (Button) findViewById(R.id.rivals_arrow_anchor_button);

        applyFontToLayout();

        // During the tutorial, no list is loaded and no adapter is set here; setFakeRivals is
        // expected to provide both.
        if (!Tutorial.getInstance().isProgressing()) {
            final CCGameInformation gameInformationHandle = CCGameInformation.getInstance();

            // A null or empty cache triggers a server load, which also writes the result back into
            // the cache for later visits.
            if ((gameInformationHandle.mRivalsList == null) || gameInformationHandle.mRivalsList.isEmpty()) {
                new GetRivalsList(mHandler, this, mAdapter);
            } else {
                mAdapter.setList(gameInformationHandle.mRivalsList);
            }

            mListView.setAdapter(mAdapter);

            // for the close button
            final View parent = findViewById(R.id.parent_layout);
            // Posted so that the touch delegate is set up after layout, when the close button's
            // bounds are known.
            parent.post(new Runnable() {

                @Override
                public void run() {
                    useTouchDelegate((Button)findViewById(R.id.rivals_close_button), parent);
                }
            });
        }
    }

    /**
     * Swaps in a tutorial adapter where only the first row stays usable.
     */
    public void setFakeRivals(final ArrayList<RGRival> rivals) {
        mAdapter = new RivalsListAdapter(this, true);
        mAdapter.setList(rivals);
        mListView.setAdapter(mAdapter);
        // Consuming every touch on the list stops it handling touches itself, such as scrolling.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mListView.setVerticalScrollBarEnabled(false);
        // Refresh is disabled so that a server load cannot replace the fake list.
        Button b = (Button) findViewById(R.id.rivals_refresh_button);
        ViewUtil.enableView(b, false);
        mListView.invalidateViews();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_MAFIA_SIZE:
                // Built once for this id by the showDialog mechanism and then reused, so the
                // listener and fonts are set up only here.
                this.mMafiaSizeDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
                this.mMafiaSizeDialog.setContentView(R.layout.mafia_size_popup);
                ((TextView)this.mMafiaSizeDialog.findViewById(R.id.mafia_size_title_textview))
                        .setTypeface(FontManager.getRubberFont());
                ((TextView)this.mMafiaSizeDialog.findViewById(R.id.mafia_size_message_textview))
                        .setTypeface(FontManager.getVonnesFont());

                final ImageButton closeButton =
                        (ImageButton)this.mMafiaSizeDialog.findViewById(R.id.mafia_size_close_button);
                closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        BrowseRivalsActivity.this.mMafiaSizeDialog.dismiss();
                    }
                });

                // for the close button
                final View parent = this.mMafiaSizeDialog.findViewById(R.id.parent_layout);
                // Same deferred touch-delegate setup as in onCreate, this time for the popup's
                // close button.
                parent.post(new Runnable() {

                    @Override
                    public void run() {
                        useTouchDelegate((ImageButton)BrowseRivalsActivity.this.mMafiaSizeDialog.findViewById(R.id.mafia_size_close_button),
                                parent);
                    }
                });

                dialog = this.mMafiaSizeDialog;
            break;
            default:
                dialog = null;
            break;
        }
        return dialog;
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rivals_table_mafia_imageview:
                showDialog(DIALOG_MAFIA_SIZE);
            break;

            case R.id.rivals_table_rob_button: {
                // The tag holds the row position that RivalsListAdapter set when it built the row.
                final int position = (Integer)view.getTag();
                final RGRival rival = (RGRival)mAdapter.getItem(position);

                final Intent intent = new Intent();
                intent.putExtra("com.lorsarix.crimecity.extras.rivalId", rival.mRivalId);
                intent.putExtra("com.lorsarix.crimecity.extras.type", 17);
                // Sends the rival id back to the calling activity with result code 1005 and closes
                // this screen.
                setResult(1005, intent);
                finish();
                break;
            }

            case R.id.rivals_table_attack_button: {
                if (!this.isClicked) {
                    this.isClicked = true;
                    final int position = (Integer)view.getTag();
                    final RGRival rival = (RGRival)mAdapter.getItem(position);
                    final Intent intent = new Intent();
                    intent.setClass(this, AttackAnimationActivity.class);
                    intent.putExtra("rivalId", rival.mRivalId);
                    intent.putExtra("rivalImageUrl", rival.mImageURL);
                    intent.putExtra("rivalOutfit", rival.mOutfitBaseCacheKey);
                    intent.putExtra("rivalName", rival.mName);
                    intent.putExtra("rivalLevel", rival.mLevel);
                    startActivityForResult(intent, 1337);
                    Tutorial.getInstance().notifyComplete(13, this);
                }
            }
            default:
            break;
        }
    }

    public void closeButtonOnClick(final View v) {
        finish();
    }

    public void refreshButtonOnClick(final View v) {
        new GetRivalsList(mHandler, this, mAdapter);
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        super.setCancelable(cancelable);

        final View view = findViewById(R.id.rivals_close_button);
        if (view != null) {
            // INVISIBLE rather than GONE, so the close button keeps its space in the layout.
            view.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public View getArrowAnchorView() {
        return mArrowAnchorButton;
    }

    @Override
    public void applyFontToLayout() {
        TextView tv = (TextView) findViewById(R.id.rivals_title_textview);
        tv.setTypeface(FontManager.getRubberFont());
        Button b = (Button) findViewById(R.id.rivals_refresh_button);
        b.setTypeface(FontManager.getAardvarkFont());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the attack animation allows another attack.
        this.isClicked = false;
    }
}
