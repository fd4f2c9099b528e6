package jp.talveren.rpgplus.common.model;

import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.data.databaserow.StorePackageDetail;

/**
 * One row of a store package list: the package and its detail row, as loaded together.
 */
public class StoreTuple {
    public StorePackage storePackage;
    public StorePackageDetail storePackageDetail;
}
