package com.huawei.ott.sdk.voice.audio;

/**
 * Parses a volume value from 16 bit little-endian PCM data.
 */
public class VolumeMeter {
  private static final int MAX_VOLUME_SIZE = 100;
  private static final int MAX_VOLUME_AMPLITUDE = 60;

/**
 * Computes a decibel value from the sum of the squared samples and scales it to 0..100
 * (negative values become 0). The raw data is not smoothed.
 * @param iLen
 *          number of valid bytes in tempBuffer
 * @param tempBuffer
 *          16 bit little-endian PCM data
 * @return the scaled volume
 */
  public static int parseVolume(int iLen, byte[] tempBuffer)   
  {   
     int value = 0;     
     int db = 0;     
     db = iLen / 2;     
     double sum = 0.0D;     
     for (int i = 0; i < db; i++)     
     {          
       // The low byte is masked to unsigned and the high byte sign-extends, giving a signed sample
       // in -32768..32767.
       value = tempBuffer[(2 * i)] & 0xFF | tempBuffer[(2 * i + 1)] << 8;   
       sum += (double) value * value; //所有数据的平方和       
     }     
     // Silence gives log10(0) = -Infinity, which returns 0.
     double volume = 20.0D * Math.log10(sum / iLen / 2.0D / 32768.0D);
     if (volume>=0) { 
       // The value is truncated before scaling. For example, 45.7 becomes 45 * 100 / 60 = 75.
       return Math.min((int)volume*MAX_VOLUME_SIZE/MAX_VOLUME_AMPLITUDE, MAX_VOLUME_SIZE) ; 
     }
     else {
       return 0;
     }
    
  }

}
