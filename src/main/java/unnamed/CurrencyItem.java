/*
 * Turns currency type strings into Item instances that carry a display name and a drawable icon
 * id. fromType maps each type, and for cash, gold and valor either of two spellings, to one fixed
 * name and icon. createCash and createGold are shared with it, so both spellings of cash, for
 * example, give the same result.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.Item;

public class CurrencyItem extends Item {

	/**
	 * TYPE_* hold the incoming type strings and NAME_* hold the display names passed to the Item
	 * constructor.
	 */
	public final static String TYPE_CASH = "money";
	public final static String TYPE_CASH2 = "soft_currency";
	public final static String TYPE_GOLD = "gold";
	public final static String TYPE_GOLD2 = "hard_currency";
	public final static String TYPE_EXPERIENCE = "experience";
	public final static String TYPE_RESPECT = "valor";
	public final static String TYPE_RESPECT2 = "respect";
	public final static String TYPE_SKILL_POINT = "Skill Point";
	public final static String TYPE_METASCORE = "Renown";
	
	public final static String NAME_CASH = "Cash";
	public final static String NAME_GOLD = "Gold";
	public final static String NAME_EXPERIENCE = "Experience";
	public final static String NAME_RESPECT = "Valor";
	public final static String NAME_SKILL_POINT = "Skill Point";
	public final static String NAME_METASCORE = "Renown";
	
	/**
	 * Drawable resource id for the icon, left at 0 when no icon is set, as for skill points.
	 */
	public int iconRes;
	
	/**
	 * Id is -1 and the given name fills both name arguments; every other field is zero, null or
	 * false.
	 */
	public CurrencyItem(String name) {
		super(-1, name, name, null,
				0, 0, 0, 0 , 
				false, null, null,
				0, 0, 0, 0,
				0, 0, 0, 0,
				false, false, false, 0.0f,
				null, 0.0f, null, 0, null, 0, false,
				false, false, 0, 0);
	}
	
	/**
	 * Matching is exact and case-sensitive, with equals called on the constants, so a null or
	 * unknown type falls through to return null; "Money" returns null while "money" and
	 * "soft_currency" both return Cash.
	 */
	public static CurrencyItem fromType(String type) {
		if (TYPE_CASH.equals(type) || TYPE_CASH2.equals(type)) {
			return createCash();
		} else if (TYPE_RESPECT.equals(type) || TYPE_RESPECT2.equals(type)) {
			CurrencyItem ci = new CurrencyItem(NAME_RESPECT);
			ci.iconRes = R.drawable.icon_respect_large;
			return ci;
		} else if (TYPE_GOLD.equals(type) || TYPE_GOLD2.equals(type)) {
			return createGold();
		} else if (TYPE_EXPERIENCE.equals(type)) {
			CurrencyItem ci = new CurrencyItem(NAME_EXPERIENCE);
			ci.iconRes = R.drawable.icon_xp_profile;
			return ci;
		} else if (TYPE_SKILL_POINT.equals(type)) {
			CurrencyItem ci = new CurrencyItem(NAME_SKILL_POINT);
			return ci;
		} else if (TYPE_METASCORE.equals(type)) {
			CurrencyItem ci = new CurrencyItem(NAME_METASCORE);
			ci.iconRes = R.drawable.icon_ac_metascore;
			return ci;
		}
		
		return null;
	}
	
	/**
	 * Builds a new instance on every call, so setting a field on one result does not affect
	 * another.
	 */
	public static CurrencyItem createGold() {
		CurrencyItem ci2 = new CurrencyItem(NAME_GOLD);
		ci2.iconRes = R.drawable.icon_gold_currency_small;
		return ci2;		
	}
	
	public static CurrencyItem createCash() {
		CurrencyItem ci2 = new CurrencyItem(NAME_CASH);
		ci2.iconRes = R.drawable.icon_cash_currency_small;
		return ci2;
	}
}
