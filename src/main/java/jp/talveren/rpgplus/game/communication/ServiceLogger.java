package jp.talveren.rpgplus.game.communication;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;

/**
 * Class responsible for simple logging of various game events and messages
 */
public class ServiceLogger {
    /**
     * Log type for tutorial messages.
     */
    public static final String TYPE_TUTORIAL = "Tutorial";
    public static void logSimpleMessage(String type, String message ){
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(type);
        args.add(message);
        new Command(null, "log_simple_message", "util.logger", args, false, null, null);
    }
}
