/*
 * Builds the per-quad vertex and texture-coordinate data for one avatar animation, chosen by
 * action, direction and outfit, and keeps it as a little-endian binary block in plistData. The
 * constructor registers the instance and asks the asset store for a saved plist. AssetLoader.parse
 * reads that plist back; when the store reports it unavailable, loadAssets starts a frame loader
 * and four or five texture atlases instead. mapImages turns frame 0's parts into base and overlay
 * quads, transforms them for every frame and packs them with writeBuffers. buildPlist writes
 * plistData, imageIndex and requiredImages in the form parse reads, and mapTextures maps each
 * quad's atlas path to four texture indices.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.model.animation.ImageInformation;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.model.animation.AnimationBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AssetClassifier {
    public final String name;
    public final String assetKey;
    public final byte[] intBytes = new byte[4];
    public final float[] vertexBuffer = new float[12];
    public final float[] uvBuffer = new float[8];
    public final byte[] floatBytes = new byte[4];
    public final byte[] tempBytes = new byte[4];
    /**
     * Binary block laid out by writeBuffers: a 12-byte header, frame 0's UVs, then every frame's
     * vertices. It is null until writeBuffers succeeds or parse decodes a saved block.
     */
    public byte[] plistData = null;
    /**
     * One atlas path per quad built by mapImages, in build order; mapTextures reads entry i for
     * quad i.
     */
    public Vector<String> imageIndex = new Vector<>();
    /**
     * Atlas image paths the animation depends on, added by loadAssets or read back by parse.
     */
    public Vector<String> requiredImages = new Vector<>();
    public int frameCount = 0;
    public float speed = 0.0F;
    public boolean loading = false;
    /**
     * Per-part load flags. loadAssets clears every one of them before creating any loader, and the
     * static set and is helpers below write and read them.
     */
    public boolean bodyReady;
    public boolean topReady;
    public boolean hairBypassed;
    public boolean bottomReady;
    public boolean hairReady;
    public boolean weaponReady;
    /**
     * Set when loadAssets was given a null or empty action or direction, or a null outfit, and
     * reported the classifier without loading anything.
     */
    public boolean missingAction;
    public TextureAtlas avatarAtlas;
    public TextureAtlas clothingAtlas;
    public TextureAtlas weaponsAtlas;
    public FrameDataLoader frameLoader;
    /**
     * Four texture indices per quad, filled by mapTextures.
     */
    public int[] textureIndices;
    public TextureAtlas bodyAtlas;
    public TextureAtlas hairAtlas;

    public static final String TAG = "xS";
    // Live instances keyed by their asset path
    public static HashMap<String, WeakReference<AssetClassifier>> sAnimationManager = new HashMap<>();
    /**
     * Shared across instances; each constructor replaces it with a new buffer before building
     * name.
     */
    public static StringBuffer sSb;
    public static boolean sSaving = false;

    /**
     * Registers this instance under assetKey, replacing any earlier entry with the same key, and
     * holds it only weakly, so the map alone does not keep it alive. retrieveAsset comes last,
     * after assetKey and name are set, because the one AssetLoader passed as both parser and
     * consumer reads assetKey and hands AssetClassifier.this to the callback.
     */
    public AssetClassifier(String action, String direction, AvatarOutfit outfit, boolean cacheable, AnimationBody.AnimationBodyCallback animationBodyCallback) {
        assetKey = ImagePaths.outfitAnimationPath(action, direction, outfit);
        sSb = new StringBuffer();
        // For action "Walk" and direction "N" this gives "Walk_N_" followed by gender, body, hair,
        // top and bottom names, each separated by "_".
        name = sSb.append(action).append("_").append(direction).append("_").append(outfit.getGender()).append("_").append(outfit.getBodyName()).append("_").append(outfit.getHairName()).append("_").append(outfit.getTopName()).append("_").append(outfit.getBottomName()).toString();
        sAnimationManager.put(assetKey, new WeakReference<>(this));
        AssetClassifier.AssetLoader assetLoader = new AssetClassifier.AssetLoader(action, direction, outfit, cacheable, animationBodyCallback);
        GameServices.getAssetStore().retrieveAsset(assetKey, assetLoader, assetLoader);
    }

    /**
     * Static entry point to mapImages for code that holds a classifier.
     */
    public static void mapImagesFor(AssetClassifier classifier, String action, String direction, AvatarOutfit outfit) {
        classifier.mapImages(action, direction, outfit);
    }

    /**
     * Needs frameLoader and the atlases set and at least one frame, since frame 0 alone decides
     * which quads exist. Pass one stores, per label, a base quad under the label and an overlay
     * quad under "C" plus the label, each 12 vertex floats and 8 UV floats. Pass two copies those
     * for every keyframe of every frame, transforms the vertices by the keyframe and hands both
     * lists to writeBuffers.
     */
    public final void mapImages(String action, String direction, AvatarOutfit outfit) {
        HashMap<String, float[]> vertexStateBuffer = new HashMap<>();
        HashMap<String, float[]> uvStateBuffer = new HashMap<>();
        Vector<Vector<float[]>> vertexBuffer = new Vector<>();
        Vector<Vector<float[]>> uvBuffer = new Vector<>();

        OutfitOption bodyOption = outfit.body;
        OutfitOption hairOption = outfit.hair;
        OutfitOption topOption = outfit.top;
        OutfitOption bottomOption = outfit.bottom;
        // Empty asset data splits into a single element, which fails the length checks below and
        // leaves the offsets at (0, 0).
        String bodyAssetData = "";
        String hairAssetData = "";
        String topAssetData = "";
        String bottomAssetData = "";
        if (bodyOption != null) {
            bodyAssetData = bodyOption.mAssetData;
        }

        // Hair names "null" and "Female_null", in any letter case, mean no hair, so hairAssetData
        // stays empty.
        if (hairOption != null && !hairOption.mName.equalsIgnoreCase("null") && !hairOption.mName.equalsIgnoreCase("Female_null")) {
            hairAssetData = hairOption.mAssetData;
        }

        if (topOption != null) {
            topAssetData = topOption.mAssetData;
        }

        if (bottomOption != null) {
            bottomAssetData = bottomOption.mAssetData;
        }

        for (AnimationKeyframe key : frameLoader.frames.get(0)) {
            ImageInformation partImage = null;
            // Labels in this list take the weapon branch; any other label except Hair gets its
            // base quad from the body atlas.
            if (!key.label.equals("instance5781") && (!key.label.equals("instance2546") && !key.label.equals("instance5654") && !key.label.equals("instance2585") && !key.label.equals("instance5391") && !key.label.equals("instance2581") && !key.label.equals("instance4352") && !key.label.equals("instance18659") && !key.label.equals("instance5172") && !key.label.equals("instance16116") && !key.label.equals("instance5831") && !key.label.equals("instance3687") && !key.label.equals("instance3936") && !key.label.equals("instance4431"))) {
                // Hair gets no base quad, so pass two drops Hair keyframes even though an overlay
                // entry is stored for them.
                if (!key.label.equals("Hair")) {
                    ImageInformation bodyImage = this.bodyAtlas.images.get(key.label + "_" + direction);
                    // A missing image becomes a zero-size quad at the offset, so the label still
                    // counts as present in pass two.
                    if (bodyImage == null) {
                        bodyImage = new ImageInformation();
                        bodyImage.mWidth = 0.0F;
                        bodyImage.mHeight = 0.0F;
                        bodyImage.mX = 0.0F;
                        bodyImage.mY = 0.0F;
                    }

                    String bodyPath = ImagePaths.bodyAtlasPath(false, outfit);
                    // The path is added for each quad as it is built, so imageIndex order follows
                    // quad order.
                    this.imageIndex.add(bodyPath);
                    String[] bodyOffsets = Pattern.compile(",").split(bodyAssetData);
                    float offsetX = 0.0F;
                    float offsetY = 0.0F;
                    // Groups are read with stride four and a later match overwrites an earlier
                    // one. With data "Arm_S,3,4,0,Leg_S,5,6,0" and key "Leg_S", i = 4 matches and
                    // gives offsets (5, 6).
                    if (bodyOffsets.length > 2) {
                        String partKey = key.label + "_" + direction;

                        // Asset data holds groups of four values: part key, x, y and one more value
                        for (int i = 0; i < bodyOffsets.length - 3; i += 4) {
                            if (bodyOffsets[i].equals(partKey)) {
                                offsetX = Float.parseFloat(bodyOffsets[i + 1]);
                                offsetY = Float.parseFloat(bodyOffsets[i + 2]);
                            }
                        }
                    }

                    float[] cornerCoords = quadVertices(offsetX, offsetY, bodyImage);
                    float[] uvCoordinates = uvCoords(bodyImage, this.bodyAtlas);
                    vertexStateBuffer.put(key.label, cornerCoords);
                    uvStateBuffer.put(key.label, uvCoordinates);
                }
            } else {
                ImageInformation weaponImage;
                float weaponX;
                float weaponY;
                // The first matching substring picks the weapon, in this order, so an action
                // containing both "Sniper" and "Rifle" gets the sniper image at offset (-47.6,
                // 30.95). An action matching none gets offset (0, 0) and a fresh ImageInformation.
                if (action.contains("Sniper")) {
                    weaponImage = this.weaponsAtlas.images.get("sniper");
                    weaponX = -47.6F;
                    weaponY = 30.95F;
                } else if (action.contains("RPG")) {
                    weaponImage = this.weaponsAtlas.images.get("rpg");
                    weaponX = -43.65F;
                    weaponY = 23.45F;
                } else if (action.contains("Rifle")) {
                    weaponImage = this.weaponsAtlas.images.get("rifle");
                    weaponX = -29.2F;
                    weaponY = 33.9F;
                } else if (action.contains("Knife")) {
                    weaponImage = this.weaponsAtlas.images.get("knife");
                    weaponX = -15.85F;
                    weaponY = -3.65F;
                } else if (action.contains("Shotgun")) {
                    weaponImage = this.weaponsAtlas.images.get("shotgun");
                    weaponX = -33.55F;
                    weaponY = 39.2F;
                } else if (action.contains("Pistol")) {
                    weaponImage = this.weaponsAtlas.images.get("pistol");
                    weaponX = -11.6F;
                    weaponY = -8.95F;
                } else {
                    weaponY = 0.0F;
                    weaponX = 0.0F;
                    weaponImage = null;
                }

                if (weaponImage == null) {
                    weaponImage = new ImageInformation();
                }

                // The weapons path is recorded even when no weapon image matched, keeping one path
                // per quad.
                this.imageIndex.add("images/weapons/atlas/weapons.png");
                float[] cornerCoords = quadVertices(weaponX, weaponY, weaponImage);
                float[] uvCoordinates = uvCoords(weaponImage, this.weaponsAtlas);
                vertexStateBuffer.put(key.label, cornerCoords);
                uvStateBuffer.put(key.label, uvCoordinates);
            }

            TextureAtlas partAtlas;
            String partAssetData;
            // Every label, weapon labels and Hair included, also gets an overlay quad. Head with
            // hair uses the hair atlas and hair data; the torso and arm group uses the avatar
            // atlas with top data; the hip and leg group uses the clothing atlas with bottom data;
            // all others fall back to the body atlas and body data.
            if (key.label.equals("Head") && !outfit.getHairName().equalsIgnoreCase("null") && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
                String hairPath = ImagePaths.hairAtlasPath(false, outfit);
                this.imageIndex.add(hairPath);
                if (this.hairAtlas != null) {
                    // A null atlas leaves partImage null here, and uvCoords then divides by 1
                    // instead of the atlas size.
                    partImage = this.hairAtlas.images.get("Hair_" + direction);
                }

                partAtlas = this.hairAtlas;
                partAssetData = hairAssetData;
            } else if (!key.label.equals("Torso") && !key.label.equals("LeftHand") && !key.label.equals("LeftArm") && !key.label.equals("LeftHair") && !key.label.equals("LeftShoulder") && !key.label.equals("RightHand") && !key.label.equals("RightShoulder") && !key.label.equals("RightArm")) {
                if (!key.label.equals("LeftFoot") && !key.label.equals("LeftLeg") && !key.label.equals("LeftThigh") && !key.label.equals("Hip") && !key.label.equals("RightFoot") && !key.label.equals("RightLeg") && !key.label.equals("RightThigh")) {
                    String bodyPath = ImagePaths.bodyAtlasPath(false, outfit);
                    this.imageIndex.add(bodyPath);
                    if (this.bodyAtlas != null) {
                        partImage = this.bodyAtlas.images.get(key.label + "_" + direction);
                    }

                    partAtlas = this.bodyAtlas;
                    partAssetData = bodyAssetData;
                } else {
                    String clothingPath = ImagePaths.clothingAtlasPath(false, outfit);
                    this.imageIndex.add(clothingPath);
                    if (this.clothingAtlas != null) {
                        partImage = this.clothingAtlas.images.get(key.label + "_" + direction);
                    }

                    partAtlas = this.clothingAtlas;
                    partAssetData = bottomAssetData;
                }
            } else {
                String avatarPath = ImagePaths.avatarAtlasPath(false, outfit);
                this.imageIndex.add(avatarPath);
                if (this.avatarAtlas != null) {
                    partImage = this.avatarAtlas.images.get(key.label + "_" + direction);
                }

                partAtlas = this.avatarAtlas;
                partAssetData = topAssetData;
            }

            if (partImage == null) {
                partImage = new ImageInformation();
                partImage.mWidth = 0.0F;
                partImage.mHeight = 0.0F;
                partImage.mX = 0.0F;
                partImage.mY = 0.0F;
            }

            String[] assetString = Pattern.compile(",").split(partAssetData);
            float offsetX = 0.0F;
            float offsetY = 0.0F;
            if (assetString.length > 2) {
                // Head always looks up "Hair_" plus direction, even when hair is absent and the
                // body atlas and body data were chosen above.
                String partKey = key.label.equals("Head") ? CommonUtils.concatStrings("Hair_", direction) : key.label + "_" + direction;

                for (int i = 0; i < assetString.length - 3; i += 4) {
                    if (assetString[i].equals(partKey)) {
                        offsetX = Float.parseFloat(assetString[i + 1]);
                        offsetY = Float.parseFloat(assetString[i + 2]);
                    }
                }
            }

            float[] cornerCoords = quadVertices(offsetX, offsetY, partImage);
            float[] uvCoordinates = uvCoords(partImage, partAtlas);
            // The "C" prefix keeps overlay entries apart from base entries that share the same
            // label in the same maps.
            vertexStateBuffer.put(CommonUtils.newStringBuilder("C").append(key.label).toString(), cornerCoords);
            uvStateBuffer.put("C" + key.label, uvCoordinates);
        }

        // Pass two: every frame is built from the quads stored in pass one, placed by that frame's
        // own keyframes.
        for (int frame = 0; frame < frameLoader.frames.size(); ++frame) {
            Vector<float[]> frameVertices = new Vector<>();
            Vector<float[]> frameUvs = new Vector<>();
            Vector<AnimationKeyframe> keyframes = frameLoader.frames.get(frame);

            for (int k = 0; k < keyframes.size(); ++k) {
                AnimationKeyframe key = keyframes.get(k);
                String label = key.label;
                // Only labels with both a base and an overlay entry in both maps yield quads, two
                // per keyframe, base first. Labels absent from frame 0 have no entries and are
                // dropped in every frame.
                if (vertexStateBuffer.get(label) != null && vertexStateBuffer.get("C" + label) != null && uvStateBuffer.get(label) != null && uvStateBuffer.get("C" + label) != null) {
                    // Copies give each frame its own arrays rather than sharing the ones stored in
                    // the state maps.
                    float[] uvCoords = new float[8];
                    float[] cornerCoords = new float[12];
                    float[] storedCorners = vertexStateBuffer.get(label);
                    float[] storedUvs = uvStateBuffer.get(label);

                    for (int i = 0; i < uvCoords.length; ++i) {
                        uvCoords[i] = storedUvs[i];
                    }

                    for (int i = 0; i < cornerCoords.length; ++i) {
                        cornerCoords[i] = storedCorners[i];
                    }

                    float[] storedCornersC = vertexStateBuffer.get("C" + label);
                    float[] storedUvsC = uvStateBuffer.get("C" + label);
                    float[] uvCoordsC = new float[8];
                    float[] cornerCoordsC = new float[12];

                    for (int i = 0; i < uvCoordsC.length; ++i) {
                        uvCoordsC[i] = storedUvsC[i];
                    }

                    for (int i = 0; i < cornerCoordsC.length; ++i) {
                        cornerCoordsC[i] = storedCornersC[i];
                    }

                    // transformQuad takes translation x, translation y, then matrix terms a, b, c
                    // and d, so key.rotation and key.opacity arrive as the translation and
                    // positionX, positionY, scaleX and scaleY as the four matrix terms.
                    float[] transformed = transformQuad(cornerCoords, key.rotation, key.opacity, key.positionX, key.positionY, key.scaleX, key.scaleY);
                    float[] transformedC = transformQuad(cornerCoordsC, key.rotation, key.opacity, key.positionX, key.positionY, key.scaleX, key.scaleY);
                    // Vertex and UV lists grow in step, so index q in both refers to the same
                    // quad.
                    frameVertices.add(transformed);
                    frameUvs.add(uvCoords);
                    frameVertices.add(transformedC);
                    frameUvs.add(uvCoordsC);
                }
            }

            vertexBuffer.add(frameVertices);
            uvBuffer.add(frameUvs);
        }

        // The array is allocated before plistData is assigned, so when allocation fails plistData
        // keeps its earlier value.
        try {
            writeBuffers(vertexBuffer, uvBuffer);
        }
        catch (OutOfMemoryError omm) {
            // Frame data is skipped when memory runs out
        }
    }

    /**
     * Divides pixel coordinates by the atlas size, or by 1 when the atlas is null. Slots 0 and 1
     * take the image's lower edge (mY + mHeight) and slots 2 and 3 its upper edge. For mX 64, mY
     * 0, a 32 by 16 image and a 256 by 128 atlas: (0.25, 0.125), (0.375, 0.125), (0.25, 0),
     * (0.375, 0).
     */
    public final float[] uvCoords(ImageInformation image, TextureAtlas atlas) {
        float height = 1.0F;
        float width = 1.0F;
        if (atlas != null) {
            height = atlas.height;
            width = atlas.width;
        }

        float[] textureCoords = new float[8];
        textureCoords[0] = image.mX / width;
        textureCoords[1] = (image.mY + image.mHeight) / height;
        textureCoords[2] = (image.mX + image.mWidth) / width;
        textureCoords[3] = (image.mHeight + image.mY) / height;
        textureCoords[4] = image.mX / width;
        textureCoords[5] = image.mY / height;
        textureCoords[6] = (image.mX + image.mWidth) / width;
        textureCoords[7] = image.mY / height;
        return textureCoords;
    }

    /**
     * Corners in the order (x, y), (x + w, y), (x, y + h), (x + w, y + h), each with z = 0. With x
     * 2, y 3 and a 10 by 4 image: (2, 3), (12, 3), (2, 7), (12, 7).
     */
    public final float[] quadVertices(float x, float y, ImageInformation image) {
        float[] textureCoords = new float[12];
        textureCoords[0] = x;
        textureCoords[1] = y;
        textureCoords[2] = 0.0F;
        textureCoords[3] = x + image.mWidth;
        textureCoords[4] = y;
        textureCoords[5] = 0.0F;
        textureCoords[6] = x;
        textureCoords[7] = y + image.mHeight;
        textureCoords[8] = 0.0F;
        textureCoords[9] = x + image.mWidth;
        textureCoords[10] = y + image.mHeight;
        textureCoords[11] = 0.0F;
        return textureCoords;
    }

    /**
     * Transforms the four corners, negates each y and swaps the two rows: the first two corners
     * land in slots 2 and 3, the last two in slots 0 and 1. Slot 0 thus holds the corner from (x,
     * y + h), matching the (mX, mY + mHeight) UV that uvCoords puts in slot 0, so each slot keeps
     * its image corner while y flips.
     */
    public float[] transformQuad(float[] vertices, float tx, float ty, float a, float b, float c, float d) {
        PointF ptUL = transformPoint(new PointF(vertices[0], vertices[1]), tx, ty, a, b, c, d);
        PointF ptUR = transformPoint(new PointF(vertices[3], vertices[4]), tx, ty, a, b, c, d);
        PointF ptLL = transformPoint(new PointF(vertices[6], vertices[7]), tx, ty, a, b, c, d);
        PointF ptLR = transformPoint(new PointF(vertices[9], vertices[10]), tx, ty, a, b, c, d);
        float[] transformedVertices = new float[12];
        transformedVertices[6] = ptUL.x;
        transformedVertices[7] = -ptUL.y;
        transformedVertices[8] = 0f;
        transformedVertices[9] = ptUR.x;
        transformedVertices[10] = -ptUR.y;
        transformedVertices[11] = 0f;
        transformedVertices[0] = ptLL.x;
        transformedVertices[1] = -ptLL.y;
        transformedVertices[2] = 0f;
        transformedVertices[3] = ptLR.x;
        transformedVertices[4] = -ptLR.y;
        transformedVertices[5] = 0f;
        return transformedVertices;
    }

    /**
     * Affine map: x' = a*x + c*y + dX and y' = b*x + d*y + dY. Point (2, 3) with dX 10, dY 20, a
     * 1, b 0, c 0, d 1 gives (12, 23).
     */
    public final PointF transformPoint(PointF pt, float dX, float dY, float a, float b, float c, float d) {
        return new PointF(a * pt.x + c * pt.y + dX, b * pt.x + d * pt.y + dY);
    }

    /**
     * Requires at least one frame, and at least one quad in frame 0. The array size and the UVs
     * both come from frame 0, so every frame must hold the same number of quads as frame 0. With 3
     * frames of 4 quads: plistSize is 4 * 8 + 3 = 35 floats, vertices 4 * 3 * 12 = 144 floats,
     * giving (144 + 35) * 4 = 716 bytes: 12 header, 128 UV and 576 vertex bytes.
     */
    public final void writeBuffers(Vector<Vector<float[]>> vertexBuffer, Vector<Vector<float[]>> uvBuffer) {
        int frameTotal = vertexBuffer.size();
        Vector<float[]> vertexList = vertexBuffer.get(0);
        Vector<float[]> uvList = uvBuffer.get(0);
        int frameSize = vertexList.size();
        // Counted in floats: eight UV floats per quad plus three header words, multiplied by 4
        // bytes below.
        int plistSize = uvList.size() * uvList.get(0).length + 3;
        int frames = vertexBuffer.size();
        plistData = new byte[(vertexBuffer.get(0).size() * frames * vertexList.get(0).length + plistSize) * 4];
        // Header: format version, frame count and quads per frame
        writeFloat(2.0F, 0);
        writeInt(frameTotal, 4);
        writeInt(frameSize, 8);
        int uvCount = vertexList.size();
        int offset = 12;

        // UVs are written once, from frame 0 only, starting at byte 12; vertices for every frame
        // follow straight after them.
        for (int i = 0; i < uvCount; ++i) {
            float[] uvs = uvList.get(i);
            for (float value : uvs) {
                writeFloat(value, offset);
                offset += 4;
            }
        }

        int frame = vertexBuffer.size();

        for (int i = 0; i < frame; ++i) {
            Vector<float[]> quadList = vertexBuffer.get(i);

            for (int q = 0; q < quadList.size(); ++q) {
                float[] vertices = quadList.get(q);
                for (float vertex : vertices) {
                    writeFloat(vertex, offset);
                    offset += 4;
                }
            }
        }
    }

    /**
     * Little-endian: 0x01020304 becomes bytes 04, 03, 02, 01 at offset through offset + 3. The
     * caller must leave four bytes of room.
     */
    public final void writeInt(int i, int offset) {
        byte[] tempInt = new byte[]{(byte)i, (byte)(i >>> 8), (byte)(i >>> 16), (byte)(i >>> 24)};
        this.plistData[offset] = tempInt[0];
        this.plistData[offset + 1] = tempInt[1];
        this.plistData[offset + 2] = tempInt[2];
        this.plistData[offset + 3] = tempInt[3];
    }

    /**
     * Stores the float's IEEE 754 bit pattern through writeInt, so 2.0F (bits 0x40000000) becomes
     * bytes 00, 00, 00, 40.
     */
    public final void writeFloat(float f, int i) {
        int tempInt = Float.floatToIntBits(f);
        this.writeInt(tempInt, i);
    }

    /**
     * This writes the same keys that parse reads back, plus resource and name, which parse
     * ignores. It returns null until plistData is set. Base64.DEFAULT matches the decode in
     * parse. Paths and the name are inserted without XML escaping, so they must not
     * contain "&" or "<".
     */
    public static String buildPlist(AssetClassifier classifier) {
        String plist = null;
        if (classifier.plistData != null) {
            StringBuilder sb = new StringBuilder();
            // Base64.DEFAULT wraps the output with line breaks, which the matching decode in parse
            // accepts.
            String s64bites = Base64.encodeToString(classifier.plistData, Base64.DEFAULT);
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append(" <!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
            sb.append("<plist version=\"1.0\">\n");
            sb.append("<dict>\n");
            CommonUtils.appendFourStrings(sb, "\t<key>floatdata</key>\n", "\t<data>\n", s64bites, "\t</data>\n");
            sb.append("\t<resource>\n");
            // The resource element sits between floatdata and imageindex without a key, and parse
            // passes over it.
            CommonUtils.appendFourStrings(sb, classifier.assetKey, "\t</resource>\n", "\t<key>imageindex</key>\n", "\t<array>\n");

            // Paths are written in list order, and parse appends them back in the same order,
            // keeping quad index i matched to path i.
            for (int i = 0; i < classifier.imageIndex.size(); ++i) {
                sb.append("\t\t<string>");
                sb.append(classifier.imageIndex.get(i));
                sb.append("</string>\n");
            }
            CommonUtils.appendThreeStrings(sb, "\t</array>\n", "\t<key>name</key>\n", "\t<string>");
            CommonUtils.appendFourStrings(sb, classifier.name, "</string>\n", "\t<key>requiredimages</key>\n", "\t<array>\n");

            for (int i = 0; i < classifier.requiredImages.size(); ++i) {
                sb.append("\t\t<string>");
                sb.append(classifier.requiredImages.get(i));
                sb.append("</string>\n");
            }

            plist = sb.append("\t</array>\n").append("</dict>\n").append("</plist>\n").toString();
            return plist;
        } else {
            return plist;
        }
    }

    /**
     * Resets the load flags, then either reports the classifier at once when the arguments are
     * incomplete, or records the required atlas paths and creates the frame loader and each atlas.
     * All of those loaders share one callbackBridge, each wrapped in its own callback type.
     */
    public static void loadAssets(AssetClassifier classifier, String action, String direction, AvatarOutfit outfit, boolean cacheable, AnimationBody.AnimationBodyCallback callback) {
        classifier.bodyReady = false;
        classifier.topReady = false;
        classifier.bottomReady = false;
        classifier.hairReady = false;
        classifier.hairBypassed = false;
        classifier.weaponReady = false;
        classifier.missingAction = false;
        // Null or empty action or direction, or a null outfit, goes to the else branch and nothing
        // is loaded.
        if (action != null && !"".equals(action) && direction != null && !"".equals(direction) && outfit != null) {
            AnimationBuildCallback callbackBridge = new AnimationBuildCallback(classifier, action, direction, callback, outfit);
            // Paths are recorded without the flag passed as true to the loaders below, and hair is
            // left out when the outfit has none.
            classifier.requiredImages.add(ImagePaths.bodyAtlasPath(false, outfit));
            if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
                classifier.requiredImages.add(ImagePaths.hairAtlasPath(false, outfit));
            }

            classifier.requiredImages.add(ImagePaths.avatarAtlasPath(false, outfit));
            classifier.requiredImages.add(ImagePaths.clothingAtlasPath(false, outfit));
            classifier.requiredImages.add(ImagePaths.weaponsAtlasPath(false));
            String startMessage = "classifyAssets start: " + action + " " + direction;
            classifier.frameLoader = new FrameDataLoader(ImagePaths.animationPath(action, direction, outfit), cacheable, new ClassifyAssetsCallback(classifier, action, direction, callbackBridge));
            classifier.bodyAtlas = new TextureAtlas(ImagePaths.bodyAtlasPath(true, outfit), cacheable, new AssetClassifyCallback4(classifier, action, direction, callbackBridge));
            // With no hair, no hair atlas is created and hairBypassed is set in its place.
            if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
                classifier.hairAtlas = new TextureAtlas(ImagePaths.hairAtlasPath(true, outfit), cacheable, new HairAtlasCallback(classifier, action, direction, callbackBridge));
            } else {
                String bypassMessage = "classifyAssets bypassed: " + action + " " + direction + " hair ";
                classifier.hairBypassed = true;
            }

            classifier.avatarAtlas = new TextureAtlas(ImagePaths.avatarAtlasPath(true, outfit), cacheable, new AvatarAtlasCallback(classifier, action, direction, callbackBridge));
            classifier.clothingAtlas = new TextureAtlas(ImagePaths.clothingAtlasPath(true, outfit), cacheable, new ClothingAtlasCallback(classifier, action, direction, callbackBridge));
            classifier.weaponsAtlas = new TextureAtlas(ImagePaths.weaponsAtlasPath(true), cacheable, new WeaponsAtlasCallback(classifier, action, direction, callbackBridge));
        } else {
            // The callback receives this classifier with missingAction set and with no frame
            // loader or atlases created by this call.
            ServerLogger.logError(TAG, CommonUtils.newStringBuilderFive("Missing animation Action: ", action, " Direction: ", direction, " Outfit: ").append(outfit).toString());
            classifier.missingAction = true;
            callback.onAnimationSkeletonLoaded(classifier);
        }

    }

    /**
     * Each setter stores the flag and returns the same value it was given.
     */
    public static boolean setBodyReady(AssetClassifier classifier, boolean b) {
        classifier.bodyReady = b;
        return b;
    }

    public static boolean setTopReady(AssetClassifier classifier, boolean b) {
        classifier.topReady = b;
        return b;
    }

    public static boolean setBottomReady(AssetClassifier classifier, boolean b) {
        classifier.bottomReady = b;
        return b;
    }

    public static boolean setHairReady(AssetClassifier classifier, boolean b) {
        classifier.hairReady = b;
        return b;
    }

    public static boolean setHairBypassed(AssetClassifier classifier, boolean b) {
        classifier.hairBypassed = b;
        return b;
    }

    public static boolean setWeaponReady(AssetClassifier classifier, boolean b) {
        classifier.weaponReady = b;
        return b;
    }

    /**
     * Static readers of the load flags, paired with the setters above.
     */
    public static boolean isBodyReady(AssetClassifier classifier) {
        return classifier.bodyReady;
    }

    public static boolean isTopReady(AssetClassifier classifier) {
        return classifier.topReady;
    }

    public static boolean isBottomReady(AssetClassifier classifier) {
        return classifier.bottomReady;
    }

    public static boolean isHairReady(AssetClassifier classifier) {
        return classifier.hairReady;
    }

    public static boolean isHairBypassed(AssetClassifier classifier) {
        return classifier.hairBypassed;
    }

    public static boolean isWeaponReady(AssetClassifier classifier) {
        return classifier.weaponReady;
    }

    /**
     * The array is passed to the varargs method as is.
     */
    public static int countUnsetIn(AssetClassifier classifier, boolean[] assets) {
        return classifier.countUnset(assets);
    }

    /**
     * Counts false entries: (true, false, false) gives 2, and no arguments give 0.
     */
    public final int countUnset(boolean... assets) {
        int unset = 0;
        for (boolean asset : assets) {
            if (!asset) {
                unset++;
            }
        }
        return unset;
    }

    /**
     * Does nothing while plistData is null. Each quad's path is cut to its last "/" segment and
     * then to the part before the first "_", and that prefix picks which four TextureIndices
     * values fill the quad's slots i * 4 to i * 4 + 3.
     */
    public void mapTextures(TextureIndices indices) {
        if (!(plistData == null)) {
            this.textureIndices = new int[256];
            // The quad count is stored at byte 8 of the frame data
            byte imgCount = plistData[8];

            // Only the low byte of the quad count is read, as a signed value, so the loop runs for
            // counts from 1 to 127. The 256 slots, four per quad, cover quads 0 to 63.
            for (int i = 0; i < imgCount; ++i) {
                String group = imageIndex.get(i);
                // "images/weapons/atlas/weapons.png" becomes "weapons.png"; having no "_", it
                // stays whole as the prefix.
                String[] cutPath = Pattern.compile("/").split(group);
                if (cutPath.length > 1) {
                    group = cutPath[cutPath.length - 1];
                }

                String[] nameParts = Pattern.compile("_").split(group);
                String imgName = null;
                if (nameParts.length > 0) {
                    imgName = nameParts[0];
                }

                // A prefix other than these five leaves the quad's four slots at 0.
                if (imgName.equals("Body")) {
                    this.textureIndices[i * 4] = indices.body0;
                    this.textureIndices[i * 4 + 1] = indices.body1;
                    this.textureIndices[i * 4 + 2] = indices.body2;
                    this.textureIndices[i * 4 + 3] = indices.body3;
                } else if (imgName.equals("Top")) {
                    this.textureIndices[i * 4] = indices.top0;
                    this.textureIndices[i * 4 + 1] = indices.top1;
                    this.textureIndices[i * 4 + 2] = indices.top2;
                    this.textureIndices[i * 4 + 3] = indices.top3;
                } else if (imgName.equals("Bottom")) {
                    this.textureIndices[i * 4] = indices.bottom0;
                    this.textureIndices[i * 4 + 1] = indices.bottom1;
                    this.textureIndices[i * 4 + 2] = indices.bottom2;
                    this.textureIndices[i * 4 + 3] = indices.bottom3;
                } else if (imgName.equals("Hair")) {
                    this.textureIndices[i * 4] = indices.hair0;
                    this.textureIndices[i * 4 + 1] = indices.hair1;
                    this.textureIndices[i * 4 + 2] = indices.hair2;
                    this.textureIndices[i * 4 + 3] = indices.hair3;
                } else if (imgName.equals("weapons.png")) {
                    this.textureIndices[i * 4] = indices.weapon0;
                    this.textureIndices[i * 4 + 1] = indices.weapon1;
                    this.textureIndices[i * 4 + 2] = indices.weapon2;
                    this.textureIndices[i * 4 + 3] = indices.weapon3;
                }
            }

        }
    }

    /**
     * Parses a saved plist into this classifier and reports the outcome: a loaded asset goes
     * straight to the callback, an unavailable one falls back to loadAssets with the same
     * arguments the constructor received.
     */
    private class AssetLoader implements AssetParser<Object>, AssetConsumer<Object> {
        public final String action;
        public final String direction;
        public final boolean cacheable;
        public final AvatarOutfit outfit;
        public final AnimationBody.AnimationBodyCallback callback;

        public AssetLoader(String action, String direction, AvatarOutfit outfit, boolean cacheable, AnimationBody.AnimationBodyCallback callback) {
            this.action = action;
            this.direction = direction;
            this.outfit = outfit;
            this.cacheable = cacheable;
            this.callback = callback;
        }

        @Override
        public void onAssetLoaded(String path, Object parsedAsset) {
            CommonUtils.newStringBuilder("onAssetLoaded: ").append(action).append("_").append(direction).append(", path: ").append(path).toString();
            callback.onAnimationSkeletonLoaded(AssetClassifier.this);
        }

        @Override
        public void onAssetUnavailable(String path) {
            CommonUtils.newStringBuilder("onAssetUnavailable: ").append(action).append("_").append(direction).append(", path: ").append(path).toString();
            AssetClassifier.loadAssets(AssetClassifier.this, action, direction, outfit, cacheable, callback);
        }

        @Override
        public Object parse(String path, InputStream stream) throws IOException, XmlPullParserException {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                XmlPullParser parser = factory.newPullParser();
                String currentKey = null;
                parser.setInput(stream, null);
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG) {
                        String tagName = parser.getName();
                        if (tagName.equals("key")) {
                            currentKey = parser.nextText();
                        } else if (currentKey != null && tagName.equals("data") && currentKey.equals("floatdata")) {
                            String text = parser.nextText();
                            AssetClassifier.this.plistData = Base64.decode(text, Base64.DEFAULT);
                        } else if (currentKey != null && tagName.equals("string") && currentKey.equals("imageindex")) {
                            String text = parser.nextText();
                            AssetClassifier.this.imageIndex.add(text);
                        } else if (currentKey != null && tagName.equals("string") && currentKey.equals("requiredimages")) {
                            String text = parser.nextText();
                            AssetClassifier.this.requiredImages.add(text);
                        }
                    }
                }
                // The classifier's own fields carry the parsed data, so the returned object is
                // only a placeholder.
                return new Object();
            } catch (Exception exception) {
                String.format("XmlPullParserException processing '%s'", AssetClassifier.this.assetKey);
                throw exception;
            }
        }

        @Override
        public Class<Object> type() {
            return Object.class;
        }

        /**
         * Returns false, so the placeholder result is marked not cacheable.
         */
        @Override
        public boolean resultCacheable() {
            return false;
        }
    }
}
