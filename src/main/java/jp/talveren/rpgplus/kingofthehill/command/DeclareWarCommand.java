/*
 * Sends the declare_war request and turns the error codes it can return into user feedback. The
 * command supplies only its name, so KingOfTheHillCommand.execute sends the shared service name
 * with no parameters. It also acquires the progress presenter before sending. The nested protocol
 * reads the reply under "success" as a Boolean and does nothing with it. Its onError shows a short
 * toast or a dialog for some known codes, stays silent for others, and returns false for anything
 * it doesn't recognise.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;

import unnamed.ConditionalDialogBuilder;
import unnamed.GameDataManager;
import unnamed.ProgressErrorPresenter;
import unnamed.ResourceIds;

public class DeclareWarCommand extends KingOfTheHillCommand {
    public static final String COMMAND_NAME = "declare_war";

    // Error string constants
    public static final String ERROR_NOT_IN_GUILD = "NOT_IN_GUILD";
    public static final String ERROR_EVENT_NOT_ACTIVE = "EVENT_NOT_ACTIVE";
    public static final String ERROR_EVENT_INACTIVE = "EVENT_INACTIVE";
    public static final String ERROR_EVENT_ENDING_SOON = "EVENT_ENDING_SOON";
    public static final String ERROR_NOT_ENOUGH_ROLL = "NOT_ENOUGH_ROLE";
    public static final String ERROR_WAR_ALREADY_ACTIVE = "WAR_ALREADY_ACTIVE";
    public static final String ERROR_WAR_ALREADY_DECLARED = "WAR_ALREADY_DECLARED";
    public static final String NOT_ENOUGH_TIME = "NOT_ENOUGH_TIME";

    /**
     * The presenter is passed to the base class, so execute calls acquire on it before the request
     * is built.
     */
    public DeclareWarCommand(WeakReference<Context> context, DeclareWarCommandProtocol commandProtocol, ProgressErrorPresenter pbarManager) {
        super(context, commandProtocol, pbarManager);
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static abstract class DeclareWarCommandProtocol extends KingOfTheHillCommandProtocol<Boolean> {
        public DeclareWarCommandProtocol(Context context, ProgressErrorPresenter pbarManager) {
            super(context, pbarManager);
        }

        @Override
        public Class<Boolean> parseTo() {
            return Boolean.class;
        }

        @Override
        public boolean onError(String code) {
            // contextRef is weak. Once the context is released, every code, known or not, is
            // reported unhandled and no UI is shown.
            Context context = contextRef.get();
            if (context == null) {
                return false;
            }

            boolean handled = true;
            // Not being in a guild and both inactive-event codes count as handled, but no message
            // is shown for them.
            if (ERROR_NOT_IN_GUILD.equals(code)) {
                DeclareWarCommandProtocol.class.getSimpleName();
            } else if (ERROR_EVENT_NOT_ACTIVE.equals(code) || ERROR_EVENT_INACTIVE.equals(code)) {
                DeclareWarCommandProtocol.class.getSimpleName();
            } else if (ERROR_EVENT_ENDING_SOON.equals(code)) {
                // Toasts use strings looked up by resource name at runtime and stay on screen for
                // the short duration.
                Toast.makeText(context, ResourceIds.getString("unable_to_declare_war_near_end_of_event"), Toast.LENGTH_SHORT).show();
            } else if (ERROR_WAR_ALREADY_ACTIVE.equals(code)) {
                Toast.makeText(context, ResourceIds.getString("unable_to_declare_war_since_war_already_active"), Toast.LENGTH_SHORT).show();
            } else if (ERROR_WAR_ALREADY_DECLARED.equals(code)) {
                // handled without showing anything
            } else if (NOT_ENOUGH_TIME.equals(code)) {
                // NOT_ENOUGH_TIME gets a dialog instead of a toast, with both title and message
                // taken from named resources.
                new ConditionalDialogBuilder(context)
                        .setTitleResId(ResourceIds.getString("koth_error_title"))
                        .setMessageResId(ResourceIds.getString("koth_error_not_enough_time"))
                        .showDialog();
            } else if (ERROR_NOT_ENOUGH_ROLL.equals(code)) {
                // Both rank dialogs share a title. The shared coleaderEnabled flag picks which
                // message key is shown.
                if (GameDataManager.INSTANCE.sharedGameProperty.coleaderEnabled) {
                    new ConditionalDialogBuilder(context)
                            .setTitleResId(ResourceIds.getString("koth_error_not_enough_rank_title"))
                            .setMessageResId(ResourceIds.getString("koth_error_not_enough_rank"))
                            .showDialog();
                } else {
                    new ConditionalDialogBuilder(context)
                            .setTitleResId(ResourceIds.getString("koth_error_not_enough_rank_title"))
                            .setMessageResId(ResourceIds.getString("koth_error_not_enough_rank_old"))
                            .showDialog();
                }
            } else {
                // Any other code, including null, falls through to here and is reported unhandled.
                handled = false;
            }

            return handled;
        }

        /**
         * final, so subclasses cannot attach work to a successful declaration.
         */
        @Override
        public final void onSuccess(Boolean object) {
        }

        @Override
        public String getObjectKey() {
            // The Boolean result is read from the "success" field of the reply.
            return "success";
        }
    }
}
