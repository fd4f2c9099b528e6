/*
 * Holds one creative of a promotion item, filled field by field from a Jackson node. The
 * check_game_url value is reduced to its host, which the adapter uses as a package name.
 */
package jp.talveren.rpgplus.game.xpromo;

import java.net.URI;
import java.net.URISyntaxException;

import jp.talveren.rpgplus.util.JsonMarshallingUtil;

import org.codehaus.jackson.JsonNode;

public class XPromoCreative {
    public String mCustomText;

    public boolean mInstallOnce;

    public String mInstallUrl;

    public String mPlayUrl;

    public String mInstallText;

    public String mCustomUrl;

    public String mWidth;

    public String mCreativeUrl;

    public String mPlayText;

    /**
     * Defaults to empty, so a check URL that fails to parse leaves "" here.
     */
    public String mCheckGameUrl = "";

    public String mHeight;

    public XPromoCreative() {

    }

    /**
     * Reads each field by its JSON key through JsonMarshallingUtil.
     */
    public XPromoCreative(JsonNode node) {
        mCustomText = JsonMarshallingUtil.getString("custom_text", node);
        mInstallOnce = JsonMarshallingUtil.getBoolean("install_once", node);
        mInstallUrl = JsonMarshallingUtil.getString("install_url", node);
        mPlayUrl = JsonMarshallingUtil.getString("play_url", node);
        mInstallText = JsonMarshallingUtil.getString("install_text", node);
        mCustomUrl = JsonMarshallingUtil.getString("custom_url", node);
        mWidth = JsonMarshallingUtil.getString("width", node);
        mCreativeUrl = JsonMarshallingUtil.getString("creative_url", node);
        mPlayText = JsonMarshallingUtil.getString("play_text", node);

        // Keep only the host part of the game URL, which holds the package name
        String checkPackage = JsonMarshallingUtil.getString("check_game_url", node);
        try {
            URI uri = new URI(checkPackage);
            mCheckGameUrl = uri.getHost();
        } catch (URISyntaxException e) {
            // mCheckGameUrl stays empty for an invalid URL
        }

        mHeight = JsonMarshallingUtil.getString("height", node);
    }

}
