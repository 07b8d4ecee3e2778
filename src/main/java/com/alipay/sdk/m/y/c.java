/*
 * Encrypts a string under a key derived from a password, and decrypts it again, with the
 * ciphertext carried as uppercase hex. Encryption writes the 16-byte salt ahead of the ciphertext.
 * Decryption reads that salt back to rebuild the same key. Both directions take the IV from b(),
 * and every failure yields null.
 */
package com.alipay.sdk.m.y;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class c {

    /**
     * Public and mutable, so a() returns a result built from whatever the latest assignment left
     * here.
     */
    public static String a_4 = "";

    // Picks every fourth character of the stored text
    public static String a() {
        String stringBuilder = new String();
        // The bound length - 1 stops before the last character. For length 9 the picks are indices
        // 0 and 4 only, because 8 < 8 fails.
        for (int i = 0; i < a_4.length() - 1; i += 4) {
            StringBuilder builder = new StringBuilder(stringBuilder);
            builder.append(a_4.charAt(i));
            stringBuilder = builder.toString();
        }
        return stringBuilder;
    }

    public static String a(String password, String text) {
        try {
            PBEKeySpec keySpec = a(password);
            byte[] bytes = text.getBytes();
            byte[] load = b();
            byte[] encoded = SecretKeyFactory.getInstance("").generateSecret(keySpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            Cipher instance = Cipher.getInstance("");
            // Mode 1 is Cipher.ENCRYPT_MODE. The IV is not stored with the output, so decryption
            // must obtain the same IV from b().
            instance.init(1, secretKeySpec, new IvParameterSpec(load));
            // Leaves room for the salt plus the cipher's reported output size, so the salt can
            // lead the ciphertext in one buffer.
            ByteBuffer allocate = ByteBuffer.allocate(instance.getOutputSize(bytes.length) + keySpec.getSalt().length);
            allocate.put(keySpec.getSalt());
            instance.doFinal(ByteBuffer.wrap(bytes), allocate);
            // The whole backing array is hex-encoded with the salt first, which is the layout
            // b(String, String) splits apart.
            return a(allocate.array());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, and the masks undo sign
     * extension. Byte -1 gives (-1 >> 4) & 15 = 15 and -1 & 15 = 15, i.e. "FF". A null array gives
     * an empty string.
     */
    public static String a(byte[] bytes) {
        int i = 0;
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        String str = "0123456789ABCDEF";
        while (i < bytes.length) {
            stringBuffer.append(str.charAt((bytes[i] >> 4) & 15));
            stringBuffer.append(str.charAt(bytes[i] & 15));
            i++;
        }
        return stringBuffer.toString();
    }

    public static PBEKeySpec a(String content) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(new String(a.a("")));
        Object newInstance = cls.newInstance();
        byte[] salt = new byte[16];
        // Looks up a public one-argument method taking byte[] and passes it the salt array;
        // whatever it leaves in the array becomes the salt.
        Method method = cls.getMethod("", salt.getClass());
        method.setAccessible(true);
        method.invoke(newInstance, new Object[]{salt});
        // Ten iterations and a 128-bit key length give a 16-byte AES key, and b(String, String)
        // relies on the same two values.
        return new PBEKeySpec(content.toCharArray(), salt, 10, 128);
    }

    public static String b(String password, String hex) {
        try {
            // Only this spec's password is reused; its own salt is replaced by the one stored at
            // the front of the input.
            PBEKeySpec keySpec = a(password);
            // Two hex digits make one byte, and an odd trailing digit is ignored. A non-hex pair
            // throws NumberFormatException, which becomes null. "FF" parses to 255, and
            // byteValue() turns it into -1.
            byte[] data = new byte[(hex.length() / 2)];
            for (int i = 0; i < data.length; i++) {
                data[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).byteValue();
            }
            byte[] iv = b();
            // Sixteen bytes or fewer would be salt with no ciphertext after it, so such input is
            // rejected.
            if (data.length <= 16) {
                throw new Exception();
            }
            // The first 16 bytes hold the salt
            PBEKeySpec saltSpec = new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(data, 16), 10, 128);
            byte[] encoded = SecretKeyFactory.getInstance("").generateSecret(saltSpec).getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            Cipher instance = Cipher.getInstance("");
            instance.init(2, secretKeySpec, new IvParameterSpec(iv));
            byte[] doFinal = instance.doFinal(data, 16, data.length - 16);
            if (doFinal == null) {
                throw new Exception();
            }
            // Decodes with the platform default charset, matching the getBytes() call in the
            // encrypting method.
            String str3 = new String(doFinal);
            // The plaintext is returned only if the external check c accepts it; otherwise the
            // result is null, as for any failure.
            if (com.alipay.sdk.m.z.a.c(str3)) {
                return str3;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] b() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Takes the characters at even indices 0 through 46, 24 in all, and returns what a.a
            // makes of them.
            for (int i = 0; i < 48; i += 2) {
                stringBuilder.append("".charAt(i));
            }
            return a.a(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
