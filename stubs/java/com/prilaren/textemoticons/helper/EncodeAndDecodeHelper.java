package com.prilaren.textemoticons.helper;

/**
 * Stand-in for the decoder of the emoticon text that data.json hides. It decodes nothing: that
 * content is hidden on purpose and is not decoded here.
 */
public class EncodeAndDecodeHelper {
    /**
     * Always throws; no hidden text is decoded.
     */
    public static String decrypt(String text) {
        throw new UnsupportedOperationException("hidden content is not decoded here");
    }
}
