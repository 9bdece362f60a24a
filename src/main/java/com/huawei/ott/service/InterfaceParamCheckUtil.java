/*
 * Validates user-typed profile names, record names and passwords against rules read from the
 * session configuration, and shows a toast when a public check fails. getConfiguration supplies
 * the rules, preferring configuration "2" and falling back to the terminal parameters. When no
 * configuration is found, the name checks accept the input. Name checks reject configured special
 * characters, or a built-in default set when none is configured. Password checks combine length
 * limits, required character classes, a space rule and a test against the configured special
 * characters. showInputComplexity builds hint text from the same profile-name setting.
 */
package com.huawei.ott.service;

import android.text.TextUtils;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.tmobiletv.vinson.R;

public class InterfaceParamCheckUtil
{
    private static String TAG = "InterfaceParamCheckUtil";
    
    /**
     * The three class patterns are used with find(), so they match when at least one ASCII digit,
     * uppercase letter or lowercase letter appears anywhere in the input.
     */
    private static String numberPattern = ".*[0-9].*";
    
    private static String upperPattern = ".*[A-Z].*";
    
    private static String lowerPattern = ".*[a-z].*";
    
    /**
     * Fallback special-character set, used whenever the configured set is null or empty. In name
     * checks every character listed here is rejected.
     */
    private final static String defaultOthers = "&<>\"'()%+-";
    
    /**
     * Matches one ASCII letter or digit. Only characters outside this class are looked up in the
     * special-character set.
     */
    private final static String normalPattern = "[a-zA-Z0-9]";
    
