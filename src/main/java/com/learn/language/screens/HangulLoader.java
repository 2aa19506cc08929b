/*
 * Returns a fresh list on each call. Type 0 gives 26 entries in ALPHABET's order, and any other
 * type gives an empty list rather than null.
 */
package com.learn.language.screens;

import com.learn.language.dto.HangulDTO;

import java.util.ArrayList;

/**
 * Builds the letters of a group for HangulFragment. Group 0 is the Afrikaans alphabet; each
 * letter's clip is "letter_" plus the letter, and only the vowels ship a clip.
 */
public class HangulLoader {
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

    public ArrayList<HangulDTO> getHangulList(int type) {
        ArrayList<HangulDTO> list = new ArrayList<>();
        if (type == 0) {
            for (char c : ALPHABET.toCharArray()) {
                // For 'c' this adds the letter "c" with the clip name "letter_c".
                list.add(new HangulDTO(String.valueOf(c), "letter_" + c));
            }
        }
        return list;
    }
}
