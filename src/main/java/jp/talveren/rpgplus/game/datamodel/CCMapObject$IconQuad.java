package jp.talveren.rpgplus.game.datamodel;

import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;

/**
 * Pairs a resource id with the quad that draws it. The texture is assigned on first draw.
 */
public class CCMapObject$IconQuad {
    final CCMapObject owner;
    /** The Android resource id for the image above this object */
    public final int mResourceId;

    public TexturedQuad mTexturedQuad;

    public CCMapObject$IconQuad(CCMapObject owningObject, int resourceId) {
        owner = owningObject;
        mResourceId = resourceId;
        mTexturedQuad = new TexturedQuad();
    }
}
