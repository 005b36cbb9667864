package com.prilaren.common.res;

import com.prilaren.common.init.UtilsInitiator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's utility library's AssetUtil: opens the app's assets and copies them out
 * to files.
 */
public class AssetUtil {
    public static final AssetUtil instance = new AssetUtil();

    /**
     * The asset's stream, or null when there is no such asset.
     */
    public InputStream getFileStream(String path) {
        try {
            return UtilsInitiator.instance.getApplicationContext().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the asset into dir under its own file name, making dir first if needed.
     */
    public void copyFileToDir(String assetPath, String dir) {
        File target = new File(dir, new File(assetPath).getName());
        target.getParentFile().mkdirs();
        try (InputStream in = UtilsInitiator.instance.getApplicationContext().getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new RuntimeException("copy of asset " + assetPath + " failed", e);
        }
    }
}
