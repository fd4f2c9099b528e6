/*
 * Shake detection from the accelerometer. start and stop toggle a running flag, and the sensor
 * listener stays registered only while the detector is running and has at least one listener;
 * addListener and removeListener register or unregister when the list crosses between empty and
 * non-empty. Each reading's acceleration magnitude is compared with the previous one, and a damped
 * running sum of those changes notifies every listener once it exceeds 3. The control methods are
 * synchronized, and the fields the sensor callback touches are volatile.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

import jp.talveren.rpgplus.common.callbacks.ShakeListener;

/**
 * This detector reports when a user has shaken the phone.
 */
public class ShakeDetector {
    public volatile boolean running;
    /**
     * Damped running sum of magnitude changes, compared against 3 in onSensorChanged.
     */
    public volatile float shakeForce = 0;

    /**
     * Both start at standard gravity, so a first reading at rest gives a change near zero.
     */
    public volatile float currentGravity = SensorManager.GRAVITY_EARTH;

    public volatile float lastGravity = SensorManager.GRAVITY_EARTH;

    public final ShakeSensorListener sensorListener;

    public final SensorManager sensorManager;

    public final List<ShakeListener> listeners;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listeners = new CallbackList<ShakeListener>();
        sensorListener = new ShakeSensorListener();
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            // With no listeners, start only sets the flag, and the first addListener does the
            // registering.
            if (!listeners.isEmpty()) {
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public synchronized void stop() {
        if (running) {
            running = false;
            if (!listeners.isEmpty()) {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    public synchronized void addListener(ShakeListener listener) {
        if (!listeners.contains(listener)) {
            // Only the first listener added while running registers the sensor; later listeners
            // share that registration.
            if (running && listeners.isEmpty()) {
                sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ShakeListener listener) {
        listeners.remove(listener);
        // When the last listener leaves while running the sensor is unregistered here, and a later
        // stop then skips unregistering because the list is empty.
        if (running && listeners.isEmpty()) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    private class ShakeSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Ignored.
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float gX = event.values[0];
            float gY = event.values[1];
            float gZ = event.values[2];

            lastGravity = currentGravity;
            // Magnitude of the acceleration vector in m/s²; at rest it stays near gravity.
            currentGravity = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
            float gravityDelta = currentGravity - lastGravity;
            // 0.9 here is a damping factor that smooths the response curve.
            shakeForce = (0.9f * shakeForce) + gravityDelta;
            // Listeners are called on every event while the force stays above 3, not once per
            // shake.
            if (shakeForce > 3f && !listeners.isEmpty()) {
                for (ShakeListener listener : listeners) {
                    listener.onShake();
                }
            }
        }
    }
}
