package jp.talveren.rpgplus.chat.manager;

/**
 * Holds a message and title that never change. The constructor takes the message before the title.
 */
public class ProgressBarManager$Error {
    final String message;
    final String title;

    public ProgressBarManager$Error(String message, String title) {
        this.message = message;
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }
}
