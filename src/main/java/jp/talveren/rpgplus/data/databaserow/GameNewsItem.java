/*
 * Holds one immutable news entry row: title, description, cache key, a link with its link type,
 * and an availability flag. PROJECTION lists the seven columns in ColumnName order, so ordinals
 * match column positions. The no-argument constructor gives empty strings, zero and false, and the
 * other stores its arguments unchanged.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class GameNewsItem extends DatabaseRow {

    /**
     * Android cursor MIME types: the dir form describes a set of rows, the item form a single row.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/game_news_item";
    public static final String TABLE_NAME = "game_news_item";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.gree.game_news_item";
    public static final long serialVersionUID = 7889944326533952177L;
    public static final String[] PROJECTION = new String[] {
        ColumnName.ID.name,
        ColumnName.TITLE.name,
        ColumnName.CACHE_KEY.name,
        ColumnName.DESCRIPTION.name,
        ColumnName.LINK_TYPE.name,
        ColumnName.LINK.name,
        ColumnName.IS_AVAILABLE.name };

    public enum ColumnName {
        ID ("id"),
        TITLE ("title"),
        CACHE_KEY ("cache_key"),
        DESCRIPTION ("description"),
        LINK_TYPE ("link_type"),
        LINK ("link"),
        IS_AVAILABLE ("is_available");

        public final String name;

        private ColumnName (String columnName) {
            this.name = columnName;
        }

        public String getName () {
            return this.name;
        }
    }

    public final int mId;
    public final String mTitle;
    public final String mCacheKey;
    public final String mDescription;
    public final String mLinkType;
    public final String mLink;
    /**
     * A boolean here, so turning the stored column value into true or false is left to whoever
     * calls the constructor.
     */
    public final boolean mIsAvailable;

    public GameNewsItem () {
        this.mId = 0;
        this.mTitle = "";
        this.mCacheKey = "";
        this.mDescription = "";
        this.mLinkType = "";
        this.mLink = "";
        this.mIsAvailable = false;
    }


    /**
     * No argument is checked, so a null title or link is kept as null.
     */
    public GameNewsItem (int id, String title, String cacheKey, String description, String linkType, String link, boolean isAvailable) {
        this.mId = id;
        this.mTitle = title;
        this.mCacheKey = cacheKey;
        this.mDescription = description;
        this.mLinkType = linkType;
        this.mLink = link;
        this.mIsAvailable = isAvailable;
    }
}
