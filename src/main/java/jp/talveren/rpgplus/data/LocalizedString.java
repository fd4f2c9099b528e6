package jp.talveren.rpgplus.data;

import android.net.Uri;

import jp.talveren.rpgplus.data.util.RPGPlusProvider;

import unnamed.DataObject;
import jp.talveren.rpgplus.services.data.provider.TableMetadata;

public class LocalizedString extends DataObject {
    public static final Uri contentUri = Uri.parse(RPGPlusProvider.contentUri + "/" + "localizedString");
    /**
     * Order must match the enum ordinals, since getIndex() returns ordinal() and readers locate
     * columns by that index.
     */
    public static final String[] columns = new String[] {
        LocalizedString$COLUMNS.ID.getColumnName(),
        LocalizedString$COLUMNS.LANGUAGE.getColumnName(),
        LocalizedString$COLUMNS.KEY.getColumnName(),
        LocalizedString$COLUMNS.TRANSLATION.getColumnName(),
        LocalizedString$COLUMNS.VERSION.getColumnName()};
    
    public static TableMetadata getMetadata() {
        return new TableMetadata(contentUri, columns, LocalizedString$COLUMNS.ID);
    }
    
    /**
     * Passes null to the base constructor, so nothing is read from a cursor. Only subclasses or
     * this package can call it.
     */
    protected LocalizedString() {
        super(null);
    }
    
    /**
     * The five placeholders bind in the same column order as the columns array.
     */
    public static String getBulkInsertString() {
        return "INSERT INTO localizedString ( " +
                LocalizedString$COLUMNS.ID.getColumnName() + ", " +
                LocalizedString$COLUMNS.LANGUAGE.getColumnName() + ", " +
                LocalizedString$COLUMNS.KEY.getColumnName() + ", " +
                LocalizedString$COLUMNS.TRANSLATION.getColumnName() + ", " +
                LocalizedString$COLUMNS.VERSION.getColumnName() +
                " ) VALUES (?, ?, ?, ?, ?)";
    }
}
