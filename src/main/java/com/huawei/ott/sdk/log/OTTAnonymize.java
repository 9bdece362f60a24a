/*
 * Turns personal values into log-safe strings, with one public method per kind of data and most
 * results prefixed by a security-level tag from SecurityLevel. The methods share a few masking
 * routines. maskEnd stars the back half, maskMiddle stars the middle third, maskLong alternates
 * kept and starred five-character blocks, and getMaskNote replaces the value with its length. Some
 * methods instead star every digit or pass the value through with only a tag. The static close
 * flag, set through setClose, is read first by every public masking method; while it is true each
 * one returns its input unchanged, so one call switches masking for all callers in the process.
 */
package com.huawei.ott.sdk.log;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Anonymize
 *
 */
public class OTTAnonymize {
    /**
     * One switch shared by every method; it starts false, so masking is on until setClose(true) is
     * called.
     */
    private static boolean close = false;

    /**
     * Tags prepended to results, so a reader sees which level was chosen for each kind of data:
     * LOW mostly precedes values kept whole or partly starred, and HIGH mostly precedes bare size
     * notes.
     */
    private interface SecurityLevel {
        String LOW = "[SL_L]";
        String MEDIUM = "[SL_M]";
        String HIGH = "[SL_H]";
    }

    private static final String MASK = "*";
    /**
     * The block maskLong writes in place of every other five-character chunk.
     */
    private static final String FIVE_MASK = "*****";

    /**
     * OTTlog close the interface
     *
     * @param close
     */
    public static void setClose(boolean close) {
        OTTAnonymize.close = close;
    }

    /**
     * account low
     *
     * @param account
     * @return
     */
    public static String account(String account) {
        if (close) {
            return account;
        }
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        // Keeps the outer thirds and stars the middle one: "alice1234" (9 chars) becomes
        // "[SL_L]ali***234".
        return SecurityLevel.LOW + maskMiddle(account);
    }

    /**
     * address medium
     *
     * @param address
     * @return
     */
    public static String address(String address) {
        if (close) {
            return address;
        }

        if (TextUtils.isEmpty(address)) {
            return address;
        }
        // Stars each digit and keeps everything else, so "12 Main St" becomes "[SL_M]** Main St".
        return SecurityLevel.MEDIUM + address.replaceAll("\\d", MASK);
    }

    /**
     * age
     *
     * @param age
     * @return
     */
    public static String age(String age) {
        if (close) {
            return age;
        }
        if (TextUtils.isEmpty(age)) {
            return age;
        }

        // maskEnd keeps the first half rounded down, so "35" becomes "[SL_M]3*" and a
        // one-character age becomes "[SL_M]*".
        return SecurityLevel.MEDIUM + maskEnd(age);
    }

    /**
     * bank account high
     *
     * @param bankaccount
     * @return
     */
    public static String bankAccount(String bankaccount) {
        if (close) {
            return bankaccount;
        }
        // Unlike account there is no empty check here; maskMiddle hands an empty value back as it
        // is, so "" yields the bare "[SL_H]" tag.
        return SecurityLevel.HIGH + maskMiddle(bankaccount);
    }

    /**
     * the birth date
     *
     * @param birthday
     * @return
     */
    public static String birthDay(String birthday) {
        if (close) {
            return birthday;
        }
        if (TextUtils.isEmpty(birthday)) {
            return birthday;
        }
        // Only a hyphen after at least one character counts. The part before it, such as the year,
        // is kept, and every digit from the hyphen on is starred, so "1990-05-12" becomes
        // "[SL_M]1990-**-**"; a leading hyphen falls through to maskEnd.
        int plaiIndex = birthday.indexOf("-");
        if (plaiIndex > 0) {
            String headStr = birthday.substring(0, plaiIndex);
            String tailStr = birthday.substring(plaiIndex);
            tailStr = tailStr.replaceAll("\\d", MASK);
            return SecurityLevel.MEDIUM + headStr + tailStr;
        }
        // if not format yyyy-mm-dd, Anonymize in order ass a string
        return SecurityLevel.MEDIUM + maskEnd(birthday);
    }

    /**
     * the birth place
     *
     * @param birthplace
     * @return
     */
    public static String birthPlace(String birthplace) {
        if (close) {
            return birthplace;
        }

        if (TextUtils.isEmpty(birthplace)) {
            return birthplace;
        }

        // The value is tagged but not masked; citizenship, city, education and sex take the same
        // path.
        return SecurityLevel.LOW + birthplace;
    }

