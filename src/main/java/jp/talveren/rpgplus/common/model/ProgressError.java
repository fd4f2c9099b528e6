package jp.talveren.rpgplus.common.model;

/**
 * An error to show to the user once a progress indicator is released: a message and its title.
 */
public class ProgressError {
    public final String message;
    public final String title;

    public ProgressError(String message, String title) {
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
