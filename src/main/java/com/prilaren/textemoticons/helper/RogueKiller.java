/*
 * Encrypts and decrypts strings with AES, but only after runtime checks on the running app pass.
 * The public touch and untouch methods first run check, which throws a RuntimeException in two
 * cases: the application flags have the bit tested in checkDebug set, or the Base64 SHA-1 digest
 * of the first signing certificate differs from a fixed value. Loading the class also throws if a
 * debugger is attached. Once the checks pass, non-null text goes to the lazily created
 * SecurityHelper singleton. It holds one shared key and Cipher, turns ciphertext into uppercase
 * hex pairs joined by dashes, and reverses that on the way back.
 */
package com.prilaren.textemoticons.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class RogueKiller {

    static {
        // Runs once, when the class is initialised, so an attached debugger makes the first use of
        // RogueKiller fail with an initialisation error instead of returning a result.
        if (android.os.Debug.isDebuggerConnected()) {
            throw new RuntimeException();
        }
    }

    /**
     * Returns dash-separated hex ciphertext, or null when text is null. The checks run even for
     * null text, and a null context skips them. If encryption fails inside SecurityHelper, the
     * plain text comes back unchanged.
     */
    public static String touch(Context context, String text) {
        String rs = null;
        check(context);
        if (text != null) {
            rs = SecurityHelper.getInstance().encrypt(text);
        }
        return rs;
    }

    /**
     * Reverses touch: accepts dashed or plain hex and returns the decoded string. It returns null
     * for null text, or the input itself when decryption fails.
     */
    public static String untouch(Context context, String text) {
        String rs = null;
        check(context);
        if (text != null) {
            rs = SecurityHelper.getInstance().decrypt(text);
        }
        return rs;
    }

    /**
     * Either failing check throws before any cipher work is done.
     */
    private static void check(Context context) {
        checkDebug(context);
        checkSignature(context);
    }

    private static void checkDebug(Context context) {
        // The value 2 is tested as a bit mask against the flags of the application context's
        // ApplicationInfo.
        if (context != null && (context.getApplicationContext().getApplicationInfo().flags & 2) != 0) {
            throw new RuntimeException();
        }
    }

    private static void checkSignature(Context context) {
        // A null result from getSignature never equals the constant, so a failed package lookup
        // also throws.
        if (context != null && !"eNKBXU2Mb8D89sxLHKEbThXrz/8=".equals(getSignature(context))) {
            throw new RuntimeException();
        }
    }

    private static String getSignature(Context context) {
        String rs = null;
        if (context != null) {
            try {
                PackageInfo pi = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // The name "SHA" selects SHA-1 in the standard Java providers, which gives a
                // 20-byte digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                // Only the first certificate is hashed; any further signing certificates are
                // ignored.
                md.update(pi.signatures[0].toByteArray());
                // Base64.DEFAULT ends its output with a newline, and trim removes it so the
                // comparison with the constant can match exactly.
                rs = Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
            } catch (PackageManager.NameNotFoundException e) {
                // Errors are only logged, and rs stays null.
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * Holds the single key and Cipher used in both directions; every call reinitialises the shared
     * Cipher for its own mode before doFinal.
     */
    protected static class SecurityHelper {

        private static SecurityHelper instance;

        public static final String ENCODING = "UTF-8";
        private static final String ALGORITHM_AES = "AES";
        private static final String ENCRYPTION_AES = "AES";
        private static final String TRANSFORMATION_AES = "AES/ECB/PKCS5Padding";
        /**
         * The encoded bytes of this string become the AES key directly, so its byte length must be
         * 16, 24 or 32.
         */
        private static final String KEY_AES = "PLACEHOLDER_KEY!";
        private static final String SEPARATOR_CIPHER_TEXT = "-";

        private SecretKeySpec key;
        private String encoding = ENCODING;
        private Cipher cipher;

        /**
         * Builds and initialises the instance on the first call; later calls return the same
         * object with the same key.
         */
        public static SecurityHelper getInstance() {
            if (SecurityHelper.instance == null) {
                SecurityHelper.instance = new SecurityHelper();
                SecurityHelper.instance.init(ENCRYPTION_AES, KEY_AES, ENCODING);
            }
            return SecurityHelper.instance;
        }

        private SecurityHelper() {
        }

        /**
         * Null resets the encoding to UTF-8. The new encoding affects text conversion in encrypt
         * and decrypt, but not the key, which was already built.
         */
        public void setEncoding(String encoding) {
            this.encoding = (encoding == null ? ENCODING : encoding);
        }

        public String getEncoding() {
            return encoding;
        }

        /**
         * Encodes the text, encrypts it with ECB and PKCS5 padding, and formats the bytes as hex
         * pairs. AES output is a positive multiple of 16 bytes, so the hex is never empty. Any
         * exception is swallowed and the input is returned.
         */
        public String encrypt(String plainText) {
            String rs = plainText;
            if (plainText != null) {
                try {
                    byte[] plainByteArray = plainText.getBytes(encoding);
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                    byte[] cipherByteArray = cipher.doFinal(plainByteArray);
                    String cipherText = parseByteToHexStr(cipherByteArray);
                    rs = formatHexStr(cipherText);
                } catch (UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
                } catch (Exception e) {
                }
            }
            return rs;
        }

        /**
         * Strips the dashes, turns the hex back into bytes, decrypts, and decodes with the current
         * encoding. Bad hex, wrong padding or a null cipher all end in the catch blocks, which
         * return cipherText as given.
         */
        public String decrypt(String cipherText) {
            String rs = cipherText;
            if (cipherText != null) {
                try {
                    byte[] cipherByteArray = parseHexStrToByte(parseHexStr(cipherText));
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] plainByteArray = cipher.doFinal(cipherByteArray);
                    String plainText = new String(plainByteArray, encoding);
                    rs = plainText;
                } catch (UnsupportedEncodingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
                } catch (Exception e) {
                }
            }
            return rs;
        }

        private void init(String encryptionAlgorithm, String key, String encoding) {
            setEncryptionMes(encryptionAlgorithm, key, encoding);
        }

        private void setEncryptionMes(String encryptionAlgorithm, String key, String encoding) {
            try {
                if (ENCRYPTION_AES.equalsIgnoreCase(encryptionAlgorithm)) {
                    // The key bytes come from the encoding field, which is still UTF-8 at this
                    // point, not from the encoding argument.
                    this.key = new SecretKeySpec(key.getBytes(this.encoding), ALGORITHM_AES);
                    this.cipher = Cipher.getInstance(TRANSFORMATION_AES);
                } else {
                    this.key = new SecretKeySpec(key.getBytes(this.encoding), ALGORITHM_AES);
                    this.cipher = Cipher.getInstance(TRANSFORMATION_AES);
                }
            } catch (Exception e) {
                // On failure, key or cipher stays null, and later encrypt and decrypt calls fall
                // into their catch blocks and return their input.
                e.printStackTrace();
            }
        }

        private String formatHexStr(String parsedHexStr) {
            String rs = null;
            if (parsedHexStr != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // The loop stops before the last pair. For "A1B2C3" it appends "A1-" and "B2-",
                // and then i + 2 < 6 fails at i = 4.
                for (int i = 0; i + 2 < parsedHexStr.length(); i += 2) {
                    stringBuilder.append(parsedHexStr.substring(i, i + 2));
                    stringBuilder.append(SEPARATOR_CIPHER_TEXT);
                }
                int length = parsedHexStr.length();
                // Adding the final pair here avoids a trailing dash, giving "A1-B2-C3". Input from
                // encrypt always has at least 32 characters, so the substring stays in range.
                stringBuilder.append(parsedHexStr.substring(length - 2, length));
                rs = stringBuilder.toString();
            }
            return rs;
        }

        private String parseHexStr(String formatedHexStr) {
            String rs = null;
            if (formatedHexStr != null) {
                // A literal dash is a valid regex for split, so "A1-B2-C3" is rejoined as
                // "A1B2C3"; input without dashes passes through unchanged.
                if (-1 != formatedHexStr.indexOf(SEPARATOR_CIPHER_TEXT)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String[] temp = formatedHexStr.split(SEPARATOR_CIPHER_TEXT);
                    for (int i = 0; i < temp.length; i++) {
                        stringBuilder.append(temp[i]);
                    }
                    rs = stringBuilder.toString();
                } else {
                    rs = formatedHexStr;
                }
            }
            return rs;
        }

        private String parseByteToHexStr(byte buf[]) {
            String rs = null;
            if (buf != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < buf.length; i++) {
                    // Masking with 0xFF removes the sign: byte -1 becomes 255, written as "ff".
                    // Byte 5 gives "5", which is padded to "05" so each byte takes exactly two
                    // characters.
                    String hex = Integer.toHexString(buf[i] & 0xFF);
                    if (1 == hex.length()) {
                        hex = '0' + hex;
                    }
                    stringBuilder.append(hex.toUpperCase(Locale.ENGLISH));
                }
                rs = stringBuilder.toString();
            }
            return rs;
        }

        private byte[] parseHexStrToByte(String hexStr) {
            byte[] rs = null;
            // Empty input yields null, which makes doFinal throw in decrypt. An odd length drops
            // the last character, and a null string throws here.
            if (hexStr.length() != 0) {
                rs = new byte[hexStr.length() / 2];
                for (int i = 0; i < hexStr.length() / 2; i++) {
                    int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                    int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                    // Each pair is rebuilt from its two nibbles: "FF" gives 15 * 16 + 15 = 255,
                    // which casts to byte -1.
                    rs[i] = (byte) (high * 16 + low);
                }
            }
            return rs;
        }
    }
}
