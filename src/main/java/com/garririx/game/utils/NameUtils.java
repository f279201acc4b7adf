package com.garririx.game.utils;

/**
 * Avatar name rules.
 */
public class NameUtils {

    /** 3..16 Latin or Cyrillic letters, digits, '_' or '-', starting with a letter. */
    public static boolean validateName(String name) {
        // A first letter plus 2 to 15 more characters gives 3 to 16 in total; Ё and ё lie outside
        // the А-я range, so they are listed apart.
        return name != null && name.matches("[A-Za-zА-Яа-яЁё][A-Za-zА-Яа-яЁё0-9_\\-]{2,15}");
    }
}
