/*
 * Turns an LWF asset stream into LWFData for the asset service. LwfLoader passes it to
 * retrieveAsset, and it marks its results as not cacheable.
 */
package jp.talveren.rpgplus.graphics.lwf;

import com.lorsarix.pure2D.lwf.LWFData;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.rpgplus.services.assets.AssetParser;

/**
 * Parser for LWF data.
 *
 */
public class LwfParser implements AssetParser<LWFData> {

	/**
	 * @see jp.talveren.rpgplus.services.assets.AssetParser#parse(java.lang.String, java.io.InputStream)
	 */
	@Override
	public LWFData parse(String assetName, InputStream inputStream) throws IOException  {
		// The asset name is not used; the whole stream goes straight to the LWFData constructor.
		return new LWFData(inputStream);
	}

	/**
	 * @see jp.talveren.rpgplus.services.assets.AssetParser#type()
	 */
	@Override
	public Class<LWFData> type() {
		return LWFData.class;
	}

	@Override
	public boolean resultCacheable() {
		return false;
	}
}
