package jp.talveren.uilib.common;

/**
 * Told by HorizontalListView when its scrolling turns fast (onFast) and when it has slowed
 * down again (onSlow).
 */
public interface SpeedListener {
    void onFast();

    void onSlow();
}
