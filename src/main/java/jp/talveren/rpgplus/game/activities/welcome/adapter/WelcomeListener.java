/*
 * Callback interface with one method, doRefreshListView, that implementers run when asked to
 * redraw their list.
 */
package jp.talveren.rpgplus.game.activities.welcome.adapter;

public interface WelcomeListener {

    void doRefreshListView();

}
