/*
 * Holds one ground tile at a map column and row, and draws it as a textured quad. setPosition must
 * succeed before anything is drawn. It reads the tile's bitmap size from the ground map's texture
 * atlas, projects the cell into camera space and fills a native-order vertex buffer. The public
 * texture buffer is never filled here, and draw passes both buffers to GL as a four-vertex
 * triangle strip.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.CCMapLocation;

public class CDGroundTile {

	private FloatBuffer mVertexBuffer = null;
	public FloatBuffer mTextureBuffer = null;
	public String mPath;
	public String mImageName;
	public String mFileType;
	private final CCMapLocation mLocation;

	private boolean mPositioned;

	public CDGroundTile(int column, int row, String path, String imageName, String fileType) {
		mLocation = new CCMapLocation(column, row);
		mPath = path;
		mImageName = imageName;
		mFileType = fileType;
		mPositioned = false;
	}

	public void draw(GL10 gl) {
		if (mPositioned) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}

	}

	public void setPosition() {
		int width;
		int height;
		// With no atlas loaded, the method returns and leaves the tile unpositioned, so a later
		// call can still place it.
		if (CDGroundMap.getInstance().getTextureAtlas() != null) {
			width = CDGroundMap.getInstance().getBitmapWidthFromTextureAtlas(mPath + mImageName + mFileType);
			height = CDGroundMap.getInstance().getBitmapHeightFromTextureAtlas(mPath + mImageName + mFileType);
		} else {
			return;
		}
		// Each cell is 24 world units wide, so column 3, row 2 projects from world point (72, 48).
		PointF point = IsoMath.projectFromWorldToCamera(mLocation.mColumn * 24, mLocation.mRow * 24, 0.0f);
		float cameraWidth = width * 1.33334f;
		int[] dimensions = IsoMath.mapSizeForTileWithType(mImageName);
		float ratio = ((float) dimensions[1])/((float) dimensions[0]);
		// Shifts x left by cameraWidth*ratio/(ratio+1). For example, width 96 gives cameraWidth
		// about 128, and dimensions {2, 1} give ratio 0.5, so x moves left by about 42.7.
		point.x = cameraWidth/(ratio + 1) + point.x - cameraWidth;

		// Y is negated, so the top edge sits at -point.y and the quad extends downward; the corner
		// order suits the triangle strip.
		float vertices[] = {
				point.x, -point.y, 0.0f,
				point.x + (width * 1.33334f), -point.y, 0.0f,
				point.x, -point.y - (height * 1.33334f), 0.0f,
				point.x + (width * 1.33334f), -point.y - (height * 1.33334f), 0.0f,
		};
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		mVertexBuffer = byteBuffer.asFloatBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
		mPositioned = true;
	}
}
