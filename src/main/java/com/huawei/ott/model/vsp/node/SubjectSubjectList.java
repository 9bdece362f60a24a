package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A theme together with its list of sub-themes.
 */
public class SubjectSubjectList extends ExtensionField
{
    /**
     * Basic theme information
     */
    @JsonProperty("subject")
    private Subject subject;

    /**
     * @return the subject information
     */
    public Subject getSubject()
    {
        // Null when the response carries no "subject".
        return this.subject;
    }

    /**
     * @param subject the subject information
     */
    public void setSubject(Subject subject)
    {
        this.subject = subject;
    }

    /**
     * Sub-theme list
     */
    @JsonProperty("subSubjects")
    private List<Subject> subSubjectList;

    /**
     * @return the sub theme list
     */
    public List<Subject> getSubSubjectList()
    {
        // Bound to JSON "subSubjects". Each entry is a full Subject whose hasChildren tells
        // whether to go deeper.
        return this.subSubjectList;
    }

    /**
     * @param subCategoryList the sub theme list
     */
    public void setSubSubjectList(List<Subject> subCategoryList)
    {
        this.subSubjectList = subCategoryList;
    }

    @Override
    public String toString()
    {
        // Both parts are printed inside quotes, even though they are objects.
        return "SubjectSubjectList{" +
               "subject='" + subject + '\'' +
               ", subSubjectList='" + subSubjectList + '\'' +
               '}';
    }
}
