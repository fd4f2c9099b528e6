/*
 * Holds an NPC's appearance as one string per slot: gender, hair, top, body, bottom, glasses,
 * mask, facial hair and hat. It is read from a DataSource and written back under the same columns,
 * plus the caller's version. toPlayerOutfit converts it into a CCPlayerOutfit.
 */
package com.lorsarix.crimecity.datamodelnew;

import com.lorsarix.crimecity.datamodel.CCPlayerOutfit;
import com.lorsarix.crimecity.provider.ModernWarContent.DbNpcOutfit;
import com.lorsarix.framework.services.data.Data;
import com.lorsarix.framework.services.data.source.DataOutputSource;
import com.lorsarix.framework.services.data.source.DataSource;

public class NpcOutfit extends Data {

    public final int mId;
    public final String mGender;
    public final String mHair;
    public final String mTop;
    public final String mBody;
    public final String mBottom;
    public final String mGlasses;
    public final String mMask;
    public final String mFacialHair;
    public final String mHat;

    public NpcOutfit(DataSource ds) {
        super(ds);

        mId = ds.getInt(DbNpcOutfit.COLUMNS.ID);
        mGender = ds.getString(DbNpcOutfit.COLUMNS.GENDER);
        mHair = ds.getString(DbNpcOutfit.COLUMNS.HAIR);
        mTop = ds.getString(DbNpcOutfit.COLUMNS.TOP);
        mBody = ds.getString(DbNpcOutfit.COLUMNS.BODY);
        mBottom = ds.getString(DbNpcOutfit.COLUMNS.BOTTOM);
        mGlasses = ds.getString(DbNpcOutfit.COLUMNS.GLASSES);
        mMask = ds.getString(DbNpcOutfit.COLUMNS.MASK);
        mFacialHair = ds.getString(DbNpcOutfit.COLUMNS.FACIAL_HAIR);
        mHat = ds.getString(DbNpcOutfit.COLUMNS.HAT);
    }

    @Override
    public void writeTo(DataOutputSource dos, String version) {
        dos.put(DbNpcOutfit.COLUMNS.ID, mId);
        dos.put(DbNpcOutfit.COLUMNS.GENDER, mGender);
        dos.put(DbNpcOutfit.COLUMNS.HAIR, mHair);
        dos.put(DbNpcOutfit.COLUMNS.TOP, mTop);
        dos.put(DbNpcOutfit.COLUMNS.BODY, mBody);
        dos.put(DbNpcOutfit.COLUMNS.BOTTOM, mBottom);
        dos.put(DbNpcOutfit.COLUMNS.GLASSES, mGlasses);
        dos.put(DbNpcOutfit.COLUMNS.MASK, mMask);
        dos.put(DbNpcOutfit.COLUMNS.FACIAL_HAIR, mFacialHair);
        dos.put(DbNpcOutfit.COLUMNS.HAT, mHat);
        dos.put(DbNpcOutfit.COLUMNS.VERSION, version);
    }

    /**
     * Passes only gender, body, hair, top and bottom, in that order, which differs from the field
     * order. Glasses, mask, facial hair and hat do not reach the result. Gender is recased to a
     * capital first letter followed by lower case, so "MALE" or "male" becomes "Male". An empty
     * mGender makes substring(0, 1) throw StringIndexOutOfBoundsException, and a null one throws
     * NullPointerException.
     */
    public CCPlayerOutfit toPlayerOutfit() {
        return new CCPlayerOutfit(mGender.substring(0, 1).toUpperCase() + mGender.substring(1).toLowerCase(),
                mBody,
                mHair,
                mTop,
                mBottom);
    }
}
