package jp.talveren.uilib.utils;

/**
 * Watches how long a wait dialog stays up: started when the dialog is shown and stopped when it
 * is dismissed.
 */
public interface WaitDialogTimer {
    void start();

    void stop();
}
