/*
 * Builds and draws the ground layer of the current city area as one texture atlas plus a list of
 * positioned tiles. loadMapFromImageArray turns each flooring of the area view into a tile and
 * collects the distinct image paths. It then packs them into a new atlas and publishes the tile
 * list, and draw binds that atlas and draws every tile. Tiles ask this singleton for their image
 * size through the atlas getters.
 */
package com.lorsarix.crimecity.game.model.graphics;

import com.lorsarix.crimecity.game.model.CCMapTile;
import com.lorsarix.crimecity.game.model.animation.CDTextureAtlas;
import com.lorsarix.crimecity.game.model.area.CCMapCity;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CDGroundMap {
    /**
     * Volatile so that draw sees a list once loadMapFromImageArray has assigned it.
     */
    private volatile List<CDGroundTile>  mGroundTiles;
    private volatile CDTextureAtlas  mTextureAtlas = null;

    private static final CDGroundMap sInstance = new CDGroundMap();
    
    public static CDGroundMap getInstance() {
        return sInstance;
    }
    
    private CDGroundMap() {              
    }
    
    public void loadMapFromImageArray(GL10 gl) {
        List<String> textures = new ArrayList<String>();
        List<CDGroundTile>  groundTiles = new ArrayList<CDGroundTile>();
            
        final int count = CCMapCity.getInstance().mAreaModel.mAreaView.mFloorings.size();

        for (int i=0; i<count; i++)
        {
            CCMapTile tileModel = CCMapCity.getInstance().mAreaModel.mAreaView.mFloorings.get(i);
            String strTex = "images/8tiles_75/"+tileModel.mImageName + ".png";
            // Paths are kept unique so each image enters the atlas once, however many tiles use
            // it.
            if (!textures.contains(strTex))
            {
                textures.add(strTex);
            }
            CDGroundTile sprite = new CDGroundTile(
                    tileModel.mLocation.mColumn, 
                    tileModel.mLocation.mRow,
                    "images/8tiles_75/",
                    tileModel.mImageName,
                    ".png");
                
            groundTiles.add(sprite);
        }
        // The old list is emptied before the atlas is rebuilt, so a draw running in the meantime
        // has no tiles to paint.
        if(mGroundTiles != null) {
            mGroundTiles.clear();
        }
        // The atlas field is set before packTextures runs, so tile code that queries this
        // singleton's atlas during packing gets the new atlas.
        mTextureAtlas = new CDTextureAtlas(textures);
        mTextureAtlas.packTextures(gl, groundTiles);
        mGroundTiles = groundTiles;
    }
    
    public int getBitmapWidthFromTextureAtlas(String localPath) {                
        return mTextureAtlas.getBitmapWidthFromTextureAtlas(localPath);
    }
    
    public int getBitmapHeightFromTextureAtlas(String localPath) {                
        return mTextureAtlas.getBitmapHeightFromTextureAtlas(localPath);
    }

    public void draw(GL10 gl) {
        mTextureAtlas.loadGLTexture(gl);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // ONE, ONE_MINUS_SRC_ALPHA blending treats the tile textures as premultiplied by alpha,
        // and the full white colour leaves them untinted.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1f, 1f, 1f, 1f);        
        try{
            int size = mGroundTiles.size();
            for(int i = 0; i < size; i++) {
                CDGroundTile obj = mGroundTiles.get(i);               
                obj.draw(gl);
            }
        }catch(Exception e){
            
        }
    }    
}
