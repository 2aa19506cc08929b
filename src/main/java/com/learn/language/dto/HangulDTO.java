/*
 * Pairs a shown letter with its clip name. The constructor sets both and nothing else changes
 * them.
 */
package com.learn.language.dto;

/**
 * One letter of the alphabet screen and the name of its raw clip.
 */
public class HangulDTO extends BaseData {
    public String letter;
    public String audio;

    public HangulDTO(String letter, String audio) {
        this.letter = letter;
        this.audio = audio;
    }
}
