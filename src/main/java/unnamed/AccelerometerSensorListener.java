package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import jp.talveren.rpgplus.common.callbacks.ShakeListener;
import jp.talveren.rpgplus.services.device.Accelerometer;

/**
 * Turns the accelerometer's readings into shake events for the owning Accelerometer: the highest and
 * lowest recent acceleration are its thresholds, their spread its sensitivity; a spread beyond
 * SHAKE_SPREAD tells the listeners and starts over from rest.
 */
public class AccelerometerSensorListener implements SensorEventListener {
    /** Spread between the high and low readings, in m/s^2, that counts as a shake. */
    public static final float SHAKE_SPREAD = SensorManager.GRAVITY_EARTH;
    /** Share of their distance to gravity by which the thresholds fall back on each reading. */
    public static final float DECAY = 0.1f;

    public final Accelerometer accelerometer;

    public AccelerometerSensorListener(Accelerometer accelerometer, Object unused) {
        this.accelerometer = accelerometer;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        float high = Accelerometer.getThresholdHigh(accelerometer);
        float low = Accelerometer.getThresholdLow(accelerometer);
        high -= (high - SensorManager.GRAVITY_EARTH) * DECAY;
        low -= (low - SensorManager.GRAVITY_EARTH) * DECAY;
        high = Accelerometer.setThresholdHigh(accelerometer, Math.max(high, magnitude));
        low = Accelerometer.setThresholdLow(accelerometer, Math.min(low, magnitude));
        if (Accelerometer.setSensitivity(accelerometer, high - low) > SHAKE_SPREAD) {
            Accelerometer.setThresholdHigh(accelerometer, SensorManager.GRAVITY_EARTH);
            Accelerometer.setThresholdLow(accelerometer, SensorManager.GRAVITY_EARTH);
            Accelerometer.setSensitivity(accelerometer, 0);
            List listeners = Accelerometer.getListeners(accelerometer);
            for (Object listener : listeners.toArray()) {
                ((ShakeListener) listener).onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
