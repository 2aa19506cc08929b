/*
 * Plain record of one lesson: subId identifies it and cateId ties it to its category. For example,
 * percent 3 and total 12 mean 3 of its 12 words are marked.
 */
package com.learn.language.dto;

/**
 * One lesson of a category, with its name in each language. percent is the count of its words
 * marked favourite and total the count of all its words.
 */
public class SubCategoryDTO extends BaseData {
    public int subId;
    public int cateId;
    public String english;
    public String afrikaans;
    public String french;
    public String german;
    public String spanish;
    public int percent;
    public int total;
}
