package com.huawei.ott.sdk.dlna.bean;

import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;
import com.huawei.ott.sdk.dlna.core.util.Debug;

/**
 * STB BDNS解析接口
 * 
 */
public class OTTSTBPairingCheck {
    
    /**
     * 获取配对结果
     * 
     * @return '0': 配对失败 目前允许配对但是未授权安全审计集成<br>
     *         '1': 配对成功 配对后返回只返回1各字符，第一个字符为“0”~“9”“A”~“F”之间数字<br>
     *         表示是否授权enable4K。<br>
     *         第二个字符为'0'或'1',<br>
     *         0表示未授权安全审计集成，<br>
     *         1表示已授权安全审计集成
     */
    public String getPairingResult() {
        return pairingResult;
    }
    
    /**
     * 获取是否支持4K
     * 
     * @return true:支持4K;false: 不支持4K
     */
    public boolean isEnable4K() {
        return enable4K;
    }
    
    /**
     * 获取是否已授权安全审计集成
     * 
     * @return true:表示已授权安全审计集成;false:表示未授权安全审计集成
     */
    public boolean isEnableSAT() {
        return enableSAT;
    }
    
    /**
     * 根据传过来的参数类型设置相应的值
     * 
     * @param argName 参数类型
     * @param argValue 参数值
     */
    public void setArgByName(String argName, String argValue) {
        // Null or empty names or values are skipped, so a flag keeps its earlier value, which is
        // false when built from an argument list.
        if (argName == null || argName.isEmpty() || argValue == null || argValue.isEmpty()) {
            return;
        }
        
        // Logs every accepted name and value.
        Debug.message("[setArgByName] argName: " + argName + "   argValue: " + argValue);
        // Names are matched case-sensitively. "pairingResult" is stored as the raw string, and its
        // characters are not parsed into the flags.
        switch (argName) {
            case "pairingResult":
                setPairingResult(argValue);
                break;
            case "Enable4K":
                // Any value other than exactly "0" counts as true, so "1", "F" and "false" all
                // enable the flag.
                setEnable4K(!(ZERO.equals(argValue)));
                break;
            case "EnableSAT":
                setEnableSAT(!(ZERO.equals(argValue)));
                break;
            default:
                break;
        }
    }
    
    /**
     * 设置是否支持4K
     * 
     * @param enable4K true:支持4K;false: 不支持4K
     */
    public void setEnable4K(boolean enable4K) {
        this.enable4K = enable4K;
    }
    
    /**
     * 设置是否已授权安全审计集成
     * 
     * @param enableSAT true:表示已授权安全审计集成;false:表示未授权安全审计集成
     */
    public void setEnableSAT(boolean enableSAT) {
        this.enableSAT = enableSAT;
    }
    
    /**
     * 设置配对结果
     * 
     * @param pairingResult '0': 配对失败 目前允许配对但是未授权安全审计集成<br>
     *        '1': 配对成功 配对后返回只返回1各字符，第一个字符为“0”~“9”“A”~“F”之间数字<br>
     *        表示是否授权enable4K。<br>
     *        第二个字符为'0'或'1',<br>
     *        0表示未授权安全审计集成，<br>
     *        1表示已授权安全审计集成
     */
    public void setPairingResult(String pairingResult) {
        this.pairingResult = pairingResult;
    }
    
    /**
     * OTTSTBPairingCheck
     * 
     * @param argumentList 参数信息
     */
    public OTTSTBPairingCheck(ArgumentList argumentList) {
        int size = argumentList.size();
        
        for (int index = 0; index < size; index++) {
            Argument arg = argumentList.getArgument(index);
            setArgByName(arg.getName(), arg.getValue());
        }
    }
    
    /**
     * OTTSTBPairingCheck
     * 
     * @param pairingResult pairingResult
     */
    public OTTSTBPairingCheck(String pairingResult) {
        // Both flags default to false.
        this(pairingResult, false, false);
    }
    
    /**
     * OTTSTBPairingCheck
     * 
     * @param pairingResult pairingResult
     * @param enable4K enable4K
     * @param enableSAT enableSAT
     */
    public OTTSTBPairingCheck(String pairingResult, boolean enable4K, boolean enableSAT) {
        this.pairingResult = pairingResult;
        this.enable4K = enable4K;
        this.enableSAT = enableSAT;
    }
    
    /**
     * '0': 配对失败 目前允许配对但是未授权安全审计集成<br>
     * '1': 配对成功 配对后返回只返回1各字符，第一个字符为“0”~“9”“A”~“F”之间数字<br>
     * 表示是否授权enable4K。<br>
     * 第二个字符为'0'或'1',<br>
     * 0表示未授权安全审计集成，<br>
     * 1表示已授权安全审计集成
     */
    String pairingResult;
    
    /**
     * true:支持4K;false: 不支持4K
     */
    boolean enable4K;
    
    /**
     * true:表示已授权安全审计集成;false:表示未授权安全审计集成
     */
    boolean enableSAT;
    
    /**
     * Compared with equals, so a value such as " 0" with a space is not treated as zero.
     */
    private static final String ZERO = "0";
}