    /**
     * Produces the localized hint listing the special characters, followed by the localized stop
     * string.
     */
    private static String buildComplexity(String originOthersLetter)
    {
        DebugLog.debug(TAG, "othersLetters=" + originOthersLetter);
        StringBuilder sb = new StringBuilder();
        String othersLetter = originOthersLetter;
        if (TextUtils.isEmpty(othersLetter))
        {
            othersLetter = defaultOthers;
        }
        // An empty set was replaced by the defaults just above, so this condition holds and the
        // hint is always appended.
        if (!TextUtils.isEmpty(othersLetter))
        {
            DebugLog.info(TAG, "specialLetter=" + othersLetter);
            sb.append(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.input_special_characters, othersLetter));
            sb.append(getStop());
        }
        return sb.toString();
    }
    
    /**
     * Returns false for empty input, or when any non-alphanumeric character of the input appears
     * in the special-character set; otherwise returns true. Example with no configured set: "ab<c"
     * fails because "<" is in the defaults, while "ab_c" passes because "_" is not listed.
     */
    public static boolean checkOtherPattern(String inputTxt, String originLetter)
    {
        DebugLog.debug(TAG, "othersLetters=" + originLetter);
        if (TextUtils.isEmpty(inputTxt))
        {
            DebugLog.debug(TAG, "inputTxt is empty");
            return false;
        }
        String othersLetter = originLetter;
        // Walks the input one UTF-16 unit at a time, and the index advances only at the bottom of
        // the loop.
        for (int i = 0; i < inputTxt.length();)
        {
            String intx = inputTxt.substring(i, i + 1);
            Pattern pattern = Pattern.compile(normalPattern);
            Matcher matcher = pattern.matcher(intx);
            // Letters and digits are always allowed; only other characters reach the set lookup.
            if (!matcher.find())
            {
                DebugLog.debug(TAG, "other string" + intx);
                othersLetter = originLetter;
                if (TextUtils.isEmpty(othersLetter))
                {
                    othersLetter = defaultOthers;
                }
                if (!TextUtils.isEmpty(othersLetter) && othersLetter.contains(intx))
                {
                    DebugLog.info(TAG, "not in othersletters");
                    return false;
                }
            }
            i = i + 1;
        }
        return true;
    }
    
    /**
     * Unlike the name check, this returns true when the input contains at least one character of
     * the configured set, and also returns true when no set is configured. Empty input returns
     * false. Example: set "!@" with input "ab@1" gives true, and with "ab12" gives false.
     */
    public static boolean checkPwdOtherPattern(String inputTxt, String originLetter)
    {
        DebugLog.debug(TAG, "othersLetters=" + originLetter);
        if (TextUtils.isEmpty(inputTxt))
        {
            DebugLog.debug(TAG, "inputTxt is empty");
            return false;
        }
        String othersLetter = originLetter;
        
        if (!TextUtils.isEmpty(othersLetter))
        {
            return getSameChar(inputTxt, othersLetter);
        }
        return true;
    }
    
    /**
     * Returns null when there is no session. Otherwise returns configuration "2", or the terminal
     * parameters when that is absent.
     */
    private static Configuration getConfiguration()
    {
        SessionCustomizeConfig sessionCustomizeConfig = SessionService.getInstance().getSession();
        
        Configuration config = null;
        if (sessionCustomizeConfig != null)
        {
            config = sessionCustomizeConfig.getConfiguration("2");
            if (config == null)
            {
                config = sessionCustomizeConfig.getTerminalParam();
            }
        }
        return config;
    }
    
    public static int getInputMaxLength()
    {
        int maxLength = 128;
        Configuration configuration = getConfiguration();
        if (configuration != null)
        {
            // Uses the configured profile-name limit, with 128 passed as the default for the
            // conversion.
            return OTTFormat.convertIntDefault(configuration.getProfileNameMaxLength(), maxLength);
        }
        return maxLength;
    }
    
    /**
     * Fixed limit that does not depend on the configuration.
     */
    public static int getInputPwdMaxLength()
    {
        return 4;
    }
    
    /**
     * Returns true as soon as any single character of the set occurs in the input, and false after
     * all of them are checked. The caller passes only a non-empty set.
     */
    private static boolean getSameChar(String inputTxt, String originLetter)
    {
        String othersLetter = originLetter;
        for (int j = 0; j < othersLetter.length();)
        {
            String onechar = othersLetter.substring(j, j + 1);
            if (inputTxt.contains(onechar))
            {
                DebugLog.debug(TAG, "getSameChar:" + onechar);
                return true;
            }
            j = j + 1;
        }
        return false;
    }
    
    private static String getStop()
    {
        return StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.stop);
    }
    
    /**
     * find() looks for the pattern anywhere in the input rather than requiring a full match. The
     * pattern is compiled on every call.
     */
    private static boolean inputMatch(String regularString, String inputTxt)
    {
        DebugLog.info(TAG, "regularString=" + regularString);
        Pattern pattern = Pattern.compile(regularString);
        Matcher matcher = pattern.matcher(inputTxt);
        if (matcher.find())
        {
            return true;
        }
        else
        {
            DebugLog.info(TAG, "matcher no find");
            return false;
        }
    }
    
    /**
     * Empty input is invalid and shows no toast. Otherwise the profile-name special-character rule
     * decides, and a failing result shows the rules toast.
     */
    public static boolean isCheckInputContent(String inputTxt)
    {
        DebugLog.debug(TAG, "isCheckProfileName");
        boolean validate = false;
        if (TextUtils.isEmpty(inputTxt))
        {
            return validate;
        }
        Configuration configuration = getConfiguration();
        if (configuration != null)
        {
            String othersLetters = configuration.getProfileNameOthersLetters();
            validate = isCheckInputTxt(othersLetters, inputTxt);
        }
        else
        {
            // With no configuration there are no rules to apply, so the input is accepted.
            validate = true;
        }
        if (!validate)
        {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.input_not_conform_rules));
        }
        return validate;
    }
    
    /**
     * Rejects the input, with a toast, as soon as one of its characters is in the configured set
     * or the defaults. Unlike isCheckInputContent, letters and digits are looked up too. A missing
     * configuration accepts any input.
     */
    public static boolean isCheckInputRecordName(String inputTxt)
    {
        Configuration configuration = getConfiguration();
        if (configuration != null)
        {
            String othersLetters = "";
            if (TextUtils.isEmpty(configuration.getProfileNameOthersLetters()))
            {
                othersLetters = defaultOthers;
            }
            else
            {
                othersLetters = configuration.getProfileNameOthersLetters();
            }
            for (int i = 0; i < inputTxt.length();)
            {
                String intx = inputTxt.substring(i, i + 1);
                if (!TextUtils.isEmpty(othersLetters) && othersLetters.contains(intx))
                {
                    DebugLog.info(TAG, "not in othersletters");
                    ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
                            R.string.input_not_conform_rules));
                    return false;
                }
                i = i + 1;
            }
            return true;
        }
        return true;
    }
    
    private static boolean isCheckInputTxt(String originLetter, String inputTxt)
    {
        DebugLog.info(TAG, "inputTxt.length()=" + inputTxt.length());
        return checkOtherPattern(inputTxt, originLetter);
    }
    
    /**
     * Reads the password rules from the configuration and delegates to isCheckPwdInputTxt, showing
     * the password-rules toast when they fail. Empty input fails without a toast.
     */
    public static boolean isCheckPassword(String inputTxt)
    {
        DebugLog.debug(TAG, "isCheckP");
        boolean validate = false;
        if (TextUtils.isEmpty(inputTxt))
        {
            return validate;
        }
        Configuration configuration = getConfiguration();
        // Makes a second attempt to read rules, this time from the session's terminal parameters.
        if (configuration == null)
        {
            SessionCustomizeConfig sessionCustomizeConfig = SessionService.getInstance().getSession();
            configuration = sessionCustomizeConfig.getTerminalParam();
        }
        if (configuration != null)
        {
            String passwordMinLengh = configuration.getUserPasswordMinLength();
            String passWordmaxLength = null;
            String upperCaseLetters = configuration.getUserPasswordUpperCaseLetters();
            String lowerCaseLetters = configuration.getUserPasswordLowerCaseLetters();
            String numberLetters = configuration.getUserPasswordNumbers();
            String othersLetters = configuration.getUserPasswordOthersLetters();
            String supportSpace = configuration.getUserPasswordSupportSpace();
            
            // No maximum length is read from the configuration, so null is passed in its place.
            validate = isCheckPwdInputTxt(passwordMinLengh, passWordmaxLength, upperCaseLetters, lowerCaseLetters, numberLetters, othersLetters, supportSpace, inputTxt);
        }
        else
        {
            validate = true;
        }
        if (!validate)
        {
            ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.password_not_conform_rules));
        }
        return validate;
    }
    
    /**
     * Runs the checks in order, and the first failing rule returns false: minimum length, maximum
     * length, required uppercase, lowercase and digit, the space rule, then the special-character
     * test. Example: minimum "8" with input "abc1" fails at the length check. Minimum "4" with
     * uppercase "1" and input "abc1" fails at the uppercase check.
     */
    private static boolean isCheckPwdInputTxt(String minLengh, String maxLength, String upperCaseLetters, String lowerCaseLetters, String numberLetters, String othersLetters,
            String supportSpace, String inputTxt)
    {
        int minLength = OTTFormat.convertInt(minLengh);
        int validmaxLength = OTTFormat.convertInt(maxLength);
        
        // A converted length of zero or less turns this check off.
        if (minLength > 0 && inputTxt.length() < minLength)
        {
            DebugLog.info(TAG, "minLength=" + minLength);
            return false;
        }
        if (validmaxLength > 0 && validmaxLength < inputTxt.length())
        {
            DebugLog.info(TAG, "maxLength=" + validmaxLength);
            return false;
        }
        if (isMustContain(upperCaseLetters) && !inputMatch(upperPattern, inputTxt))
        {
            DebugLog.info(TAG, "upperPattern= false");
            return false;
        }
        if (isMustContain(lowerCaseLetters) && !inputMatch(lowerPattern, inputTxt))
        {
            DebugLog.info(TAG, "lowerPattern= false");
            return false;
        }
        if (isMustContain(numberLetters) && !inputMatch(numberPattern, inputTxt))
        {
            DebugLog.info(TAG, "numberPattern= false");
            return false;
        }
        // Spaces are rejected unless the support-space setting is exactly "1".
        if (!isMustContain(supportSpace) && inputTxt.contains(" "))
        {
            DebugLog.info(TAG, "supportSpace= false");
            return false;
        }
        // The result depends on checkPwdOtherPattern, so with a configured set the password must
        // include at least one of its characters.
        return checkPwdOtherPattern(inputTxt, othersLetters);
    }
    
    /**
     * A constraint is on only for the exact string "1". Null, empty or any other value means off.
     */
    private static boolean isMustContain(String constrainStr)
    {
        return !TextUtils.isEmpty(constrainStr) && "1".equals(constrainStr);
    }
    
    /**
     * Returns an empty string when there is no configuration. Otherwise returns the hint from
     * buildComplexity for the profile-name set.
     */
    public static String showInputComplexity()
    {
        DebugLog.debug(TAG, "showProfileNameComplexity");
        String othersLetters = "";
        Configuration configuration = getConfiguration();
        if (configuration != null)
        {
            othersLetters = configuration.getProfileNameOthersLetters();
            return buildComplexity(othersLetters);
        }
        else
        {
            return "";
        }
    }
}
