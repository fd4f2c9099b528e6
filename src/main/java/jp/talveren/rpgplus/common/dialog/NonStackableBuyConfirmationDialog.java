/*
 * Shows an "are you sure" dialog before buying a card whose bonus does not stack. Callers can ask
 * needsConfirmation whether the dialog is needed. When the dialog is created, it picks its warning
 * text by whether the player already holds the card. The positive button runs Callback after the
 * dialog closes, and the close and negative buttons only close it.
 */
package jp.talveren.rpgplus.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;

import unnamed.BaseDialog;
import unnamed.GameDataManager;
import unnamed.ResourceIds;

public class NonStackableBuyConfirmationDialog extends BaseDialog implements View.OnClickListener {

    public final CardSubject subject;
    public final long copies;
    public final Callback confirmCallback;

    public NonStackableBuyConfirmationDialog(Context context, CardSubject subject, long copies, Callback confirmCallback) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));

        this.subject = subject;
        this.copies = copies;
        this.confirmCallback = confirmCallback;
    }

    /**
     * Owned means the player state reports a nonzero quantity for the subject item's id, so a
     * quantity of 0 counts as not owned.
     */
    public final boolean isAlreadyOwned() {
        int cardId = subject.getItem().mId;
        return GameDataManager.INSTANCE.playerState.getItemQuantity(cardId) != 0L;
    }

    /**
     * There are only two outcomes. Ownership wins, and a card that is not owned gives BUY_MULTIPLE
     * even when copies is 1.
     */
    public NonStackableBuyConfirmationDialog.OwnershipState getOwnershipState() {
        if (isAlreadyOwned()) return NonStackableBuyConfirmationDialog.OwnershipState.ALREADY_OWNED;

        return OwnershipState.BUY_MULTIPLE;
    }

    /**
     * The checks run in order, so a stackable bonus returns false even if the card is owned and
     * copies is 5. For an unowned card with a non-stackable bonus, copies 1 gives false and copies
     * 2 gives true.
     */
    public boolean needsConfirmation() {
        if (!subject.hasValidBonus()) return false;

        if (subject.isBonusStackable()) return false;

        if (isAlreadyOwned()) return true;

        return 2L <= copies;
    }

    @Override
    public void onClick(View view) {
        // Every button dismisses first, then the callback runs only for pos_button.
        dismiss();
        if (view.getId() == ResourceIds.getId("pos_button")) {
            confirmCallback.onClickPositiveButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("faction_dialog"));

        ((TextView) findViewById(ResourceIds.getId("title_textview")))
                .setText(getContext().getString(ResourceIds.getString("are_you_sure_capital")));
        ((TextView) findViewById(ResourceIds.getId("title_textview"))).setTextColor(
                getContext().getResources().getColor(ResourceIds.getColor("white")));
        NonStackableBuyConfirmationDialog.OwnershipState ownershipState = getOwnershipState();
        ((TextView) findViewById(ResourceIds.getId("info_textview")))
                .setText(getContext().getString(ResourceIds.getString(ownershipState.messageKey)));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("neg_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("pos_button")).setOnClickListener(this);
    }

    private enum OwnershipState {
        ALREADY_OWNED("warning_of_already_owned"),
        BUY_MULTIPLE("warning_of_buying_multiple");

        /**
         * This is the string resource name that onCreate resolves through ResourceIds.getString
         * for info_textview.
         */
        public String messageKey;

        private OwnershipState(String messageKey) {
            this.messageKey = messageKey;
        }
    }

    public interface Callback {
        void onClickPositiveButton();
    }
}
