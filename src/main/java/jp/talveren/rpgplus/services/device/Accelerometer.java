package jp.talveren.rpgplus.services.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import jp.talveren.rpgplus.util.SafeConcurrentList;
import jp.talveren.rpgplus.common.callbacks.ShakeListener;

import unnamed.AccelerometerSensorListener;

/**
 * Dispatches accelerometer shake events to registered listeners.
 */
public class Accelerometer {
    
    /**
     * Fixed after construction; only the sensor registration behind them is switched on and off.
     */
    private final SensorManager sensorManager;
    private final List<ShakeListener> listeners;
    private final AccelerometerSensorListener sensorListener;
    
    /**
     * Volatile so values written on one thread are seen on another; the static accessors take no
     * lock. Both thresholds start at standard gravity, about 9.81.
     */
    private volatile float sensitivity = 0;
    private volatile float thresholdHigh = SensorManager.GRAVITY_EARTH;
    private volatile float thresholdLow = SensorManager.GRAVITY_EARTH;
    private volatile boolean active;
    
    /**
     * Constructor.
     * @param context the {@link Context} used to obtain the sensor service.
     */
    public Accelerometer(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new SafeConcurrentList<ShakeListener>();
        this.sensorListener = new AccelerometerSensorListener(this, null);
    }
    
    /**
     * Activates the accelerometer and begins listening for events if there's any listeners.
     * <p>If listeners are available, starts listening to the accelerometer.
     */
    public synchronized void activate() {
        // Repeated calls do nothing. The sensor is registered only while active and at least one
        // listener exists.
        if (!active) {
            active = true;
            if (!listeners.isEmpty()) {
                startListening();
            }
        }
    }
    
    /**
     * Deactivates the accelerometer and stops listening for events.
     * <p>If listeners are available, stops listening to the accelerometer.
     */    
    public synchronized void deactivate() {
        if (active) {
            active = false;
            // Listeners stay registered while inactive, so activate can resume listening for them.
            if (!listeners.isEmpty()) {
                stopListening();
            }
        }
    }
    
    /**
     * Adds a listener that will be notified when a shake event occurs.
     * @param listener Listener to add.
     * <p>If no other listeners exist yet and the accelerometer is active, starts listening to the accelerometer.
     */
    public synchronized void addListener(ShakeListener listener) {
        // A duplicate listener is ignored.
        if (!listeners.contains(listener)) {
            // Checked before the add, so only the first listener starts the sensor.
            if (active && listeners.isEmpty()) {
                startListening();
            }
            listeners.add(listener);
        }
    }
    
    /**
     * Removes a listener that is currently registered.
     * @param listener Listener to remove.
     * <p>If the accelerometer is active and no listeners remain, stops listening to the accelerometer.
     */
    public synchronized void removeListener(ShakeListener listener) {
        listeners.remove(listener);
        // Unregisters once the last listener goes while active.
        if (active && listeners.isEmpty()) {
            stopListening();
        }
    }
    
    /**
     * Starts listening to accelerometer events.
     */
    private void startListening() {
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    /**
     * Stops listening to accelerometer events.
     */
    private void stopListening() {
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Static accessors take the instance explicitly; each setter returns the value it stored.
     */
    public static float getThresholdHigh(Accelerometer accelerometer) {
        return accelerometer.thresholdHigh;
    }

    public static float setThresholdLow(Accelerometer accelerometer, float v) {
        accelerometer.thresholdLow = v;
        return v;
    }

    public static float getThresholdLow(Accelerometer accelerometer) {
        return accelerometer.thresholdLow;
    }

    public static float setThresholdHigh(Accelerometer accelerometer, float v) {
        accelerometer.thresholdHigh = v;
        return v;
    }

    public static float getSensitivity(Accelerometer accelerometer) {
        return accelerometer.sensitivity;
    }

    public static float setSensitivity(Accelerometer accelerometer, float v) {
        accelerometer.sensitivity = v;
        return v;
    }

    /**
     * Returns the live list itself, so changes through it skip the start and stop bookkeeping.
     */
    public static List getListeners(Accelerometer accelerometer) {
        return accelerometer.listeners;
    }
}
