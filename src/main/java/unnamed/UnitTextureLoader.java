/*
 * Keeps GL textures for battle units and effects. The constructor loads fireball, grey fireball
 * and smoke textures at scale 1. getUnitTexture2 turns a unit name and direction into a drawable
 * resource name, then loads that drawable once and caches it. Every texture loaded here goes
 * through addTexture.
 */
package unnamed;

import android.content.res.Resources;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.modernwar.R;

public class UnitTextureLoader extends AnimationController {

    public static final String TAG = "sT";

    public final BitmapTexture fireballTexture;
    public final BitmapTexture greyFireballTexture;
    public final BitmapTexture smokeTexture;

    /**
     * Keys are the name, "_" and the direction's short name. Only textures that were found are
     * stored, so a missing name is looked up again on every call.
     */
    public final Map<String, Texture> textureCache = new HashMap<String, Texture>();

    /**
     * Must be set before loadTexture runs, so the constructor assigns it ahead of loading the
     * three effect textures.
     */
    public GlRenderState glState;

    public UnitTextureLoader(GlRenderState renderState, Resources resources) {
        super(null, resources);

        this.glState = renderState;
        GL10 gl = this.glState.gl;

        AssetConfig config = AssetConfig.create();
        config.scale = 1;

        fireballTexture = loadTexture(R.drawable.fireball_small, config);
        greyFireballTexture = loadTexture(R.drawable.fireball_grey, config);
        smokeTexture = loadTexture(R.drawable.smoke_small, config);
    }

    public Texture getUnitTexture2(String name, Direction direction) {
        Direction resultDirection = direction;

        // West-facing directions reuse the east-facing textures: NORTHWEST becomes NORTHEAST and
        // SOUTHWEST becomes SOUTHEAST, while other directions keep their own.
        if (direction.hasSameDegrees(Direction.NORTHWEST)) {
            resultDirection = Direction.NORTHEAST;
        } else if (direction.hasSameDegrees(Direction.SOUTHWEST)) {
            resultDirection = Direction.SOUTHEAST;
        }
        String key = CommonUtils.newBuilderStrings(name, "_")
                .append(resultDirection.shortName)
                .toString();
        final String tag = TAG;
        CommonUtils.concatStringNoop("getUnitTexture(): ", key);

        if (textureCache.containsKey(key)) {
            return textureCache.get(key);
        }

        // check if it is displayable by bitmap
        int resId = 0;
        try {
            // The drawable is found by reflection on the lowercased key, while the cache key keeps
            // its original case. For example, "Tank" facing NORTHWEST looks up "tank_" followed by
            // NORTHEAST's short name in lowercase. Any lookup exception leaves resId at 0.
            Field field = R.drawable.class.getField(key.toLowerCase());
            resId = field.getInt(null);
        } catch (Exception e) {
        }

        // A resId of 0 means no matching drawable, so null is returned and nothing is cached.
        if (resId > 0) {
            BitmapTexture texture = loadTexture(resId, null);

            // cache it
            textureCache.put(key, texture);
            return texture;
        }

        final String missingTag = TAG;
        CommonUtils.concatStringNoop("Bitmap not found: ", key);

        return null;
    }

    /** Loads a drawable resource into a texture of this manager's GL state and keeps it for reloads. */
    public BitmapTexture loadTexture(int resId, AssetConfig config) {
        BitmapTexture texture = new BitmapTexture(glState, resources, resId, config);
        addTexture(texture);
        return texture;
    }
}
