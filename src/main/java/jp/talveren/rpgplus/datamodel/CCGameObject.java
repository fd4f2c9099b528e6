/*
 * Base game object with an id and name read from a CCDictionary, or left at 0 and null.
 */
package jp.talveren.rpgplus.datamodel;

import jp.talveren.rpgplus.loader.CCDictionary;

public class CCGameObject {

    public int mObjectId = 0;
    public String mObjectName = null;

    public String mExplicitType;

    public CCGameObject() {

    }

    public CCGameObject(CCDictionary nsDict) {
        mObjectId = nsDict.getInt("id", 0);
        mObjectName = nsDict.getString("name", null);
    }

}
