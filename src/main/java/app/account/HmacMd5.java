/*
 * Computes HMAC-MD5 authentication tags in two ways. The static methods build the HMAC
 * construction by hand over MessageDigest MD5. Instances wrap a javax.crypto Mac that is keyed
 * once at construction. hmacMd5Hex feeds UTF-8 bytes of the key and message through the hand-built
 * hmac and renders the result as hex. Both paths return a 16-byte tag.
 */
package app.account;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 implementation
 */
public class HmacMd5 {
    public final String algorithm = "HmacMD5";
    public SecretKeySpec keySpec;
    public Mac mac;

    /**
     * Returns the 16-byte MD5 digest of the input; md5Bytes below computes the same thing.
     */
    public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(data);
        return digest.digest();
    }

    public static byte[] md5Bytes(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data);
        return md.digest();
    }

    public static byte[] hmac(byte[] key, byte[] msg) throws NoSuchAlgorithmException {
        // HMAC works on MD5's 64-byte block: the key is brought to exactly 64 bytes, then XORed
        // with repeated 0x36 for the inner pad and 0x5C for the outer pad.
        byte ipad[] = new byte[64];
        byte opad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            ipad[i] = 0x36;
            opad[i] = 0x5C;
        }
        byte actualKey[] = new byte[64];
        byte keyArr[] = key;

        // A key longer than one block is replaced by its 16-byte MD5; shorter keys are copied as
        // they are. For example, a 20-byte key fills positions 0 to 19 and positions 20 to 63 stay
        // zero.
        if (key.length > 64) {
            keyArr = md5(key);
        }

        for (int i = 0; i < keyArr.length; i++) {
            actualKey[i] = keyArr[i];
        }

        if (keyArr.length < actualKey.length) {
            for (int i = keyArr.length; i < actualKey.length; i++) {
                actualKey[i] = 0x0;
            }
        }

        byte k_ipad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_ipad[i] = (byte) (actualKey[i] ^ ipad[i]);
        }

        byte first_pass_data[] = new byte[k_ipad.length + msg.length];
        for (int i = 0; i < k_ipad.length; i++) {
            first_pass_data[i] = k_ipad[i];
        }

        for (int i = 0; i < msg.length; i++) {
            // The message goes right after the 64 padded key bytes; an empty message hashes the
            // padded key alone.
            first_pass_data[actualKey.length + i] = msg[i];
        }

        // The inner hash is MD5 of (key XOR ipad) followed by the message.
        byte[] hash1 = md5(first_pass_data);

        byte k_opad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_opad[i] = (byte) (actualKey[i] ^ opad[i]);
        }

        byte second_pass_data[] = new byte[k_opad.length + hash1.length];
        for (int i = 0; i < k_opad.length; i++) {
            second_pass_data[i] = k_opad[i];
        }
        for (int i = 0; i < hash1.length; i++) {
            second_pass_data[actualKey.length + i] = hash1[i];
        }

        // The outer hash runs over 80 bytes, the 64 outer-pad bytes plus the 16-byte inner hash,
        // and produces the final 16-byte tag.
        byte[] finalHash = md5(second_pass_data);
        return finalHash;
    }

    public HmacMd5(String keyStr, String encoding)
        throws GeneralSecurityException, UnsupportedEncodingException {
        this(keyStr.getBytes(encoding));
    }

    public HmacMd5(byte[] keyData) throws GeneralSecurityException {
        init(keyData);
    }

    private void init(byte[] keyData) throws GeneralSecurityException {
        // If HmacMD5 is unavailable or the key is rejected, the constructors throw
        // GeneralSecurityException.
        keySpec = new SecretKeySpec(keyData, algorithm);
        mac = Mac.getInstance(algorithm);
        mac.init(keySpec);
    }

    public byte[] computeMac(byte[] msg) {
        // doFinal returns the Mac to its keyed state, so one instance can compute successive tags.
        // A Mac is not thread-safe, so concurrent callers need outside locking.
        byte[] macBytes = mac.doFinal(msg);
        return macBytes;
    }

    public byte[] computeMacString(String msgString, String encoding)
        throws UnsupportedEncodingException {
        byte[] macBytes = computeMac(msgString.getBytes(encoding));
        return macBytes;
    }

    /**
     * Follows the same steps as hmac and returns the same bytes.
     */
    public static byte[] hmacBytes(byte[] key, byte[] msg) throws NoSuchAlgorithmException {
        byte ipad[] = new byte[64];
        byte opad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            ipad[i] = 0x36;
            opad[i] = 0x5C;
        }
        byte actualKey[] = new byte[64];
        byte keyArr[] = key;

        if (key.length > 64) {
            keyArr = md5(key);
        }

        for (int i = 0; i < keyArr.length; i++) {
            actualKey[i] = keyArr[i];
        }

        if (keyArr.length < actualKey.length) {
            for (int i = keyArr.length; i < actualKey.length; i++) {
                actualKey[i] = 0x0;
            }
        }

        byte k_ipad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_ipad[i] = (byte) (actualKey[i] ^ ipad[i]);
        }

        byte first_pass_data[] = new byte[k_ipad.length + msg.length];
        for (int i = 0; i < k_ipad.length; i++) {
            first_pass_data[i] = k_ipad[i];
        }

        for (int i = 0; i < msg.length; i++) {
            first_pass_data[actualKey.length + i] = msg[i];
        }

        byte[] hash1 = md5(first_pass_data);

        byte k_opad[] = new byte[64];
        for (int i = 0; i < 64; i++) {
            k_opad[i] = (byte) (actualKey[i] ^ opad[i]);
        }

        byte second_pass_data[] = new byte[k_opad.length + hash1.length];
        for (int i = 0; i < k_opad.length; i++) {
            second_pass_data[i] = k_opad[i];
        }
        for (int i = 0; i < hash1.length; i++) {
            second_pass_data[actualKey.length + i] = hash1[i];
        }

        byte[] finalHash = md5Bytes(second_pass_data);
        return finalHash;
    }

    public static String hmacMd5Hex(String keyData, String value) {
        String md5str = "";
        try {
            byte[] rawHmac = hmac(keyData.getBytes(StandardCharsets.UTF_8), value.getBytes(StandardCharsets.UTF_8));
            StringBuffer digestsb = new StringBuffer();
            for (int i = 0; i < rawHmac.length; i++) {
                // Single-digit bytes get a leading zero, so each byte gives two characters and the
                // result is 32 uppercase hex characters.
                if (Integer.toHexString(0xFF & rawHmac[i]).length() == 1) {
                    digestsb.append("0").append(Integer.toHexString(0xFF & rawHmac[i]));
                } else {
                    digestsb.append(Integer.toHexString(0xFF & rawHmac[i]));
                }
            }
            md5str = digestsb.toString().toUpperCase();
        } catch (Exception e1) {
            e1.printStackTrace();
            System.out.println("error getHmacMd5Str()" + e1);
        }
        return md5str;
    }
}
