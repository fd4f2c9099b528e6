package jp.talveren.rpgplus.common.callbacks;

/**
 * A screen or dialog that sets the game's fonts on its own views once its layout is inflated; each
 * implementer calls applyFontToLayout() itself after setContentView.
 */
public interface FontUser {
    void applyFontToLayout();
}
