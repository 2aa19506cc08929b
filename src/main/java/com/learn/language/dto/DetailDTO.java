/*
 * Plain record of one word or phrase row. id identifies it, and cateId and subId tie it to its
 * category and lesson. favorite holds its marked state, and the language fields are read directly.
 */
package com.learn.language.dto;

/**
 * One word of a lesson, or one example phrase of a word. Each language has its own field, read by
 * name; pinyin is the pronunciation hint and audio the raw clip name, both possibly empty.
 */
public class DetailDTO extends BaseData {
    public int id;
    public int cateId;
    public int subId;
    public boolean favorite;
    public String english;
    public String afrikaans;
    public String french;
    public String german;
    public String spanish;
    public String pinyin;
    public String audio;
}