    /**
     * browse history
     *
     * @param browsehistory
     * @return
     */
    public static String browseHistory(String browsehistory) {
        if (close) {
            return browsehistory;
        }
        // The value is reduced to its length: "abc" becomes "[SL_H][size is 3]", and null or empty
        // becomes "[SL_H][size is 0]". The record, biometric and belief methods below work the
        // same way.
        return SecurityLevel.HIGH + getMaskNote(browsehistory);
    }

    /**
     * call records
     *
     * @param callrecord
     * @return
     */
    public static String callRecords(String callrecord) {
        if (close) {
            return callrecord;
        }
        return SecurityLevel.HIGH + getMaskNote(callrecord);
    }

    /**
     * childrenInformation
     *
     * @param children
     * @return
     */
    public static String childrenInformation(String children) {
        if (close) {
            return children;
        }
        return SecurityLevel.HIGH + getMaskNote(children);
    }

    /**
     * citizenship
     *
     * @param citizen
     * @return
     */
    public static String citizenship(String citizen) {
        if (close) {
            return citizen;
        }
        if (TextUtils.isEmpty(citizen)) {
            return citizen;
        }

        return SecurityLevel.LOW + citizen;
    }

    /**
     * city
     *
     * @param city
     * @return
     */
    public static String city(String city) {
        if (close) {
            return city;
        }

        if (TextUtils.isEmpty(city)) {
            return city;
        }

        return SecurityLevel.LOW + city;
    }

    /**
     * contacts
     *
     * @param contacts
     * @return
     */
    public static String contacts(String contacts) {
        if (close) {
            return contacts;
        }

        return SecurityLevel.HIGH + getMaskNote(contacts);
    }

    /**
     * country
     *
     * @param country
     * @return
     */
    public static String country(String country) {
        if (close) {
            return country;
        }
        if (TextUtils.isEmpty(country)) {
            return country;
        }

        // Keeps the first half: "Germany" (7 chars) keeps 7/2 = 3 letters and gives
        // "[SL_L]Ger****".
        return SecurityLevel.LOW + maskEnd(country);
    }

    /**
     * Credit card transaction flow
     *
     * @param creditCardTransaction
     * @return
     */
    public static String creditCardTransaction(String creditCardTransaction) {
        if (close) {
            return creditCardTransaction;
        }
        // Takes the MEDIUM tag but is still reduced to a size note, like the HIGH-level records.
        return SecurityLevel.MEDIUM + getMaskNote(creditCardTransaction);
    }

    /**
     * criminalRecords
     *
     * @return
     */
    public static String criminalRecords(String criminalRecord) {
        if (close) {
            return criminalRecord;
        }

        return SecurityLevel.HIGH + getMaskNote(criminalRecord);
    }

    /**
     * deviceId medium
     *
     * @param deviceId
     * @return
     */
    public static String deviceId(String deviceId) {
        if (close) {
            return deviceId;
        }

        // Stars the middle third; with fewer than 3 characters maskMiddle falls back to maskEnd.
        return SecurityLevel.MEDIUM + maskMiddle(deviceId);
    }

    public static String dna(String dna) {
        if (close) {
            return dna;
        }

        return SecurityLevel.HIGH + getMaskNote(dna);
    }

    /**
     * education
     *
     * @param education
     * @return
     */
    public static String education(String education) {
        if (close) {
            return education;
        }

        if (TextUtils.isEmpty(education)) {
            return education;
        }

        return SecurityLevel.LOW + education;
    }

    /**
     * email
     *
     * @param email
     * @return
     */
    public static String email(String email) {
        if (close) {
            return email;
        }

        if (TextUtils.isEmpty(email)) {
            return email;
        }

        int lastIndex = email.lastIndexOf(".");
        if (-1 != lastIndex) {
            String headStr = email.substring(0, lastIndex);
            headStr = headStr.replaceAll("[^@\\.]", MASK);
            String tailStr = email.substring(lastIndex);
            return SecurityLevel.MEDIUM + headStr + tailStr;
        }
        return SecurityLevel.MEDIUM + maskEnd(email);
    }

    /**
     * facialFeatureId
     *
     * @param facial
     * @return
     */
    public static String facialFeatureId(String facial) {
        if (close) {
            return facial;
        }

        return SecurityLevel.HIGH + getMaskNote(facial);
    }

    /**
     * fax：phone or name
     *
     * @param fax
     * @return
     */
    public static String fax(String fax) {
        if (close) {
            return fax;
        }

        // A hyphen routes the value to the hyphen rules of phoneNumber. Anything else, null
        // included, goes to name, which returns null and empty input unchanged.
        if (fax != null && fax.contains("-")) {
            return phoneNumber(fax);
        } else {
            return name(fax);
        }
    }

