/*
 * Produces the packed per-frame quad data for a character animation, either from a cached copy or
 * by building it from an XML animation and up to five texture atlases. buildAniFile first asks the
 * asset service for a cached AniFile under a key derived from action, direction and outfit.
 * onAssetLoaded hands a hit straight to the caller, and onAssetUnavailable falls back to
 * buildAnimation. buildAnimation starts the loads through loadAtlases, whose callbacks share
 * completion flags and an incomplete flag on this instance. When the last load finishes,
 * buildFrameData turns frame 0's children into textured quads, places them for every frame and
 * packs them with buildFloatData. The result goes back to the caller as an AniFile and is written
 * to the cache as plist text from toPlist.
 */
package jp.talveren.rpgplus.game.model.animation;

import android.graphics.PointF;
import android.util.Base64;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.profile.AniBody.AniBodyCallback;
import jp.talveren.rpgplus.game.activities.profile.AniFile;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.animation.AnimationChildKey;
import jp.talveren.rpgplus.model.animation.ImageInformation;
import jp.talveren.rpgplus.model.animation.TextureAtlas;
import jp.talveren.rpgplus.model.animation.XMLFlashAnimation;
import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.util.TaskObserver;
import jp.talveren.rpgplus.util.WorkDoneCallback;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

/**
 * Holds one build's inputs and the results it accumulates. The lists are only appended to and the
 * flags are only set, never cleared, so a second build on the same instance would add to the first
 * build's lists.
 */
public class AniFileFactory implements AssetConsumer<AniFile> {
    private static final String              TAG            = AniFileFactory.class.getSimpleName();

    /**
     * Minimum frame count that isAnimationsReady demands. Left at 0, it accepts any animation with
     * at least one frame.
     */
    public int mNumFramesInAnimation;

    private XMLFlashAnimation                animation;

    private TextureAtlas                     bodyAtlas;
    private TextureAtlas                     hairAtlas;
    private TextureAtlas                     topAtlas;
    private TextureAtlas                     bottomAtlas;
    private TextureAtlas                     weaponAtlas;

    private String                           assetName;
    private String                           action;
    private String                           direction;
    private LocalPlayerOutfit                outfit;
    private boolean                          isMainThread;

    /**
     * Texture path for each quad, added in the order buildFrameData creates quads from frame 0. It
     * is written to the plist as imageindex.
     */
    public Vector<String>                    mImageIndex    = new Vector<String>();
    /**
     * Atlas keys added by loadAtlases, one per atlas it loads; the hair atlas is included only
     * when the outfit has hair.
     */
    public Vector<String>                    mRequiredImages = new Vector<String>();
    
    /**
     * Cache key and plist resource value. It is assigned only in buildAniFile.
     */
    public String mTextureKey;

    /**
     * Completion flags set by the load callbacks in loadAtlases. They start false and are only
     * ever set to true.
     */
    boolean animationLoaded;
    boolean bodyAtlasLoaded;
    boolean topAtlasLoaded;
    boolean bottomAtlasLoaded;
    boolean hairAtlasLoaded;
    boolean weaponAtlasLoaded;
    private AniBodyCallback  callback;
    /**
     * Packed little-endian buffer built by buildFloatData. It stays null if that build runs out of
     * memory, which makes toPlist return null.
     */
    public byte[] mFloatData = null;
    
    /**
     * Failure flag: any load callback that reports a failure sets it, and nothing clears it, so
     * buildAnimation then reports null.
     */
    boolean incomplete;

    /**
     * Stores the IEEE-754 bit pattern of f, so floats land in the buffer in the same little-endian
     * byte order as ints.
     */
    private void writeFloat(float f, int startPosition) {
        writeInt(Float.floatToIntBits(f), startPosition);
    }

    /**
     * Writes the four bytes least significant first; for example, 258 becomes 0x02, 0x01, 0x00,
     * 0x00. mFloatData must already be large enough to hold startPosition + 4 bytes.
     */
    private void writeInt(int number, int startPosition) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (number);
        bytes[1] = (byte) (number >>> 8);
        bytes[2] = (byte) (number >>> 16);
        bytes[3] = (byte) (number >>> 24);

