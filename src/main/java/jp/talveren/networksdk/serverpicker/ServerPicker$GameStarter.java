/*
 * Callback with a single no-argument start() method, returning nothing.
 */
package jp.talveren.networksdk.serverpicker;

public interface ServerPicker$GameStarter {
    void start();
}
