/*
 * Holds a command string with an integer type and an optional VoiceSuccess, through plain getters
 * and setters; toString prints only the command and the type.
 */
package com.huawei.ott.search;

import com.huawei.ott.module.voice.model.VoiceSuccess;

public class VoiceCommand
{
    private String command;
    private int type;
    /**
     * The VoiceSuccess read and written by getSuccess and setSuccess.
     */
    private VoiceSuccess success;
    
    /**
     * Leaves command and success null and type zero until the setters are called.
     */
    public VoiceCommand ()
    {
    
    }
    
    public VoiceCommand(String cmd, int type) {
        this.command = cmd;
        this.type = type;
    }
    
    public String getCommand() {
        return command;
    }
    
    public void setCommand(String command) {
        this.command = command;
    }
    
    public int getType() {
        return this.type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setSuccess (VoiceSuccess voiceSuccess)
    {
        this.success = voiceSuccess;
    }
    
    public VoiceSuccess getSuccess ()
    {
        return this.success; 
    }
    
    /**
     * The text is labelled CMDBean rather than with the class name, and it leaves out success.
     */
    @Override
    public String toString() {
        return "CMDBean{" +
                "cmd='" + command + '\'' +
                ", type=" + type +
                '}';
    }
}
