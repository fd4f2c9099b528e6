/*
 * CCGameObject subtype that adds no state; its dictionary constructor only forwards to the parent
 * reader.
 */
package jp.talveren.rpgplus.datamodel;

import jp.talveren.rpgplus.loader.CCDictionary;

public class CCGameStaticObject extends CCGameObject {

    public CCGameStaticObject() {

    }

    public CCGameStaticObject(CCDictionary nsDict) {
        super(nsDict);
    }

    public void updateWithOtherStaticObject() {
    }

}
