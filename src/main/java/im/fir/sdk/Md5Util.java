package im.fir.sdk;

import java.security.MessageDigest;

final class Md5Util {
    /**
     * Returns 32 lowercase hex characters, or null on any failure, including null input. getBytes
     * uses the platform default charset.
     */
    public static String md5(String message) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(message.getBytes());
            byte[] bytes = digest.digest();
            if(bytes != null) {
                // Convert the resulting bytes to a hexadecimal string
                StringBuilder hexDigest = new StringBuilder(bytes.length * 2);
                String hexDigits = "0123456789abcdef";
                byte[] md5 = bytes;
                // Masking before the shift discards the sign bits of the promoted byte: -85
                // becomes 0xFFFFFFAB, & 0xF0 gives 0xA0, >> 4 gives 10, which is 'a'.
                for (byte b : md5) {
                    // Get character of top four high bits
                    hexDigest.append(hexDigits.charAt((b & 0xF0) >> 4));
                    // Get character of lower four bits
                    hexDigest.append(hexDigits.charAt(b & 0x0F));
                }
                return hexDigest.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
