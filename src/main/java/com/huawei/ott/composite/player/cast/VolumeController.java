/*
 * Reads and changes the STREAM_MUSIC volume through AudioManager, expressed as a percentage of
 * that stream's maximum.
 */
package com.huawei.ott.composite.player.cast;

import android.media.AudioManager;

public class VolumeController
{
    private AudioManager audioManager;
    
    public VolumeController(AudioManager audioManager)
    {
        this.audioManager = audioManager;
    }
    
    public void setVolumePercent(int percentage)
    {
        int currentPercentage = getVolumePercent();
        int targetVolume = percentage * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
        // Only the direction is used: adjustSuggestedStreamVolume moves a single step, lower when
        // the request is at or below the current percent, so asking for the current value still
        // lowers it; flags 0 shows no volume UI.
        int adjustType = percentage <= currentPercentage ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE;
        audioManager.adjustSuggestedStreamVolume(adjustType, AudioManager.STREAM_MUSIC, 0);
    }
    
    public int getVolumePercent()
    {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Truncates toward zero: a volume of 7 out of 15 gives 700 / 15 = 46.67, returned as 46.
        return (int)((float)currentVolume * 100 / maxVolume);
    }
    
}
