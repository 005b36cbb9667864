package com.prilaren.textemoticons.helper;

/**
 * Stand-in for the cipher helper that would decode hidden content. It decodes nothing and keeps
 * nothing of its key.
 */
public class DesUtils {
    public DesUtils(String key) throws Exception {
    }
}
