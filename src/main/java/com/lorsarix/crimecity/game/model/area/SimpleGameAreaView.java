/*
 * Draws one game area: a sorted collection of map objects (mSubdivision), the player's avatar and
 * at most one other character, each placed in the right spot in the back-to-front order. Every add
 * re-sorts the collection, and each draw pass walks it in that order, slotting the avatar (and
 * character) in before the first object that compares greater. In the hometown, while an object is
 * selected, drawObjects first paints footprints and, for a moving defense building, its range
 * ellipse. The selected object is drawn again at the end so it sits on top. drawIcons repeats the
 * same interleaving for icons.
 */
package com.lorsarix.crimecity.game.model.area;

import android.graphics.PointF;

import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.game.model.CCAvatar;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.CCMapArea;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCPerson;
import com.lorsarix.crimecity.game.model.CDSubdivision;
import com.lorsarix.crimecity.game.model.graphics.CCCamera;
import com.lorsarix.crimecity.game.model.graphics.MapItem;
import com.lorsarix.crimecity.util.IsoMath;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SimpleGameAreaView extends GameAreaView
{
   private final CDSubdivision mSubdivision;
   private static final float M_PI = (float) Math.PI;

   private final boolean mIsHometown;

   public boolean mDisableCenterCamera;

   public SimpleGameAreaView(CCAvatar avatar, List<CCCharacter> characters, CDSubdivision subdivision, CCMapObject centerViewOn, boolean mIsHometown)
   {
      super(avatar, characters, Collections.<MapItem> emptyList(), centerViewOn);

      mSubdivision = subdivision;
      // Sorting at construction sets up the order that the draw and drawIcons loops depend on when
      // they slot the avatar in.
      mSubdivision.sort();
      this.mIsHometown = mIsHometown;
   }

   protected void reSort()
   {
      mSubdivision.sort();
   }

   public CDSubdivision getSubdivisionForReload()
   {
      return mSubdivision;
   }

   public void clear()
   {
      super.clear();

      // Quads are flushed for every person and object before mSubdivision is cleared, because
      // after the clear its objects can no longer be reached through it.
      mAvatar.flushQuads();
      for (CCCharacter ch : mCharacters)
      {
         ch.flushQuads();
      }
      for (CCMapObject obj : mSubdivision)
      {
         obj.flushQuads();
      }
      mSubdivision.clear();
      for (MapItem item : mMapItems)
         item.flushQuads();
   }

   protected void add(CCMapObject object)
   {
      mSubdivision.add(object);
      // Re-sorting after each insert keeps the draw loops correct; a new object added at the end
      // would otherwise be painted out of depth order.
      mSubdivision.sort();
   }

   protected void appendXMLSaveInfo(StringBuilder xb)
   {
      mSubdivision.appendXMLSaveInfo(xb);
   }

   protected void remove(CCMapObject object)
   {
      mSubdivision.remove(object);
   }

   protected void moveToFront(CCMapObject object)
   {
      mSubdivision.moveToFront(object);
   }

   public void onSurfaceCreated(GL10 gl)
   {
      if (mCenterViewOn != null)
      {
         mCenterViewOn.onSurfaceCreated(gl, false);
      }
      // The avatar is set up separately only when it is not already the centre object, so it is
      // not initialised twice.
      if (mCenterViewOn != mAvatar)
      {
         mAvatar.onSurfaceCreated(gl, false);
      }
      CCCamera.getInstance().centerCameraOver(mCenterViewOn, true);
   }

   public void drawObjects(GL10 gl, CCCamera camera)
   {
      CCMapCity mapCity = CCMapCity.getInstance();
      CCMapObject selectedObj = mapCity.mTempSelected;

      // here we draw footprints and the defense area
      if (mIsHometown && null != selectedObj)
      {
         // Draw layer for buildings
         for (CCMapObject object : mSubdivision)
         {
            // In the hometown, every object here is cast to PlayerMapObject, so any other type in
            // the subdivision throws ClassCastException while something is selected.
            if (object != selectedObj) {
               // draw the footprint with white color
               ((PlayerMapObject)object).drawWhiteFootprint(gl);

            }
         }
         // The range ellipse is drawn only for a building that is both a defense building and
         // currently being moved.
         if (selectedObj instanceof CCMapPlayerBuilding) {
            CCMapPlayerBuilding selectedBuilding = (CCMapPlayerBuilding) selectedObj;
            //if the building is defense building (moving)
            if (selectedBuilding.mPlayerBuilding.isDefense() && selectedBuilding.mIsMoving) {
               renderDefenseArea(gl, (CCMapPlayerBuilding)selectedObj);
            }
         }
      }

      // just draw the avatar if there aren't any rivals (the common case)
      // otherwise draw the avatar and the first character
      if (this.mCharacters.isEmpty())
         draw(gl, camera, mAvatar);
      else
         draw(gl, camera, mAvatar, this.mCharacters.get(0));

      // always draw last so that the selected object is on top of all other objects
      if (selectedObj != null)
         selectedObj.draw(camera, gl);
   }

   /**
    * Painter's order: the avatar is drawn just before the first object that compares greater than
    * it, so that object and the ones after it overlap the avatar. If none compares greater, the
    * avatar is drawn last. Depth is recomputed before any compareTo runs.
    */
   private void draw(GL10 gl, CCCamera camera, CCAvatar avatar)
   {
      avatar.mMapArea.computeDepth();
      boolean drawn = false;
      for (CCMapObject object : mSubdivision)
      {
         if (!drawn && object.compareTo(avatar) > 0)
         {
            avatar.checkAnimationQueue(gl, false);
            avatar.draw(camera, gl);
            avatar.advanceFrame();
            drawn = true;
         }

         object.draw(camera, gl);
      }
      if (!drawn)
      {
         avatar.checkAnimationQueue(gl, false);
         avatar.draw(camera, gl);
         avatar.advanceFrame();
      }
   }

   /**
    * Same interleaving for two people. The one that compares lower (the character on a tie) is
    * placed first, then the other. With objects A, B, C, the avatar between A and B and the
    * character between B and C, the order is A, avatar, B, character, C. If one object outranks
    * both people, both are drawn before it, lower first.
    */
   private void draw(GL10 gl, CCCamera camera, CCAvatar avatar, CCCharacter character)
   {
      avatar.mMapArea.computeDepth();
      character.mMapArea.computeDepth();

      CCPerson lowest = null;
      CCPerson highest = null;
      if (avatar.compareTo(character) < 0)
      {
         lowest = avatar;
      }
      else
      {
         lowest = character;
      }
      if (lowest == avatar)
      {
         highest = character;
      }
      else
      {
         highest = avatar;
      }
      for (CCMapObject object : mSubdivision)
      {
         if (lowest != null && object.compareTo(lowest) > 0)
         {
            lowest.checkAnimationQueue(gl, false);
            lowest.draw(camera, gl);
            if (lowest != highest)
            {
               lowest = highest;
               // The same object may also compare greater than the second person, and then both
               // people must be drawn before it.
               if (object.compareTo(lowest) > 0)
               {
                  lowest.checkAnimationQueue(gl, false);
                  lowest.draw(camera, gl);
                  lowest = null;
               }
            }
            else
            {
               lowest = null;
            }
         }

         object.draw(camera, gl);
      }
      // People that no object outranked go after every object, the lower one first.
      if (lowest != null)
      {
         lowest.checkAnimationQueue(gl, false);
         lowest.draw(camera, gl);
         if (lowest != highest)
         {
            highest.checkAnimationQueue(gl, false);
            highest.draw(camera, gl);
         }
      }
   }

   public void drawIcons(GL10 gl, CCCamera camera)
   {
      // just draw the avatar if there aren't any rivals (the common case)
      if (this.mCharacters.isEmpty())
         drawIcons(gl, camera, mAvatar);
      else
         drawIcons(gl, camera, mAvatar, this.mCharacters.get(0));
   }

   private void drawIcons(GL10 gl, CCCamera camera, CCAvatar avatar)
   {
      boolean drawn = false;
      for (CCMapObject object : mSubdivision)
      {
         if (!drawn && object.compareTo(avatar) > 0)
         {
            avatar.drawIcon(gl);
            drawn = true;
         }

         object.drawIcon(gl);
      }
      if (!drawn)
      {
         avatar.drawIcon(gl);
      }
   }

   /**
    * Mirrors the two-person draw, using drawIcon in place of draw, with no animation or depth
    * step.
    */
   private void drawIcons(GL10 gl, CCCamera camera, CCAvatar avatar, CCCharacter character)
   {
      CCMapObject lowest = null;
      CCMapObject highest = null;
      if (avatar.compareTo(character) < 0)
      {
         lowest = avatar;
      }
      else
      {
         lowest = character;
      }
      if (lowest == avatar)
      {
         highest = character;
      }
      else
      {
         highest = avatar;
      }
      for (CCMapObject object : mSubdivision)
      {
         if (lowest != null && object.compareTo(lowest) > 0)
         {
            lowest.drawIcon(gl);
            if (lowest != highest)
            {
               lowest = highest;
               if (object.compareTo(lowest) > 0)
               {
                  lowest.drawIcon(gl);
                  lowest = null;
               }
            }
            else
            {
               lowest = null;
            }
         }

         object.drawIcon(gl);
      }
      if (lowest != null)
      {
         lowest.drawIcon(gl);
         if (lowest != highest)
         {
            highest.drawIcon(gl);
         }
      }
   }

   private void renderDefenseArea(GL10 gl, CCMapPlayerBuilding selectedObj) {
      for (CCMapObject object : mSubdivision)
      {
         if (object != selectedObj) {
            CCMapArea area = object.mMapArea;
            PointF point1_1 = IsoMath.projectFromWorldToCamera(area.mLocation.mRow * 24f, area.mLocation .mColumn * 24f, 0);
            PointF point2_1 = IsoMath.projectFromWorldToCamera(area.mLocation .mRow * 24f,area.mLocation .mColumn * 24f, 0);
         }
      }
      renderDefenseBuildingAreaOfEffect(gl,selectedObj);
    }

   // draws the defense radius as a filled ellipse with an outline
   private void renderDefenseBuildingAreaOfEffect(GL10 gl, CCMapPlayerBuilding defenseBuilding)
   {
      CCMapArea area = defenseBuilding.mMapArea;
      PointF iso = new PointF(area.mLocation.mRow  + area.mSize.mHeight / 2.0f
                          , area.mLocation.mColumn + area.mSize.mWidth  / 2.0f );

      PointF pixel = IsoMath.projectFromWorldToCamera(-iso.x * 24f, -iso.y * 24f, 0);

      float radius = (defenseBuilding.mBuilding.mItemDefenseIsoRadius + 2) * 24;

      // 108 floats hold 36 perimeter points of x, y, z each.
      float[] vertexArray = new float[4 * 3 * 9];

      for (int count = 0, i = 0; i < 36; ++i, count += 3) {
         vertexArray[count] = pixel.x + (float) Math.sin(2 * M_PI * (i + 1) / 36) * radius;
         vertexArray[count + 1] = pixel.y + (float) Math.cos(2 * M_PI * (i + 1) / 36) * radius / 2;
         vertexArray[count + 2] = 0;
      }

      FloatBuffer vertexBuffer = toVertexBuffer(vertexArray);

      gl.glDisable(GL10.GL_TEXTURE_2D);
      gl.glColor4f(0.0f, 0.2f, 0.8f, 0.2f);
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

      // A triangle fan pivoting on the first perimeter point fills the convex 36-gon.
      gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 36);

      gl.glColor4f(0.0f, 0.2f, 0.8f, 0.6f);
      gl.glEnable(GL10.GL_LINE_SMOOTH);
      gl.glLineWidth(3.0f);
      //reset place to reuse buffer
      ((Buffer) vertexBuffer).position(0);
      gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

      gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 36);
      // Texturing and white colour are restored so later textured draws are not tinted.
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
   }


   public CCCharacter getRivalOrNeighbor()
   {
      // Returns null when the area has no other character.
      return this.mCharacters.isEmpty() ? null : this.mCharacters.get(0);
   }

   private static FloatBuffer toVertexBuffer(float[] vertexArray)
   {
      // Four bytes per float, in a direct, native-order buffer as GL expects. The position is
      // reset to 0 after put so GL reads from the first vertex.
      ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4);
      byteBuffer.order(ByteOrder.nativeOrder());
      FloatBuffer buffer = byteBuffer.asFloatBuffer();
      buffer.put(vertexArray);
      ((Buffer) buffer).position(0);

      return buffer;
   }
}