        mFloatData[startPosition] = bytes[0];
        mFloatData[startPosition + 1] = bytes[1];
        mFloatData[startPosition + 2] = bytes[2];
        mFloatData[startPosition + 3] = bytes[3];

    }

    /**
     * Lays out a 2.0 header float, the frame count and the quad count, then frame 0's UVs (eight
     * floats per quad), then every frame's vertices (twelve floats per quad) in frame order. Quad
     * count and buffer size are taken from frame 0, so every frame must hold as many quads as
     * frame 0. Example: 3 frames of 4 quads give 3 + 8*4 + 12*3*4 = 179 floats, or 716 bytes. An
     * empty frame list throws on get(0).
     */
    private void buildFloatData(Vector<Vector<float[]> > frameVertices, Vector<Vector<float[]> > frameUvs) {
        int numberOfFrames = frameVertices.size();

        Vector<float[]> vertices = frameVertices.get(0);
        Vector<float[]> uvs = frameUvs.get(0);

        int numberOfVertexSets = vertices.size();
        int numberOfUvs = uvs.size();

        int numberOfFloats = 3;
        numberOfFloats += uvs.get(0).length * numberOfUvs;
        numberOfFloats += vertices.get(0).length * frameVertices.size() * frameVertices.get(0).size();
        mFloatData = new byte[numberOfFloats * 4];

        int offset = 0;
        // 1 float: header value 2.0.
        writeFloat(2.0f, offset);
        offset += 4;
        // 1 int: how many frames are there?
        writeInt(numberOfFrames, offset);
        offset += 4;
        // 1 int: how many vertex data sets are there? ie torso, head, hair, right hand, etc.
        writeInt(numberOfVertexSets, offset);
        offset += 4;

        // Followed by numberOfVertexSets x 8 floats of uv data.
        for (int i = 0; i < numberOfVertexSets; i++) {
            float[] uvList = uvs.get(i);

            for (float f : uvList) {
                writeFloat(f, offset);
                offset += 4;
            }
        }

        // Vertices are written frame by frame, and quad by quad within a frame, in the order
        // buildFrameData added them.
        for (int i = 0; i < frameVertices.size(); i++) {
            Vector<float[]> frame = frameVertices.get(i);
            for (int j = 0; j < frame.size(); j++) {
                float[] vertexList = frame.get(j);
                for (float f : vertexList) {
                    writeFloat(f, offset);
                    offset += 4;
                }
            }

        }
    }

    /**
     * Records the request so that onAssetUnavailable can rebuild it. It derives the cache key, and
     * a plist name from the action, the direction and each outfit part name, then asks the asset
     * service for a cached AniFile with this factory as the consumer. The callback is later
     * invoked either from onAssetLoaded or, after a rebuild, from buildAnimation.
     */
    public void buildAniFile(final String action, final String direction, final LocalPlayerOutfit outfit, final boolean isMainThread, AniBodyCallback aniBodyCallback) {
        this.action = action;
        this.direction = direction;
        this.outfit = outfit;
        this.isMainThread = isMainThread;
        this.callback = aniBodyCallback;
        mTextureKey = AssetUtils.getAnimationAssetPath(action, direction, outfit);
        assetName = action + "_" +direction+ "_" + outfit.getGenderName() + "_" +
                outfit.getBodyName() + "_" +outfit.getHairName() + "_" +outfit.getTopName() + "_" +
                outfit.getBottomName();
        // An empty AniFile is passed along with the key. The outcome arrives through onAssetLoaded
        // or onAssetUnavailable.
        Game.assets().retrieveAsset(mTextureKey, new AniFile(), this);
    }

    /**
     * Reports null to the callback when a load failed or the animation has too few frames.
     * Otherwise it builds the frame data and reports the AniFile whether storing the plist
     * succeeds or fails, and also when building or storing the plist text runs out of memory. It
     * relies on mTextureKey having been set by buildAniFile.
     */
    public void buildAnimation(final String action, final String direction, final LocalPlayerOutfit outfit, final boolean isMainThread, final AniBodyCallback aniBodyCallback) {
        this.loadAtlases(action, direction, outfit, isMainThread, new WorkDoneCallback() {
            @Override
            public void onWorkDone() {
                // Both tests are needed: incomplete covers failed atlas loads, which
                // isAnimationsReady does not look at.
                boolean animationReady = !incomplete && isAnimationsReady();
                if (animationReady) {
                    buildFrameData(action, direction, outfit);
                    // The AniFile is built before the store call, so the same object reaches the
                    // callback in every branch below.
                    final AniFile file = new AniFile(mFloatData, mImageIndex, mRequiredImages);
                    try {
                        Game.assets().storeText(mTextureKey, toPlist(), new TaskObserver() {
                            @Override
                            public void onSucceeded(String key) {
                                aniBodyCallback.onAniFileLoaded(file);
                            }

                            @Override
                            public void onFailed(String key) {
                                aniBodyCallback.onAniFileLoaded(file);
                            }

                        });
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                        aniBodyCallback.onAniFileLoaded(file);
                    }
                } else {
                    aniBodyCallback.onAniFileLoaded(null);
                }
            }
        });
    }

    /**
     * Works in two passes. The first walks frame 0's children and, for each one, builds a template
     * quad (12 vertex floats, 8 UVs) under the child's name and a clothing-layer quad under "C"
     * plus the name, adding one mImageIndex entry per quad. The second pass places both templates
     * of each child in every frame using that frame's matrix. A child that is absent from frame 0
     * therefore gets no quads in any frame.
     */
    private void buildFrameData(String action,
                                String direction,
                                LocalPlayerOutfit outfit){
        HashMap<String, float[]> htVertices = new HashMap<String, float[]>();
        HashMap<String, float[]> htUvs = new HashMap<String, float[]>();
        Vector<Vector<float[]>> frameVertices = new Vector<Vector<float[]>>();
        Vector<Vector<float[]>> frameUvs = new Vector<Vector<float[]>>();

        OutfitOption bodyOption = outfit.getBodyOption();
        OutfitOption hairOption = outfit.getHairOption();
        OutfitOption topOption = outfit.getTopOption();
        OutfitOption bottomOption = outfit.getBottomOption();

        // Empty asset data splits into a single field, which fails the length > 2 tests below, so
        // that part gets zero offsets.
        String bodyAssetData = "";
        String hairAssetData = "";
        String topAssetData = "";
        String bottomAssetData = "";

        if (bodyOption != null){
            bodyAssetData = bodyOption.mAssetData;
        }
        // A hair option named "null" or "Female_null" means no hair, the same test loadAtlases
        // uses to skip the hair atlas.
        if (hairOption != null && !hairOption.mName.equalsIgnoreCase("null") && !hairOption.mName.equalsIgnoreCase("Female_null")){
            hairAssetData = hairOption.mAssetData;
        }
        if (topOption != null){
            topAssetData = topOption.mAssetData;
        }
        if (bottomOption != null){
            bottomAssetData = bottomOption.mAssetData;
        }

        // Children named in this list get a weapon-atlas quad chosen from the action name instead
        // of a body quad.
        for (AnimationChildKey animationChildKey : animation.mFrames.get(0)) {
            if (animationChildKey.mName.equals("instance5781") ||
                animationChildKey.mName.equals("instance2546") ||
                animationChildKey.mName.equals("instance5654") ||
                animationChildKey.mName.equals("instance2585") ||
                animationChildKey.mName.equals("instance5391") ||
                animationChildKey.mName.equals("instance2581") ||
                animationChildKey.mName.equals("instance4352") ||
                animationChildKey.mName.equals("instance18659") ||
                animationChildKey.mName.equals("instance5172") ||
                animationChildKey.mName.equals("instance16116") ||
                animationChildKey.mName.equals("instance5831") ||
                animationChildKey.mName.equals("instance3687") ||
                animationChildKey.mName.equals("instance3936") ||
                animationChildKey.mName.equals("instance4431")) {
                ImageInformation ii = null;
                float xOffset = 0;
                float yOffset = 0;
                // The tests run in this order, so an action containing both "Sniper" and "Rifle"
                // picks the sniper image. An action that matches none leaves ii null and the
                // offsets at zero.
                if (action.contains("Sniper")) {
                    ii = weaponAtlas.mImages.get("sniper");
                    xOffset = -47.6f;
                    yOffset = 30.95f;
                } else if (action.contains("RPG")) {
                    ii = weaponAtlas.mImages.get("rpg");
                    xOffset = -43.65f;
                    yOffset = 23.45f;
                } else if (action.contains("Rifle")) {
                    ii = weaponAtlas.mImages.get("rifle");
                    xOffset = -29.2f;
                    yOffset = 33.9f;
                } else if (action.contains("Knife")) {
                    ii = weaponAtlas.mImages.get("knife");
                    xOffset = -15.85f;
                    yOffset = -3.650f;
                } else if (action.contains("Shotgun")) {
                    ii = weaponAtlas.mImages.get("shotgun");
                    xOffset = -33.55f;
                    yOffset = 39.2f;
                } else if (action.contains("Pistol")) {
                    ii = weaponAtlas.mImages.get("pistol");
                    xOffset = -11.6f;
                    yOffset = -8.95f;
                }
                // Falls back to a freshly constructed ImageInformation when the action names no
                // weapon or the atlas has no such image.
                if (ii == null) {
                    ii = new ImageInformation();
                }
                // This index entry always names the weapon atlas image, even when the fallback
                // ImageInformation is used.
                mImageIndex.add("images/weapons/atlas/weapons.png");

                float[] atlasVertices = computeVertices(xOffset, yOffset, ii);
                float[] atlasUvs = computeUvs(ii, weaponAtlas);
                htVertices.put(animationChildKey.mName, atlasVertices);
                htUvs.put(animationChildKey.mName, atlasUvs);
            } else if (!animationChildKey.mName.equals("Hair")) {

                // Body images are keyed by the part name, an underscore and the direction.
                ImageInformation ii = bodyAtlas.mImages.get(animationChildKey.mName +
                        "_" +direction);
                // A missing image becomes a zero-size quad at the part's offset: it draws nothing
                // but still keeps its slot in every frame.
                if (ii == null) {
                    ii = new ImageInformation();
                    ii.mWidth = 0;
                    ii.mHeight = 0;
                    ii.mX = 0;
                    ii.mY = 0;
                }
                String atlasImageKey = AssetUtils.getBodyAtlasUrlString(false, outfit);
                mImageIndex.add(atlasImageKey);

                float xOffset = 0;
                float yOffset = 0;
                // Asset data is a comma list read in groups of four: a name, an x offset, a y
                // offset and a fourth field that is not used here. The j < length - 3 bound
                // guarantees that j+3 exists, so a trailing partial group is ignored, and a later
                // group with the same name overrides an earlier one. For example, "Torso_" plus
                // the direction followed by ",1.5,-2,0" gives offsets 1.5 and -2. A non-numeric
                // offset throws NumberFormatException.
                String[] bodyOffsetValues = Pattern.compile(",").split(bodyAssetData);

                if (bodyOffsetValues.length > 2) {
                    String bodyValueName = animationChildKey.mName+"_"+direction;
                    for (int j = 0; j < bodyOffsetValues.length - 3; j += 4){
                        if (bodyOffsetValues[j].equals(bodyValueName)){
                            xOffset = Float.parseFloat(bodyOffsetValues[j+1]);
                            yOffset = Float.parseFloat(bodyOffsetValues[j+2]);
                        }
                    }
                }
                float[] atlasVertices = computeVertices(xOffset, yOffset,ii);
                float[] atlasUvs = computeUvs(ii, bodyAtlas);
                htVertices.put(animationChildKey.mName, atlasVertices);
                htUvs.put(animationChildKey.mName, atlasUvs);
            }

            // Clothing layer of the same part, stored under a "C" prefixed key.
            ImageInformation ii = bodyAtlas.mImages.get(animationChildKey.mName + "_" +direction);
            String atlasImageKey = "";
            TextureAtlas textureAtlas = bodyAtlas;
            String offsetCorrectionString = "";
            // Upper-body parts take their clothing layer from the top atlas and the top asset
            // data.
            if (animationChildKey.mName.equals("Torso") ||
                    animationChildKey.mName.equals("LeftHand") ||
                    animationChildKey.mName.equals("LeftArm") ||
                    animationChildKey.mName.equals("LeftHair") ||
                    animationChildKey.mName.equals("LeftShoulder") ||
                    animationChildKey.mName.equals("RightHand") ||
                    animationChildKey.mName.equals("RightShoulder") ||
                    animationChildKey.mName.equals("RightArm")) {
                atlasImageKey = AssetUtils.getTopAtlasUrlString(false, outfit);
                mImageIndex.add(atlasImageKey);
                ii = topAtlas.mImages.get(animationChildKey.mName+"_"+direction);
                textureAtlas = topAtlas;
                offsetCorrectionString = topAssetData;

            } else if (animationChildKey.mName.equals("LeftFoot") ||
                    animationChildKey.mName.equals("LeftLeg") ||
                    animationChildKey.mName.equals("LeftThigh") ||
                    animationChildKey.mName.equals("Hip") ||
                    animationChildKey.mName.equals("Head") ||
                    animationChildKey.mName.equals("RightFoot") ||
                    animationChildKey.mName.equals("RightLeg") ||
                    animationChildKey.mName.equals("RightThigh")) {
                // Head's layer uses the hair image, keyed "Hair" plus the direction. With no hair
                // atlas it keeps the body image and body atlas, but it still reads hairAssetData,
                // which stays empty when the hair option is absent or named as no hair.
                if (animationChildKey.mName.equals("Head")) {
                    atlasImageKey = hairAtlas != null ? AssetUtils.getHairAtlasUrlString(false, outfit)
                            : AssetUtils.getBodyAtlasUrlString(false, outfit);
                    mImageIndex.add(atlasImageKey);
                    if (hairAtlas != null) {
                        ii = hairAtlas.mImages.get("Hair"+"_"+direction);
                        textureAtlas = hairAtlas;
                    }
                    offsetCorrectionString = hairAssetData;
                } else {
                    // The remaining lower-body parts use the bottom atlas and the bottom asset
                    // data.
                    atlasImageKey = AssetUtils.getBottomAtlasUrlString(false, outfit);
                    mImageIndex.add(atlasImageKey);
                    textureAtlas = bottomAtlas;
                    ii = bottomAtlas.mImages.get(animationChildKey.mName+"_"+direction);
                    offsetCorrectionString = bottomAssetData;
                }
            } else {
                // Every other part, including the weapon children and Hair, gets a second
                // body-atlas quad. Hair adds no index entry because its quads are never emitted.
                atlasImageKey = AssetUtils.getBodyAtlasUrlString(false, outfit);
                if (!animationChildKey.mName.equals("Hair")) {
                    mImageIndex.add(atlasImageKey);
                }
                ii = bodyAtlas.mImages.get(animationChildKey.mName+"_"+direction);
                textureAtlas = bodyAtlas;
                offsetCorrectionString = bodyAssetData;
            }
            if (ii == null) {
                ii = new ImageInformation();
                ii.mWidth = 0;
                ii.mHeight = 0;
                ii.mX = 0;
                ii.mY = 0;
            }

            float xOffset = 0;
            float yOffset = 0;
            String[] bodyOffsetValues = Pattern.compile(",").split(offsetCorrectionString);
            String bodyValueName;
            if (bodyOffsetValues.length > 2){
                // Head's offsets are looked up under "Hair" plus the direction, the same name used
                // for the hair image.
                if (animationChildKey.mName.equals("Head")){
                    bodyValueName = "Hair"+"_"+direction;
                } else {
                    bodyValueName = animationChildKey.mName+"_"+direction;
                }
                for (int j = 0; j < bodyOffsetValues.length - 3; j += 4){
                    if (bodyOffsetValues[j].equals(bodyValueName)){
                        xOffset = Float.parseFloat(bodyOffsetValues[j+1]);
                        yOffset = Float.parseFloat(bodyOffsetValues[j+2]);
                    }
                }
            }
            float[] atlasVertices = computeVertices(xOffset, yOffset,ii);
            float[] atlasUvs = computeUvs(ii, textureAtlas);
            htVertices.put("C" + animationChildKey.mName, atlasVertices);
            htUvs.put("C" + animationChildKey.mName, atlasUvs);
        }

        // Second pass: turns each frame's children into placed quads, using the templates from the
        // first pass.
        for (int frameIndex = 0; frameIndex < animation.mFrames.size(); frameIndex++) {
            Vector<float[]> verticesForFrame = new Vector<float[]>();
            Vector<float[]> uvsForFrame = new Vector<float[]>();

            Vector<AnimationChildKey> animationChildKeys = animation.mFrames.get(frameIndex);
            for (int i = 0; i < animationChildKeys.size(); i++) {
                AnimationChildKey animationChildKey = animationChildKeys.get(i);
                String animationChildKeyKey = animationChildKey.mName;

                float[] vertices1;
                float[] vertices2;
                float[] uvs1;
                float[] uvs2;

                // Children without both layers, such as "Hair" or any child that is not in frame
                // 0, add no quads to this frame.
                if (htVertices.get(animationChildKeyKey) == null
                        || htVertices.get("C" + animationChildKeyKey) == null
                        || htUvs.get(animationChildKeyKey) == null
                        || htUvs.get("C" + animationChildKeyKey) == null) {
                    continue;
                }

                // Copies the first 8 UV floats and 12 vertex floats of each template; the
                // templates themselves are reused for every frame.
                uvs1 = new float[8];
                vertices1 = new float[12];

                float[] vertices = htVertices.get(animationChildKeyKey);
                float[] uvs = htUvs.get(animationChildKeyKey);

                for (int j = 0; j < uvs1.length; j++) {
                    uvs1[j] = uvs[j];
                }

                for (int j = 0; j < vertices1.length; j++) {
                    vertices1[j] = vertices[j];
                }

                vertices = htVertices.get("C" + animationChildKeyKey);
                uvs = htUvs.get("C" + animationChildKeyKey);

                uvs2 = new float[8];
                vertices2 = new float[12];

                for (int j = 0; j < uvs2.length; j++) {
                    uvs2[j] = uvs[j];
                }

                for (int j = 0; j < vertices2.length; j++) {
                    vertices2[j] = vertices[j];
                }

                // Both layers share the child's matrix (a, b, c, d, tx, ty), so the clothing quad
                // moves exactly with the part beneath it.
                vertices1 = orientQuad(vertices1, animationChildKey.mTx,
                        animationChildKey.mTy, animationChildKey.mA,
                        animationChildKey.mB, animationChildKey.mC,
                        animationChildKey.mD);

                vertices2 = orientQuad(vertices2, animationChildKey.mTx,
                        animationChildKey.mTy, animationChildKey.mA,
                        animationChildKey.mB, animationChildKey.mC,
                        animationChildKey.mD);

                // Base quad first, then clothing quad, the same order in which mImageIndex was
                // filled. Each index entry therefore lines up with its quad as long as the frame
                // lists its children in frame 0's order.
                verticesForFrame.add(vertices1);
                uvsForFrame.add(uvs1);
                verticesForFrame.add(vertices2);
                uvsForFrame.add(uvs2);

            }

            frameVertices.add(verticesForFrame);
            frameUvs.add(uvsForFrame);
        }
        // buildAnimation still goes on to create the AniFile and call back after this, even
        // without float data.
        try {
            buildFloatData(frameVertices, frameUvs);
        } catch (OutOfMemoryError e) {
            // Float data is left unbuilt when memory runs out.
        }
    }

    /**
     * Starts the animation load and the atlas loads, skipping the hair atlas when the outfit has
     * no hair. Each callback ORs any failure into incomplete, sets its own flag and runs the same
     * six-flag check, so the loads may finish in any order and the one that completes the set
     * calls callback. Keys added to mRequiredImages use false as the first AssetUtils argument,
     * while the loads use true.
     */
    private void loadAtlases(final String action, final String direction,
                             final LocalPlayerOutfit outfit, final boolean isMainThread,
                             final WorkDoneCallback callback) {

        String atlasKey1 = AssetUtils.getBodyAtlasUrlString(false, outfit);
        mRequiredImages.add(atlasKey1);
        // The same no-hair test as in buildFrameData, applied here to the outfit's hair name.
        if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
            String atlasKey2 = AssetUtils.getHairAtlasUrlString(false, outfit);
            mRequiredImages.add(atlasKey2);
        }
        String atlasKey3 = AssetUtils.getTopAtlasUrlString(false, outfit);
        mRequiredImages.add(atlasKey3);
        String atlasKey4 = AssetUtils.getBottomAtlasUrlString(false, outfit);
        mRequiredImages.add(atlasKey4);
        String atlasKey5 = AssetUtils.getWeaponAtlasUrlString(false);
        mRequiredImages.add(atlasKey5);

        // The assigned fields are read later by buildFrameData once every flag is set.
        animation = new XMLFlashAnimation(
                AssetUtils.getAnimationUrlString(action, direction, outfit), isMainThread,
                new WorkDoneWithResultCallback() {
                    @Override
                    public void onWorkDone(boolean loadedSuccessfully) {
                        incomplete = incomplete || !loadedSuccessfully;
                        animationLoaded = true;
                        if (animationLoaded && bodyAtlasLoaded
                                && hairAtlasLoaded
                                && topAtlasLoaded
                                && bottomAtlasLoaded
                                && weaponAtlasLoaded) {
                            callback.onWorkDone();
                        }
                    }
                });
        bodyAtlas = new TextureAtlas(AssetUtils.getBodyAtlasUrlString(true, outfit), isMainThread,
                new WorkDoneWithResultCallback() {
                            @Override
                            public void onWorkDone(boolean loadedSuccessfully) {
                                incomplete = incomplete || !loadedSuccessfully;
                                bodyAtlasLoaded = true;
                                if (animationLoaded && bodyAtlasLoaded
                                        && hairAtlasLoaded
                                        && topAtlasLoaded
                                        && bottomAtlasLoaded
                                        && weaponAtlasLoaded) {
                                    callback.onWorkDone();
                                }
                            }
                        } );
        if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
            hairAtlas = new TextureAtlas(AssetUtils.getHairAtlasUrlString(true, outfit), isMainThread,
                    new WorkDoneWithResultCallback() {
                                @Override
                                public void onWorkDone(boolean loadedSuccessfully) {
                                    incomplete = incomplete || !loadedSuccessfully;
                                    hairAtlasLoaded = true;
                                    if (animationLoaded && bodyAtlasLoaded
                                            && hairAtlasLoaded
                                            && topAtlasLoaded
                                            && bottomAtlasLoaded
                                            && weaponAtlasLoaded) {
                                        callback.onWorkDone();
                                    }
                                }
                            } );
        } else {
            // With no hair atlas, the flag is set at once so the checks in the other callbacks can
            // still pass. hairAtlas stays null, which buildFrameData tests when building the Head
            // layer.
            this.hairAtlasLoaded = true;
            if (animationLoaded && bodyAtlasLoaded
                    && hairAtlasLoaded && topAtlasLoaded
                    && bottomAtlasLoaded && weaponAtlasLoaded) {
                callback.onWorkDone();
            }
        }
        topAtlas = new TextureAtlas(AssetUtils.getTopAtlasUrlString(true, outfit), isMainThread, new WorkDoneWithResultCallback() {
            @Override
            public void onWorkDone(boolean loadedSuccessfully) {
                incomplete = incomplete || !loadedSuccessfully;
                topAtlasLoaded = true;
                if (animationLoaded && bodyAtlasLoaded
                        && hairAtlasLoaded
                        && topAtlasLoaded
                        && bottomAtlasLoaded
                        && weaponAtlasLoaded) {
                    callback.onWorkDone();
                }

            }
        });
        bottomAtlas = new TextureAtlas(AssetUtils.getBottomAtlasUrlString(true, outfit), isMainThread, new WorkDoneWithResultCallback() {
            @Override
            public void onWorkDone(boolean loadedSuccessfully) {
                incomplete = incomplete || !loadedSuccessfully;
                bottomAtlasLoaded = true;
                if (animationLoaded && bodyAtlasLoaded
                        && hairAtlasLoaded
                        && topAtlasLoaded
                        && bottomAtlasLoaded
                        && weaponAtlasLoaded) {
                    callback.onWorkDone();
                }

            }
        });
        // The weapon atlas key does not depend on the outfit, only on the flag passed to
        // AssetUtils.
        weaponAtlas = new TextureAtlas(AssetUtils.getWeaponAtlasUrlString(true), isMainThread, new WorkDoneWithResultCallback() {
            @Override
            public void onWorkDone(boolean loadedSuccessfully) {
                incomplete = incomplete || !loadedSuccessfully;
                weaponAtlasLoaded = true;
                if (animationLoaded && bodyAtlasLoaded
                        && hairAtlasLoaded
                        && topAtlasLoaded
                        && bottomAtlasLoaded
                        && weaponAtlasLoaded) {
                    callback.onWorkDone();
                }
            }
        });
    }

    /**
     * Maps the image rectangle to fractions of the atlas size, with corners in the order (x, y+h),
     * (x+w, y+h), (x, y), (x+w, y). Example: a 32x16 image at (64, 32) in a 256x128 atlas gives
     * 0.25, 0.375, 0.375, 0.375, 0.25, 0.25, 0.375, 0.25.
     */
    private float[] computeUvs(ImageInformation information,
                               TextureAtlas atlas) {

        float[] result = new float[8];

        result[0] = (information.mX) / atlas.mWidth;
        result[1] = (information.mY + information.mHeight) / atlas.mHeight;
        result[2] = (information.mX + information.mWidth) / atlas.mWidth;
        result[3] = (information.mY + information.mHeight) / atlas.mHeight;
        result[4] = (information.mX) / atlas.mWidth;
        result[5] = (information.mY) / atlas.mHeight;
        result[6] = (information.mX + information.mWidth) / atlas.mWidth;
        result[7] = (information.mY) / atlas.mHeight;

        return result;
    }

    /**
     * Builds an axis-aligned quad of the image's width and height, with its corner at the offset
     * and z = 0, in the corner order (ox, oy), (ox+w, oy), (ox, oy+h), (ox+w, oy+h). Example:
     * offset (5, -3) with a 20x10 image gives (5,-3), (25,-3), (5,7), (25,7).
     */
    private float[] computeVertices(float xOffset, float yOffset, ImageInformation information) {
        float[] result = new float[12];

        float ox = xOffset;
        float oy = yOffset;

        result[0] = ox;
        result[1] = oy;
        result[2] = 0;
        result[3] = information.mWidth + ox;
        result[4] = oy;
        result[5] = 0;
        result[6] = ox;
        result[7] = information.mHeight + oy;
        result[8] = 0;
        result[9] = information.mWidth + ox;
        result[10] = information.mHeight + oy;
        result[11] = 0;

        return result;
    }

    /**
     * True when the animation exists and has at least one frame and at least mNumFramesInAnimation
     * frames.
     */
    protected boolean isAnimationsReady()
    {
        return (animation != null && !animation.mFrames.isEmpty() && animation.mFrames.size() >= mNumFramesInAnimation);
    }

    /**
     * Applies a 2D affine matrix: X = px*m0 + py*m3 + x and Y = px*m2 + py*m4 + y, where
     * orientQuad passes a, b, c, d as m0, m2, m3, m4. Example: an identity matrix with translation
     * (10, 5) maps (2, 3) to (12, 8).
     */
    private PointF transformPoint(PointF pointraw, float x, float y, float m0, float m2,
                                  float m3, float m4) {
        float X = ((pointraw.x * m0)) + (pointraw.y * m3) + x;
        float Y = ((pointraw.x * m2)) + (pointraw.y * m4) + y;

        return new PointF(X, Y);
    }

    @Override
    public void onAssetLoaded(String key, AniFile asset) {
        callback.onAniFileLoaded(asset);
    }
    @Override
    public void onAssetUnavailable(String key) {
        buildAnimation(this.action, this.direction, this.outfit, this.isMainThread, this.callback);
    }

    /**
     * Transforms the four corners produced by computeVertices and negates y, flipping the y axis.
     * The output swaps the corner pairs, putting input corners 3 and 4 first and corners 1 and 2
     * last; this matches computeUvs, whose (y + height) corners come first, so each vertex keeps
     * its UV. Example: with the identity matrix, (5,-3), (25,-3), (5,7), (25,7) become (5,-7),
     * (25,-7), (5,3), (25,3).
     */
    public float[] orientQuad(float[] vertices, float x, float y, float m0, float m2,
                              float m3, float m4) {
        PointF pointO1 = transformPoint(new PointF(vertices[0], vertices[1]), x, y, m0, m2,
                m3, m4);
        PointF pointO2 = transformPoint(new PointF(vertices[3], vertices[4]), x, y, m0, m2,
                m3, m4);
        PointF pointO3 = transformPoint(new PointF(vertices[6], vertices[7]), x, y, m0, m2,
                m3, m4);
        PointF pointO4 = transformPoint(new PointF(vertices[9], vertices[10]), x, y, m0, m2,
                m3, m4);

        float[] result = new float[12];
        result[6] = pointO1.x;
        result[7] = -1 * pointO1.y;
        result[8] = 0;

        result[9] = pointO2.x;
        result[10] = -1 * pointO2.y;
        result[11] = 0;

        result[0] = pointO3.x;
        result[1] = -1 * pointO3.y;
        result[2] = 0;

        result[3] = pointO4.x;
        result[4] = -1 * pointO4.y;
        result[5] = 0;

        return result;
    }


    /**
     * Writes the packed data, texture key, image index, asset name and required images as
     * plist-style XML text for the cache. It returns null when there is no float data.
     */
    final String toPlist(){
        if (mFloatData == null){
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // Base64.DEFAULT wraps lines and ends the output with a newline, so the closing data tag
        // starts on its own line without an explicit break.
        String floatDataString = Base64.encodeToString(mFloatData, Base64.DEFAULT);
        builder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        builder.append(" <!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        builder.append("<plist version=\"1.0\">\n");
        builder.append("<dict>\n");
        builder.append("\t<key>floatdata</key>\n");
        builder.append("\t<data>\n");
        builder.append(floatDataString);
        builder.append("\t</data>\n");
        builder.append("\t<resource>\n");
        builder.append(mTextureKey);
        builder.append("\t</resource>\n");
        builder.append("\t<key>imageindex</key>\n");
        builder.append("\t<array>\n");
        for (int i=0; i < mImageIndex.size(); i++){
            builder.append("\t\t<string>");
            builder.append(mImageIndex.get(i));
            builder.append("</string>\n");
        }
        builder.append("\t</array>\n");
        builder.append("\t<key>name</key>\n");
        builder.append("\t<string>");
        builder.append(assetName);
        builder.append("</string>\n");
        builder.append("\t<key>requiredimages</key>\n");
        builder.append("\t<array>\n");
        for (int i=0; i < mRequiredImages.size(); i++){
            builder.append("\t\t<string>");
            builder.append(mRequiredImages.get(i));
            builder.append("</string>\n");
        }
        builder.append("\t</array>\n");
        builder.append("</dict>\n");
        builder.append("</plist>\n");
        return builder.toString();
    }
}
