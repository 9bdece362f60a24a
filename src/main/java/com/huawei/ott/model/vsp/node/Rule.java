package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Matching rule object, which contains the rule type, matching value list, and matching algorithm type. Rule content format: The content is
 * a JSON array based on regular expression string expressions. The type field in the Rule entity mentioned above indicates the algorithm used
 * to match the JSON array. Each element string of the array is stored as a matching rule, and the start or end contains a key or wildcard.
 * <p/>
 * The regular expression contains two elements: {number} and "*" which represent any number and string.
 * <p/>
 * Interpretation: The rule content can be interpreted as follows, first by determining the algorithm used to match the JSON array based on Rule
 * entity Type. Next, the interpretation depends on this algorithm:
 * <p/>
 * If the selected algorithm type is "Contain", then it will determine if there is a regular expression matching the element contained in the
 * regular expression: There is a rule, matching a substring of any position in a defined regular expression string; if there is one, the
 * matching is successful.
 * <p/>
 * If the selected algorithm type is "Other", proceed as defined below: The first element is evaluated; the characters form the beginning and
 * end up to first encounter of the selected characters are extracted as a left side string.
 * <p/>
 * The second element is then evaluated, and when the characters form the right starting value up to first encounter of the selected characters
 * are extracted as a right side string.
 * <p/>
 * If both the left and right side strings is not null, the length of the left and right strings is evaluated, and if the matching value string
 * is greater than the sum of the left side rules and the right side rules string lengths, the value is deemed to have a successful matching
 * value and the the comparison is deemed to be complete.
 */
public class Rule extends Metadata
{
    /**
     * Rule.Type type
     */
    public interface Type
    {
        /**
         * Contain indicator. The rules is stored in an array and one of the strings in the array is matched if it is contained in the allocated
         * rules.
         */
        String CONTAIN = "0";
        /**
         * Other type
         */
        String OTHER = "1";
    }

    /**
     * Matching rule object, which contains the rule type, matching value list, and matching algorithm type.
     */
    @JsonProperty("type")
    private String type;

    /**
     * @return the Rule type
     */
    public String getType()
    {
        // Expected to be Type.CONTAIN ("0") or Type.OTHER ("1"). No matching logic runs in this
        // class.
        return this.type;
    }

    /**
     * @param type the Rule type
     */
    public void setType(String type)
    {
        this.type = type;
    }

    /**
     * Matching rule object, which contains the rule type, matching value list, and matching algorithm type.
     */
    @JsonProperty("values")
    List<String> valueList;

    /**
     * @return the rule value list
     */
    public List<String> getValueList()
    {
        // Returns the stored list itself, so changes a caller makes to it are seen by this Rule.
        return this.valueList;
    }

    /**
     * @param rules the rule value list
     */
    public void setValueList(List<String> rules)
    {
        // Stores the given reference without copying it. The field is package-private, so classes
        // in this package can also replace it directly.
        this.valueList = rules;
    }

    @Override
    public String toString()
    {
        // The list is printed through List.toString, and a null list prints as "null".
        return "Rule{" +
               "type='" + type + '\'' +
               ", valueList=" + valueList +
               '}';
    }
}
