package com.huawei.playerinterface.fingerprint;

/**
 * IOP finger print parameters <br>
 * Includes IOP finger print user ID, interval ,duration, enable or disable.<br>
 */
public class FingerPrintPara
{
    /**
     * IOP finger print user ID
     */
    private String FingerPrintUserID;

    /**
     * IOP finger enable
     */
    private int FingerPrintEnable = 0;

    /**
     * IOP finger interval.
     */
    private int FingerPrintInterval = 30;

    /**
     * IOP finger duration.
     */
    private float FingerPrintDuration = 5;

    /**
     * Method: getFingerPrintDuration. get finger print duration.
     * 
     * @return Duration
     */
    public float getFingerPrintDuration()
    {
        return FingerPrintDuration;
    }

    /**
     * Method: getFingerPrintEnable. get IOP finger enable value.
     * 
     * @return EnableValue
     */
    public int getFingerPrintEnable()
    {
        return FingerPrintEnable;
    }

    /**
     * Method: getFingerPrintInterval. Get finger interval.
     * 
     * @return Interval
     */
    public int getFingerPrintInterval()
    {
        return FingerPrintInterval;
    }

    /**
     * Method: getFingerPrintUserID. Get finger user ID.
     * 
     * @return UserID
     */
    public String getFingerPrintUserID()
    {
        // Returns null until a user ID has been set, since that field has no default.
        return FingerPrintUserID;
    }

    /**
     * Method: setFingerPrintDuration. Set IOP finger duration.
     * 
     * @param duration
     *        IOP finger duration
     */
    public void setFingerPrintDuration(float duration)
    {
        // Stored unchecked as well; the default is 5, and a float keeps fractional durations.
        this.FingerPrintDuration = duration;
    }

    /**
     * Method: setFingerPrintEnable. Set IOP finger enable value.
     * 
     * @param enable
     *        IOP finger enable
     */
    public void setFingerPrintEnable(int enable)
    {
        // Any int is stored as given; nothing here limits it to 0 or 1, and the default is 0.
        this.FingerPrintEnable = enable;
    }

    /**
     * Method: setFingerPrintInterval. Set finger interval.
     * 
     * @param interval
     *        IOP finger interval
     */
    public void setFingerPrintInterval(int interval)
    {
        // The value is stored unchecked, so zero or a negative interval passes through; the
        // default is 30.
        this.FingerPrintInterval = interval;
    }

    /**
     * Method: setFingerPrintUserID. Set finger user ID.
     * 
     * @param userId
     *        finger user ID
     */
    public void setFingerPrintUserID(String userId)
    {
        this.FingerPrintUserID = userId;
    }

    /**
     * toString. Finger parameters to string.
     * 
     * @return finger parameters to string.
     */
    @Override
    public String toString()
    {
        // String concatenation renders a null user ID as the text "null", so this output never
        // fails on an unset ID.
        return "FingerPrintEnable:" + this.FingerPrintEnable + " FingerPrintInterval:" + this.FingerPrintInterval
                + " FingerPrintDuration:" + this.FingerPrintDuration + " FingerPrintUserID:" + this.FingerPrintUserID;
    }
}
