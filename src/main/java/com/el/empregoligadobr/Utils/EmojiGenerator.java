package com.el.empregoligadobr.Utils;

/**
 * Emoji for the chat messages, built from their code points.
 */
public class EmojiGenerator {

    private static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String getBeamingFace() {
        return fromCodePoint(0x1F601);
    }

    public static String getFearfulFace() {
        return fromCodePoint(0x1F628);
    }

    public static String getFoldedHands() {
        return fromCodePoint(0x1F64F);
    }

    public static String getHeartEyes() {
        return fromCodePoint(0x1F60D);
    }

    public static String getSweatSmile() {
        return fromCodePoint(0x1F605);
    }

    public static String getThumbsUp() {
        return fromCodePoint(0x1F44D);
    }

    public static String getWinkingFace() {
        return fromCodePoint(0x1F609);
    }
}
