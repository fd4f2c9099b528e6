/*
 * Describes a player's avatar as a gender plus four part names (body, hair, top and bottom), which
 * Jackson maps to and from JSON keys. An outfit can be built from a comma-separated key, from
 * OutfitOption records or from plain strings, and missing hair is stored as the text "null". The
 * part names feed the asset path builders and the Game.data() lookups that turn each name back
 * into an OutfitOption, including random picks of free store options.
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.datamodelnew.OutfitOption;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent.DbOutfitOption;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCPlayerOutfit implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String MALE = "Male";
	public static final String FEMALE = "Female";

	@JsonProperty("_explicitType")
	public String mExplicitType = "outfits.PlayerOutfit";
	@JsonProperty("player_id")
	public String mPlayerID;
	@JsonProperty("gender")
	public String mGender;
	@JsonProperty("body")
	public String mBody;
	@JsonProperty("hair")
	public String mHair;
	@JsonProperty("top")
	public String mTop;
	@JsonProperty("bottom")
	public String mBottom;
	@JsonProperty("version")
	public int mVersion;

	public CCPlayerOutfit()
	{
	}

	/**
	 * Key order is gender, body, hair, top, bottom. For example, "Male,Caucasian,,Top_A" gives
	 * body Caucasian, hair "null" from the empty chunk, top Top_A and a null bottom, because
	 * missing chunks leave the field null.
	 */
	public CCPlayerOutfit(String outfitBaseCacheKey)
	{
		String[] chunks = outfitBaseCacheKey.split(",");
		if (chunks.length > 0)
		{
			mGender = chunks[0];
		}
		if (chunks.length > 1)
		{
			mBody = chunks[1];
		}
		if (chunks.length > 2 && chunks[2] != null && chunks[2].length() != 0)
		{
			mHair = chunks[2];
		}
		else
		{
			mHair = "null";
		}
		if (chunks.length > 3)
		{
			mTop = chunks[3];
		}
		if (chunks.length > 4)
		{
			mBottom = chunks[4];
		}
	}

	/**
	 * An absent option is stored as the text "null", not as a null reference.
	 */
	public CCPlayerOutfit(String gender, OutfitOption body, OutfitOption hair, OutfitOption top, OutfitOption bottom)
	{
		mGender = gender;
		mBody = body != null ? body.mName : "null";
		mHair = hair != null ? hair.mName : "null";
		mTop = top != null ? top.mName : "null";
		mBottom = bottom != null ? bottom.mName : "null";
	}

	/**
	 * Only hair is normalized, so a null or empty hair becomes "null" and the other parts are kept
	 * as given.
	 */
	public CCPlayerOutfit(String gender, String body, String hair, String top, String bottom)
	{
		mGender = gender;
		mBody = body;

		mTop = top;
		mBottom = bottom;

		if (hair == null || hair.length() == 0)
		{
			mHair = "null";
		}
		else
		{
			mHair = hair;
		}
	}

	/**
	 * Picks the field from the option's type, and an unrecognised type leaves the outfit
	 * unchanged.
	 */
	public void setOutfitOption(OutfitOption newOption)
	{
		if (newOption.mType.equals("top"))
		{
			this.mTop = newOption.mName;
		}
		else if (newOption.mType.equals("bottom"))
		{
			this.mBottom = newOption.mName;
		}
		else if (newOption.mType.equals("hair"))
		{
			this.mHair = newOption.mName;
		}
		else if (newOption.mType.equals("body"))
		{
			this.mBody = newOption.mName;
		}
	}

	public static CCPlayerOutfit getDefault()
	{
		return new CCPlayerOutfit(MALE, "Caucasian", "ArmoredGreenCamo", "Top_GreenCamo", "Bottom_GreenCamo");
	}

	/**
	 * Copies only the five part fields through the constructor, so mPlayerID and mVersion are not
	 * carried over.
	 */
	@Override
	public CCPlayerOutfit clone()
	{
		return new CCPlayerOutfit(mGender, mBody, mHair, mTop, mBottom);
	}

	/**
	 * Normalizes the capitals of the gender, so "MALE", "Walk", "SE" gives
	 * images/animations/Male_Walk_SE.xml. An empty gender throws at substring.
	 */
	public String getAnimationURL(String animation, String direction)
	{
		String gender = (mGender.substring(0, 1).toUpperCase()) + (mGender.substring(1)).toLowerCase();
		return "images/animations/" + gender + "_" + animation + "_" + direction + ".xml";
	}

	/**
	 * Body and hair paths add a Body_ or Hair_ prefix, while top and bottom names are used as they
	 * are. For example, body Caucasian with xmlFile true gives
	 * images/avatars/Body_Caucasian/atlas/Body_Caucasian.xml.
	 */
	public String getBodyAtlasURL(boolean xmlFile)
	{
		return "images/avatars/Body_" + mBody + "/atlas/Body_" + mBody + (xmlFile ? ".xml" : ".png");
	}

	public String getHairAtlasURL(boolean xmlFile)
	{
		return "images/avatars/Hair_" + mHair + "/atlas/Hair_" + mHair + (xmlFile ? ".xml" : ".png");
	}

	public String getTopAtlasURL(boolean xmlFile)
	{
		return "images/avatars/" + mTop + "/atlas/" + mTop + (xmlFile ? ".xml" : ".png");
	}

	public String getBottomAtlasURL(boolean xmlFile)
	{
		return "images/avatars/" + mBottom + "/atlas/" + mBottom + (xmlFile ? ".xml" : ".png");
	}

	/**
	 * Same path for every outfit, since it reads no outfit field.
	 */
	public String getWeaponAtlasURL(boolean xmlFile)
	{
		return "images/weapons/atlas/weapons" + (xmlFile ? ".xml" : ".png");
	}

	public OutfitOption getBodyOption()
	{
		return getOption(mBody, "body");
	}

	public OutfitOption getHairOption()
	{
		return getOption(mHair, "hair");
	}

	public OutfitOption getTopOption()
	{
		return getOption(mTop, "top");
	}

	public OutfitOption getBottomOption()
	{
		return getOption(mBottom, "bottom");
	}

	/**
	 * Matches on both name and type, because a name alone could match an option of another type.
	 */
	private OutfitOption getOption(String name, String type)
	{
		return Game.data().get(
				OutfitOption.class,
				new Criteria(DbOutfitOption.COLUMNS.NAME, name).addEq(DbOutfitOption.COLUMNS.TYPE, type));
	}

	public boolean isMale()
	{
		// Case-insensitive, unlike getOutfitOptionGenderFromPlayerOutfitGender.
		return mGender.equalsIgnoreCase(MALE);
	}

	public boolean isFemale()
	{
		return mGender.equalsIgnoreCase(FEMALE);
	}

	@Override
	public String toString()
	{
		return "[CCPlayerOutfit " + mGender + ", " + mBody + ", " + mHair + ", " + mTop + ", " + mBottom + "]";
	}

	/**
	 * Exact, case-sensitive match, so "male" or any other value returns null.
	 */
	public static String getOutfitOptionGenderFromPlayerOutfitGender(String outfitGender)
	{
		if (outfitGender.equals(MALE))
		{
			return "male";
		}
		else if (outfitGender.equals(FEMALE))
		{
			return "female";
		}
		return null;
	}

	/**
	 * Each part is drawn independently for the lowercase gender, and the current gender string is
	 * kept on the result.
	 */
	public CCPlayerOutfit getRandom()
	{
		String gender = getOutfitOptionGenderFromPlayerOutfitGender(mGender);

		OutfitOption body = Game.data().getRandom(OutfitOption.class, createCriteriaForRandom("body", gender));
		OutfitOption hair = Game.data().getRandom(OutfitOption.class, createCriteriaForRandom("hair", gender));
		OutfitOption top = Game.data().getRandom(OutfitOption.class, createCriteriaForRandom("top", gender));
		OutfitOption bottom = Game.data().getRandom(OutfitOption.class, createCriteriaForRandom("bottom", gender));

		return new CCPlayerOutfit(mGender, body, hair, top, bottom);
	}

	/**
	 * Filters by part type, in-store flag and gender, then opens a nested group testing zero money
	 * cost and zero gold cost. How these groups and the trailing startOr combine is decided by
	 * Criteria.
	 */
	private Criteria createCriteriaForRandom(String type, String gender)
	{
		return new Criteria(DbOutfitOption.COLUMNS.TYPE, type).addEq(DbOutfitOption.COLUMNS.IS_IN_STORE, 1).addEq(
				DbOutfitOption.COLUMNS.GENDER, gender).startSubCriteria().startSubCriteria().addEq(DbOutfitOption.COLUMNS.MONEY_COST, 0).addEq(
				DbOutfitOption.COLUMNS.GOLD_COST, 0).endSubCriteria().startOr();
	}

	/**
	 * Compares all five parts case-insensitively and ignores player id and version.
	 */
	public boolean isSameOutfit(CCPlayerOutfit outfit)
	{
		if (outfit == null)
		{
			return false;
		}
		else
		{
			return mGender.equalsIgnoreCase(outfit.mGender)
					&& mBody.equalsIgnoreCase(outfit.mBody)
					&& mHair.equalsIgnoreCase(outfit.mHair) 
					&& mTop.equalsIgnoreCase(outfit.mTop)
					&& mBottom.equalsIgnoreCase(outfit.mBottom);
		}
	}
}
