/*
 * Immutable pair of an error's message and title; ProgressBarManager reads both fields directly,
 * and skips either one that is empty, when it builds its alert.
 */
package jp.talveren.rpgplus.game.activities.raidboss.manager;

/**
 * Message and title of an error shown by ProgressBarManager.
 */
public class ProgressBarManager$Error extends Object {
    final String message;
    final String title;

    public ProgressBarManager$Error(String message, String title) {
        super();
        this.message = message;
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }
}
