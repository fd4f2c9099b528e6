/*
 * Moves the raid boss stage's layers as the device tilts. enableParallax reads the "parallax"
 * preference and registers for orientation readings only when it is on, then tells the stage.
 * onSensorChanged picks the horizontal and vertical angles by screen rotation, and applyTilt turns
 * them into layer offsets.
 */
package unnamed;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;

public class TiltParallaxListener implements SensorEventListener {
    public static final int HORIZONTAL_MOVEMENT = 90;
    public static final int VERTICAL_MOVEMENT = 45;
    public final Display display;
    public final Sensor sensor;
    public final SensorManager sensorManager;
    public final RaidBossStage stage;

    public TiltParallaxListener(Activity activity) {
        this.sensorManager = (SensorManager) activity.getSystemService("sensor");
        // The orientation sensor's values are angles in degrees.
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        this.stage = (RaidBossStage) activity.findViewById(R.id.raidboss_battle_animation_view);
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        this.display = windowManager.getDefaultDisplay();
    }

    public void enableParallax() {
        // The preference defaults to true when unset, so parallax is on unless it has been turned
        // off.
        boolean isGyroEnabled = GameServices.getUpdateManager().preferences.getBoolean("parallax", true);
        if (isGyroEnabled) {
            this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        this.stage.setParallax(isGyroEnabled);
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent event) {
        int rotation = this.display.getRotation();
        // Rotations 0 and 2 are the natural orientation and upside down. There the second and
        // third values are horizontal and vertical; in the other two rotations they swap.
        if (rotation == 0 || rotation == 2) {
            applyTilt(event.values[1], event.values[2]);
        } else {
            applyTilt(event.values[2], event.values[1]);
        }
    }

    /**
     * Accuracy changes need no handling here.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracyChange) {
    }

    public final void applyTilt(float tiltHorizontal, float tiltVertical) {
        float fTiltHorizontal = Math.abs(tiltHorizontal) - 45.0f;
        float fTiltVertical = tiltVertical;
        // Vertical angles beyond ±90 are folded back into range; for example, 120 becomes 60 and
        // -150 becomes -30.
        if (tiltVertical > 90.0f) {
            fTiltVertical = 180.0f - tiltVertical;
        } else if (tiltVertical < -90.0f) {
            fTiltVertical = -180.0f - tiltVertical;
        }
        // Horizontal 60 gives 60 - 45 = 15 and then 15/2 - 22 = -14.5. Vertical 30 gives 30/2 - 45
        // = -30. moveLayers therefore receives (-30, -14.5), with the vertical value first.
        this.stage.moveLayers((fTiltVertical / 2.0f) - 45.0f, (fTiltHorizontal / 2.0f) - 22.0f);
    }
}
