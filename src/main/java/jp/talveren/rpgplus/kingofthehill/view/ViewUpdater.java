package jp.talveren.rpgplus.kingofthehill.view;

/**
 * Fills a king-of-the-hill view: prepare sets it up once, update refreshes it from the current event state.
 */
public interface ViewUpdater {

    void prepare();

    void update();
}
