/*
 * Plain holder of one category's id and its name in each language; the fields are public and have
 * no checks.
 */
package com.learn.language.dto;

/**
 * One category of lessons, with its name in each language.
 */
public class CategoryDTO extends BaseData {
    public int cateId;
    public String english;
    public String afrikaans;
    public String french;
    public String german;
    public String spanish;
}
