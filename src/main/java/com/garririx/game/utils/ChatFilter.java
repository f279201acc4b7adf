package com.garririx.game.utils;

/**
 * Cleans chat text before display: drops control characters, collapses blanks and escapes
 * colour markup, so a message cannot recolour the chat (its font has markup on).
 */
public class ChatFilter {

    public String filter(String text) {
        if (text == null) {
            return "";
        }
        // Control characters become spaces before blanks are collapsed; "[RED]hi" ends up as
        // "[[RED]hi".
        return text.replaceAll("\\p{Cntrl}", " ").replaceAll("\\s+", " ").trim().replace("[", "[[");
    }
}
