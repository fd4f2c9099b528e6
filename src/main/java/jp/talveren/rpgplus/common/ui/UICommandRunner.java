package jp.talveren.rpgplus.common.ui;

/**
 * Runs UICommands against the activity it shows (the hood's map controller while the hood is
 * on screen).
 */
public interface UICommandRunner {
    void run(UICommand command);
}
