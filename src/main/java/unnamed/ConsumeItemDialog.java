/*
 * Shows a modal, dimmed dialog for using one inventory item. The constructor loads the item's
 * image into two views and picks an item card by the item's type. That card styles the progress
 * title, value, icon and bar, and decides whether the use button is enabled; the constructor also
 * wires close, cancel and use. Pressing use sends a "use_inventory_item" command, and its answer
 * closes the wait dialog, dismisses this dialog and is then passed to the caller's
 * CommandProtocol.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ConsumeItemDialog extends CenteredDialog {

    public ConsumeItemDialog(final Context context, CardSubject subject, final CommandProtocol parentCommandHandler) {
        super(R.layout.consume_item_dialog, R.style.TransparentDialog, context,
                new CenteredDialog.DialogFlag[]{CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND});

        Item item = subject.getItem();

        // One path feeds both the large image and the small icon, so they always show the same
        // picture; the chosen card decides whether the icon stays visible.
        String imageName = ImagePaths.storeItemRetinaPath(item.mBaseCacheKey);

        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(R.id.consumable_image);
        RPGPlusAsyncImageView iconView = (RPGPlusAsyncImageView) findViewById(R.id.consumable_icon);
        imageView.loadImage(imageName);
        iconView.loadImage(imageName);

        // Style the progress bar and adjacent textviews
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.energy_progress);
        TextView progressBarTitle = (TextView) findViewById(R.id.progress_bar_title);
        TextView progressBarValue = (TextView) findViewById(R.id.progress_bar_value);
        ItemCardBase generator;
        // The null check must come first because a Java switch on a null String throws
        // NullPointerException; null and unlisted types both end up with the unusable card.
        if (item.mType == null) {
            generator = new UnknownItemCard();
        } else {
            switch (item.mType) {
                case "energy":
                    generator = new EnergyCard();
                    break;
                case "stamina":
                    generator = new StaminaCard();
                    break;
                case "neighbor":
                    generator = new AddAllyCard();
                    break;
                case "skillreset":
                    generator = new SkillResetCard();
                    break;
                case "bonusbooster_activate":
                    generator = new GenericUseCard();
                    break;
                default:
                    generator = new UnknownItemCard();
                    break;
            }
        }

        // Style this to appear correctly
        generator.styleTitle(progressBarTitle);
        generator.styleValue(progressBarValue);
        generator.styleImage(iconView);
        generator.styleProgress(progressBar);

        // Set up buttons
        CloseButtonListener closeListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, closeListener, R.id.cancel_button,
                closeListener);
        View usedButton = findViewById(R.id.use_button);
        usedButton.setOnClickListener(new UseItemClickHandler(item, parentCommandHandler));

        // The card's isUsable answer sets the button state, so a stamina item viewed at 120 of 120
        // stamina leaves the button disabled.
        ItemUtils.setEnabledState(usedButton, generator.isUsable());
    }

    // Base for the item cards; by default it hides the progress widgets and allows use.
    private static class ItemCardBase {

        /**
         * Read once when the card is constructed; the style methods and isUsable then read current
         * values from that same player object each time they are called.
         */
        public AllianceArmyModel player = GameDataManager.INSTANCE.playerState;

        /**
         * Every styleTitle override only sets text and never touches visibility, so for those
         * cards the title's visibility comes from the layout rather than from this default.
         */
        public void styleTitle(TextView title) {
            title.setVisibility(View.INVISIBLE);
        }

        public void styleValue(TextView title) {
            title.setVisibility(View.INVISIBLE);
        }

        public void styleImage(RPGPlusAsyncImageView image) {
            image.setVisibility(View.INVISIBLE);
        }

        public void styleProgress(ProgressBar bar) {
            bar.setVisibility(View.INVISIBLE);
        }

        public boolean isUsable() {
            // items will be usable by default
            return true;
        }
    }

    // a card for unrecognised item types; it cannot be used.
    private static class UnknownItemCard extends ItemCardBase {

        @Override
        public boolean isUsable() {
            return false;
        }
    }

    /**
     * Chosen for the "bonusbooster_activate" type. It titles the card but keeps value, icon and
     * bar hidden and stays usable, so the use button is enabled even though the click handler
     * refuses this type.
     */
    private static class GenericUseCard extends ItemCardBase {
        @Override
        public void styleTitle(TextView title) {
            title.setText("Use Item Card");
        }
    }

    // an item card that displays information for the "Reset Skill Points" item
    private static class SkillResetCard extends ItemCardBase {
        @Override
        public void styleTitle(TextView title) {
            title.setText(R.string.skillreset);
        }
    }

    // an item card that displays information for the "Add One Ally" item
    private static class AddAllyCard extends ItemCardBase {
        @Override
        public void styleTitle(TextView title) {
            title.setText(R.string.add_one_ally);
        }
    }

    // an item card that displays information for the "Add One Stamina Level" item
    private static class StaminaCard extends ItemCardBase {
        @Override
        public void styleTitle(TextView title) {
            title.setText(R.string.profile_inventory_current_stamina_level);
        }

        @Override
        public void styleValue(TextView value) {
            value.setText(NumberFormatter.format(player.getStamina()));
        }

        @Override
        public void styleImage(RPGPlusAsyncImageView image) {
            image.setVisibility(View.VISIBLE);
        }

        @Override
        public void styleProgress(ProgressBar bar) {
            // The bar's max is 1,000,000 so the fraction keeps six digits: 30 stamina of a 120
            // maximum gives 0.25 × 1,000,000 = 250,000.
            double stamina = player.getStamina();
            // The stamina maximum comes from getWdHealthMaxTime, the same value isUsable compares
            // against.
            double maxStam = player.getWdHealthMaxTime();
            bar.setMax(1000000);
            bar.setProgress((int) ((stamina / maxStam) * 1_000_000));
        }

        @Override
        public boolean isUsable() {
            // allow this item to be used when the player's stamina is not capped.
            return player.getStamina() < player.getWdHealthMaxTime();
        }
    }

    // an item card that displays information for the "Add One Energy Level" item
    private static class EnergyCard extends ItemCardBase {
        @Override
        public void styleTitle(TextView title) {
            title.setText(R.string.profile_inventory_current_energy_level);
        }

        @Override
        public void styleValue(TextView value) {
            value.setText(NumberFormatter.format(player.getEnergy()));
        }

        @Override
        public void styleImage(RPGPlusAsyncImageView image) {
            image.setVisibility(View.VISIBLE);
        }

        @Override
        public void styleProgress(ProgressBar bar) {
            double energy = player.getEnergy();
            // The energy maximum comes from getEbHealthMax, so 45 of 60 gives 750,000. isUsable
            // checks the same maximum, so the button is disabled once energy reaches it.
            double maxStam = player.getEbHealthMax();
            bar.setMax(1000000);
            bar.setProgress((int) ((energy / maxStam) * 1_000_000));
        }

        @Override
        public boolean isUsable() {
            // allow this item to be used when the player's energy is not capped.
            return player.getEnergy() < player.getEbHealthMax();
        }
    }

    /**
     * An inner, non-static class, so it can reach the dialog's context and dismiss it. Local
     * handling always runs before the caller's protocol sees the result.
     */
    private class UseItemClickHandler implements View.OnClickListener, CommandProtocol {

        public final Item item;
        public final CommandProtocol protocol;
        public String bonusType = "bonusbooster_activate";
        public boolean bonusBoosterOnly = false;

        /**
         * @param item        Item to be used when clicked
         * @param protocol    An additional handler for the command response. This will be used after all the local handling has been performed
         */
        public UseItemClickHandler(Item item, CommandProtocol protocol) {
            this.item = item;
            this.protocol = protocol;

            // Bonus booster items cannot be activated from this dialog
            if (item.mType.equals(bonusType)) {
                bonusBoosterOnly = true;
            }
        }

        @Override
        public void onClick(View v) {
            if (bonusBoosterOnly) {
                // Nothing is sent to the server for a bonus booster. The refusal goes straight to
                // the caller's onCommandError with a null response, and this dialog stays open.
                protocol.onCommandError(null, "Bonus Booster item can only be activated in Bonus booster menus", "Information");
            } else {
                // The wait dialog is shown before sending, and both callbacks below close it.
                WaitDialog.show(getContext());

                // The command carries the item id and names this handler as its callback, so the
                // answer arrives in onCommandError or onCommandSuccess; the context is held only
                // weakly.
                new Command(new WeakReference<>(getContext()), "use_inventory_item", "items.items", Command.makeParams(item.mId), true,
                        null, this);
            }
        }

        @Override
        public void onCommandError(CommandResponse commandResponse, String errorKey, String arg) {
            WaitDialog.close();
            // The order is close the wait dialog, dismiss this dialog, then forward, so the caller
            // handles the response with both dialogs already gone.
            ConsumeItemDialog.this.dismiss();
            protocol.onCommandError(commandResponse, errorKey, arg);
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();
            ConsumeItemDialog.this.dismiss();
            protocol.onCommandSuccess(commandResponse);
        }
    }

}
