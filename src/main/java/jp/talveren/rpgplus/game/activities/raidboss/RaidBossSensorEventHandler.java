package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossView;

/**
 * Tilts the raid boss view for a parallax effect when the device orientation changes.
 */
public class RaidBossSensorEventHandler implements SensorEventListener {
    /**
     * Horizontal tilt range; half of it is subtracted to offset the horizontal tilt.
     */
    public static final int HORIZONTAL_MOVEMENT = 90;

    /**
     * Vertical tilt range; it is subtracted from the vertical reading and half of it offsets the
     * vertical tilt.
     */
    public static final int VERTICAL_MOVEMENT = 45;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final Display display;
    private final RaidBossView bossView;

    public RaidBossSensorEventHandler(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        bossView = (RaidBossView) activity.findViewById(R.id.raid_boss_view);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // intentionally blank
    }

    /**
     * Tilts the view in response to orientation sensor readings, swapping axes for landscape rotations.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // In portrait rotations pitch (values[1]) and roll (values[2]) line up with the screen
        // axes. In landscape the device axes are turned against the screen, so the two readings
        // swap.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                applyTilt(event.values[1], event.values[2]);
                break;
            default:
                applyTilt(event.values[2], event.values[1]);
                break;
        }
    }

    /**
     * Registers the sensor listener if parallax is enabled.
     */
    public void onResume() {
        boolean parallaxEnabled = Game.preferences().getBoolean("parallax", true);
        if (parallaxEnabled) {
            // The listener is registered only when parallax is enabled. onPause unregisters it
            // without checking the preference.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The view is told the setting even when parallax is off, so it can leave its parallax
        // state.
        bossView.setParallax(parallaxEnabled);
    }

    /**
     * Unregisters the sensor listener.
     */
    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Applies device tilt to the raid boss view.
     *
     * @param tiltX The device's tilt along the x axis.
     * @param tiltY The device's tilt along the y axis.
     */
    private void applyTilt(float tiltX, float tiltY) {
        // Pitch is folded to its magnitude and shifted by VERTICAL_MOVEMENT, so tilting forward or
        // back gives the same result. For example, -60 or 60 both become 15.
        tiltX = Math.abs(tiltX) - VERTICAL_MOVEMENT;

        // Mirror tilts beyond +/-90 degrees back into range.
        if (tiltY > 90) {
            tiltY = 180 - tiltY;
        }
        else if (tiltY < -90) {
            tiltY = -180 - tiltY;
        }

        // The axes cross here: horizontal view motion comes from the roll reading and vertical
        // motion comes from the pitch reading.
        bossView.tilt(computeTiltX(tiltY), computeTiltY(tiltX));
    }


    /**
     * @param tiltX The device's tilt, expected in the range [-90, 90].
     * @return A motion delta in the range [-HORIZONTAL_MOVEMENT, 0].
     */
    private float computeTiltX(float tiltX) {
        // HORIZONTAL_MOVEMENT / 2 is 45, so an input of 90 gives 0 and -90 gives -90.
        return tiltX / 2 - HORIZONTAL_MOVEMENT / 2;
    }


    /**
     * @return The vertical motion delta.
     */
    private float computeTiltY(float tiltY) {
        // VERTICAL_MOVEMENT / 2 is integer division, so it is 22, not 22.5. A folded pitch of 15
        // gives 7.5 - 22 = -14.5.
        return tiltY / 2 - VERTICAL_MOVEMENT / 2;
    }
}