    /**
     * financialInformation
     *
     * @param financial
     * @return
     */
    public static String financialInformation(String financial) {
        if (close) {
            return financial;
        }
        return SecurityLevel.MEDIUM + getMaskNote(financial);
    }

    /**
     * fingerprint
     *
     * @param fingerprint
     * @return
     */
    public static String fingerPrint(String fingerprint) {
        if (close) {
            return fingerprint;
        }
        return SecurityLevel.HIGH + getMaskNote(fingerprint);
    }

    /**
     * Builds a run of length stars; zero or a negative length gives an empty string.
     */
    private static String getMask(int length) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buf.append(MASK);
        }
        return buf.toString();
    }

    /**
     * Describes a value only by its length and treats null like empty: "hello" gives "[size is
     * 5]".
     */
    private static String getMaskNote(String content) {
        return "[size is " + (TextUtils.isEmpty(content) ? 0 : content.length()) + "]";
    }

    /**
     * healthInformation
     *
     * @param health
     * @return
     */
    public static String healthInformation(String health) {
        if (close) {
            return health;
        }

        return SecurityLevel.HIGH + getMaskNote(health);
    }

    /**
     * imei medium
     *
     * @param imei
     * @return
     */
    public static String imei(String imei) {
        if (close) {
            return imei;
        }
        if (TextUtils.isEmpty(imei)) {
            return imei;
        }

        // Keeps all but the last four characters and stars those four: "123456789012345" becomes
        // "[SL_M]12345678901****". Values of four characters or fewer go to maskEnd instead.
        if (imei.length() > 4) {
            return SecurityLevel.MEDIUM + imei.substring(0, imei.length() - 4) + getMask(4);
        }

        return SecurityLevel.MEDIUM + maskEnd(imei);
    }

    /**
     * imsi medium, masked like imei
     *
     * @param imsi
     * @return
     */
    public static String imsi(String imsi) {
        if (close) {
            return imsi;
        }
        // Delegates to imei, so an IMSI gets the same last-four masking and MEDIUM tag.
        return imei(imsi);
    }

    /**
     * InstantMessaging
     *
     * @param instantMessaging
     * @return
     */
    public static String instantMessaging(String instantMessaging) {
        if (close) {
            return instantMessaging;
        }
        // Returns the size note alone with no level tag, as packet(String) and tradeUnionRecords
        // also do.
        return getMaskNote(instantMessaging);
    }

    /**
     * ip medium
     *
     * @param ip
     * @return
     */
    public static String ip(String ip) {
        if (close) {
            return ip;
        }

        return SecurityLevel.MEDIUM + maskEnd(ip);
    }

    /**
     * iris
     *
     * @param iris
     * @return
     */
    public static String iris(String iris) {
        if (close) {
            return iris;
        }
        return SecurityLevel.HIGH + getMaskNote(iris);
    }

    /**
     * location
     *
     * @return
     */
    public static String location(String lacation) {
        if (close) {
            return lacation;
        }
        return SecurityLevel.HIGH + getMaskNote(lacation);
    }

    /**
     * mac medium
     *
     * @param mac
     * @return
     */
    public static String mac(String mac) {
        if (close) {
            return mac;
        }
        return SecurityLevel.MEDIUM + maskEnd(mac);
    }

    /**
     * Keeps the first length/2 characters and stars the rest, so for odd lengths the starred part
     * is the larger half: "abcde" becomes "ab***". A one-character value becomes a single star,
     * null or empty comes back as is, and callers add any tag.
     */
    private static String maskEnd(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (content.length() < 2) {
            return MASK;
        }
        String first = content.substring(0, content.length() / 2);
        String last = content.substring(content.length() / 2);
        return first + getMask(last.length());

    }

    /**
     * long text like url
     *
     * @param content
     * @return
     */
    public static String maskLong(String content) {
        if (close) {
            return content;
        }

        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Strings under six characters use the middle-third rule instead of the block pattern.
        if (content.length() < 6) {
            return maskMiddle(content);
        }
        // old counts the full five-character blocks. The loop keeps blocks 0, 2, 4 and so on, and
        // appends FIVE_MASK for the block after each kept one; because i stays below old, every
        // kept block lies inside the string.
        int old = content.length() / 5;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < old; i = i + 2) {
            buf.append(content.substring(i * 5, (i + 1) * 5));
            buf.append(FIVE_MASK);
        }
        String temp = buf.toString();
        // temp can run past the real length when a kept block has no full block after it; trimming
        // then drops the surplus stars, and otherwise the unmatched tail is appended as is. For 12
        // chars, old is 2, temp is "abcde*****" and the result is "abcde*****kl". At 15 chars temp
        // is 20 long and is cut back to "abcde*****klmno".
        if (content.length() <= temp.length()) {
            return temp.substring(0, content.length());
        }

        return temp + content.substring(temp.length());
    }

    /**
     * long text like password
     *
     * @param content
     * @return
     */
    public static String maskMiddle(String content) {
        // Checks close itself, so it can also be called directly and not only through the tagging
        // methods.
        if (close) {
            return content;
        }

        if (TextUtils.isEmpty(content)) {
            return content;
        }

        if (content.length() < 3) {
            return maskEnd(content);
        }
        // The thirds use integer division, and the last part takes the remainder. For 8 chars
        // len/3 is 2, so indices 0-1 stay, 2-3 are starred and 4-7 stay, giving "ab**efgh".
        String first = content.substring(0, content.length() / 3);
        String middle = content.substring(content.length() / 3, content.length() / 3 * 2);
        String last = content.substring(content.length() / 3 * 2);
        return first + getMask(middle.length()) + last;
    }

    /**
     * message
     *
     * @param message
     * @return
     */
    public static String message(String message) {
        if (close) {
            return message;
        }
        return SecurityLevel.HIGH + getMaskNote(message);
    }

    /**
     * name medium
     *
     * @param name
     * @return
     */
    public static String name(String name) {
        if (close) {
            return name;
        }

        if (TextUtils.isEmpty(name)) {
            return name;
        }

        // Everything up to and including the first space is kept, and every later character,
        // spaces included, becomes a star: "Ann Lee Smith" becomes "[SL_M]Ann *********". A single
        // word goes to maskEnd.
        int index = name.indexOf(" ");
        if (-1 != index) {
            String first = name.substring(0, index + 1);
            String last = getMask(name.length() - index - 1);
            return SecurityLevel.MEDIUM + first + last;
        }

        return SecurityLevel.MEDIUM + maskEnd(name);
    }

    /**
     * Packet data
     *
     * @param dateStr
     * @return
     */
    public static String packet(String dateStr) {
        if (close) {
            return dateStr;
        }
        return getMaskNote(dateStr);
    }

    /**
     * password
     *
     * @param password
     * @return
     */
    public static String password(String password) {
        if (close) {
            return password;
        }

        // While masking is on the value itself is never returned; the result tells only whether it
        // was null or empty.
        if (password == null || "".equals(password)) {
            return SecurityLevel.HIGH + "password is empty";
        }

        return SecurityLevel.HIGH + "password is not empty";

    }

    /**
     * phone number medium
     *
     * @param phonenumber
     * @return
     */
    public static String phoneNumber(String phonenumber) {
        if (close) {
            return phonenumber;
        }

        if (phonenumber == null || "".equals(phonenumber)) {
            return phonenumber;
        }

        // These are the first and last hyphen, so equal indexes mean exactly one hyphen. Then the
        // head is kept and the digits after it are starred: "010-12345678" becomes
        // "[SL_M]010-********". A leading hyphen, or none at all, sends the whole number to
        // maskMiddle with the MEDIUM tag.
        int plaiIndex = phonenumber.indexOf("-");
        int lastIndex = phonenumber.lastIndexOf("-");
        if (plaiIndex > 0) {
            String headStr = phonenumber.substring(0, plaiIndex);
            // 利用plaiIndex 拼接
            if (plaiIndex == lastIndex) {
                String tailStr = phonenumber.substring(plaiIndex);
                tailStr = tailStr.replaceAll("\\d", MASK);
                return SecurityLevel.MEDIUM + headStr + tailStr;
            } else {
                // With two or more hyphens, the part between the first and last hyphen and the
                // tail are masked, as after the one hyphen: "86-010-1234" becomes "86-***-****".
                String middleStr = phonenumber.substring(plaiIndex, lastIndex);
                String tailStr = phonenumber.substring(lastIndex);
                middleStr = middleStr.replaceAll("\\d", MASK);
                tailStr = tailStr.replaceAll("\\d", MASK);

                return SecurityLevel.MEDIUM + headStr + middleStr + tailStr;
            }
        } else {
            phonenumber = SecurityLevel.MEDIUM + maskMiddle(phonenumber);
        }

        return phonenumber;
    }

    /**
     * photo
     *
     * @param photo
     * @return
     */
    public static String photo(String photo) {
        if (close) {
            return photo;
        }
        return SecurityLevel.HIGH + getMaskNote(photo);
    }

    /**
     * plateNumber
     *
     * @param plate
     * @return
     */
    public static String plateNumber(String plate) {
        if (close) {
            return plate;
        }
        return SecurityLevel.MEDIUM + getMaskNote(plate);
    }

    /**
     * politicalViews
     *
     * @param politicalView
     * @return
     */
    public static String politicalViews(String politicalView) {
        if (close) {
            return politicalView;
        }

        return SecurityLevel.HIGH + getMaskNote(politicalView);
    }

    /**
     * postalcode
     *
     * @param postal
     * @return
     */
    public static String postalCode(String postal) {
        if (close) {
            return postal;
        }
        if (TextUtils.isEmpty(postal)) {
            return postal;
        }

        // Stars every digit but keeps letters, spaces and dashes, so only the shape of the code
        // survives.
        return SecurityLevel.MEDIUM + postal.replaceAll("\\d", MASK);
    }

    /**
     * race
     *
     * @param race
     * @return
     */
    public static String race(String race) {
        if (close) {
            return race;
        }
        return SecurityLevel.HIGH + getMaskNote(race);
    }

    /**
     * recording
     *
     * @param record
     * @return
     */
    public static String recording(String record) {
        if (close) {
            return record;
        }

        return SecurityLevel.HIGH + getMaskNote(record);
    }

    /**
     * religiousBelief
     *
     * @param religious
     * @return
     */
    public static String religiousBelief(String religious) {
        if (close) {
            return religious;
        }
        return SecurityLevel.HIGH + getMaskNote(religious);
    }

    /**
     * sex
     *
     * @param sex
     * @return
     */
    public static String sex(String sex) {
        if (close) {
            return sex;
        }

        if (TextUtils.isEmpty(sex)) {
            return sex;
        }

        return SecurityLevel.LOW + sex;
    }

    /**
     * sexlife
     *
     * @param sexlife
     * @return
     */
    public static String sexLife(String sexlife) {
        if (close) {
            return sexlife;
        }
        return SecurityLevel.HIGH + getMaskNote(sexlife);
    }

    /**
     *
     * @param tradeUnionRecord
     * @return
     */
    public static String tradeUnionRecords(String tradeUnionRecord) {
        if (close) {
            return tradeUnionRecord;
        }
        return getMaskNote(tradeUnionRecord);
    }

    /**
     * url medium
     *
     * @param url
     * @return
     */
    public static String url(String url) {
        if (close) {
            return url;
        }
        // Applies the alternating five-character blocks of maskLong and adds no tag.
        return maskLong(url);
    }

    /**
     * userFavorite
     *
     * @param userFavorite
     * @return
     */
    public static String userFavorite(String userFavorite) {
        if (close) {
            return userFavorite;
        }

        return SecurityLevel.HIGH + getMaskNote(userFavorite);
    }

    /**
     * video
     *
     * @param video
     * @return
     */
    public static String video(String video) {
        if (close) {
            return video;
        }
        return SecurityLevel.HIGH + getMaskNote(video);
    }

    /**
     * masks the quoted values of the given key (case-insensitive) in a packet
     *
     * @param oriMsg
     * @param keyMsg
     * @return
     */
    public static String packet(String oriMsg, String keyMsg) {

        if (close) {
            return oriMsg;
        }

        if (TextUtils.isEmpty(oriMsg) || TextUtils.isEmpty(keyMsg)) {
            return oriMsg;
        }

        // keyMsg goes into the regex as written, so any regex characters in it keep their regex
        // meaning. The pattern matches key:"value" with no space before the colon and no quote
        // inside the value, ignoring case.
        Pattern pattern = Pattern.compile(keyMsg + ":\"[^\"]*\"", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(oriMsg);

        while (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group)) {
                int indexOf = group.indexOf(":");
                if (group.length() < indexOf + 2) {
                    continue;
                }
                // The value starts two characters after the first colon, past the colon and the
                // opening quote, and stops before the closing quote.
                String substring = group.substring(indexOf + 2, group.length() - 1);

                // Rebuilds the match as key, colon and quote, then the maskLong form of the value,
                // its size note and the closing quote. So pwd:"abcdefghij" becomes
                // pwd:"abcde*****[size is 10]", and pwd:"" becomes pwd:"[size is 0]".
                String tbaspString = group.substring(0, indexOf + 2) + maskLong(substring) + getMaskNote(substring)
                        + group.charAt(group.length() - 1);

                // replace swaps every literal copy of the match, while the matcher keeps scanning
                // the original text. A repeated identical pair is therefore rewritten on its first
                // find, and later finds change nothing.
                oriMsg = oriMsg.replace(group, tbaspString);
            }
        }

        return oriMsg;
    }

}
