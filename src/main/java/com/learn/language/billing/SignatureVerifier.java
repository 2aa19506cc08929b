/*
 * Checks that purchase data was signed with the private half of a given RSA public key.
 * verifySignature rejects empty inputs first. parsePublicKey then turns the Base64 X.509 key into
 * a PublicKey, and verifyRsaSignature checks a Base64 SHA1withRSA signature over the data.
 */
package com.learn.language.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {

    public static PublicKey parsePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 here throws IllegalArgumentException, which is not converted to
            // IOException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA algorithm is rethrown unchecked instead of being reported as a bad
            // key.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }
    
    public static boolean verifyRsaSignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // A signature that is not valid Base64 simply fails verification.
            return false;
        }
        
        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(publicKey);
            // getBytes() uses the platform default charset, so these bytes must match the ones the
            // signer used.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            return false;
        }
        return true;
    }

    public static boolean verifySignature(String rsaPublicKey, String signedData, String signature) throws IOException {
        // Any null or empty argument fails verification before the key is parsed.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(rsaPublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        
        PublicKey key = parsePublicKey(rsaPublicKey);
        return verifyRsaSignature(key, signedData, signature);
    }
}
