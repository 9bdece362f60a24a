/*
 * Watches the accelerometer and turns the tilt of the device into one of four screen directions, 0
 * to 3, for the player view. registerSensorListener and unregisterSensorListener bracket the
 * listening, and each reading is dropped unless system auto-rotate is on and the public flags
 * allow it. A reading close to a right angle is either stored in PlayerPreference, for tablets on
 * Android O and later, or sent to the VideoPlayViewHandler as message 2 with the direction in arg1
 * when it differs from currentDirection.
 */
package com.huawei.ott.composite.player.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.cast.PlayerUtils;
import com.huawei.ott.composite.player.cast.VideoPlayViewHandler;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

//記錄下當前重力感應的螢幕方向
public class OrientationListener implements SensorEventListener
{
    private SensorManager sensorManager;
    
    private VideoPlayViewHandler handler;
    
    /**
     * In this class only the first valid reading writes it; every later reading is compared
     * against it.
     */
    public int currentDirection = 0; 
    
    public boolean tabletMode;
    
    public boolean sensorEnabled = true;
    
    //是否锁定
    public boolean orientationLocked = false;
    
    /**
     * Makes the first valid reading become currentDirection, so that reading sends no message.
     */
    private boolean firstReading = true;
    
    public OrientationListener(VideoPlayViewHandler handler)
    {
        this.handler = handler;
    }
    
    private boolean isAutoRotateEnabled()
    {
        int value =
            Settings.System.getInt(OTTSDK.getApplicationContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                0);
        
        // Tablets below Android O never rotate from the sensor; otherwise the system setting,
        // sensorEnabled and orientationLocked must all allow it.
        return value != 0
            && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || !tabletMode)
            && sensorEnabled
            && !orientationLocked;
    }
    
    //注册重力感应监听
    public void registerSensorListener()
    {
        DebugLog.debug("SensorListener", "[registerSensorListener]");
        // Registers only while no manager is held, so repeated calls don't register twice;
        // unregisterSensorListener clears the field so a later call can register again.
        if (null == sensorManager)
        {
            sensorManager = (SensorManager)OTTSDK.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    
    //注销重力感应监听
    public void unregisterSensorListener()
    {
        DebugLog.debug("SensorListener", "[unregisterSensorListener]");
        if (null != sensorManager)
        {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }
    
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (!isAutoRotateEnabled())
        {
            return;
        }
        
        float x, y, z;
        x = event.values[0];
        y = event.values[1];
        z = event.values[2];
        // Skips readings where the device lies nearly flat: the x-y part of gravity must be at
        // least a quarter of z, so with z = 9.8 it needs sqrt(x*x + y*y) of 2.45 or more.
        if ((x * x + y * y) * 16 >= z * z)
        {
            // atan2 gives radians, and 57.29578 is 180/pi, turning them into degrees before
            // normalizeAngle.
            final int orientation = PlayerUtils.normalizeAngle((float)Math.atan2(y, -x) * 57.29578F);
            int direction;
            
            // 只在0、90、180、270度附近±10度范围内确定方向
            if (orientation <= 350 && orientation >= 10)
            {
                // Bands are half-open: 80 is dropped while 100 gives 1; angles below 10 or above
                // 350 skip these checks and give 0.
                if (orientation > 80 && orientation <= 100)
                {
                    direction = 1;
                }
                else if (orientation > 170 && orientation <= 190)
                {
                    direction = 2;
                }
                else if (orientation > 260 && orientation <= 280)
                {
                    direction = 3;
                }
                else
                {
                    // An angle between bands, such as 45, changes nothing and sends nothing.
                    return;
                }
            }
            else
            {
                direction = 0;
            }
            
            if (firstReading)
            {
                currentDirection = direction;
                firstReading = false;
            }
            DebugLog.info("SensorListener", "rotate screen , direction is " + direction);
            // Tablets on O and later only record the direction in the preference and never message
            // the handler.
            if (tabletMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                DebugLog.info("SensorListener", "direction: " + direction + " ,currentDirection: " + currentDirection);
                PlayerPreference.getInstance().putInt("direction", direction);
            }
            else
            {
                if (direction != currentDirection)
                {
                    // Dropping a pending message first means only the newest direction is
                    // delivered when readings come faster than the handler runs.
                    handler.removeMessages(2);
                    handler.obtainMessage(2, direction, 0).sendToTarget();
                }
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
