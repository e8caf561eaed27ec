package ru.lorvimex.tds.sdk.b;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDHEncrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;

import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;

import y4.SdkException;

/**
 * Encrypts the device information for the directory server (JWE compact serialization, as EMVCo 3DS asks):
 * an EC key gets ECDH-ES with A128CBC-HS256 and the key's id in the header, an RSA key RSA-OAEP-256 with A128GCM.
 */
public final class Encryptor {
    private Encryptor() {
    }

    public static String encrypt(String data, ECPublicKey key, String keyId) {
        try {
            JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A128CBC_HS256)
                    .keyID(keyId).build();
            return encrypt(data, header, new ECDHEncrypter(key));
        } catch (JOSEException e) {
            throw new SdkException("Unable to encrypt device data", e);
        }
    }

    public static String encrypt(String data, RSAPublicKey key) {
        return encrypt(data, new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM), new RSAEncrypter(key));
    }

    private static String encrypt(String data, JWEHeader header, JWEEncrypter encrypter) {
        JWEObject jwe = new JWEObject(header, new Payload(data));
        try {
            jwe.encrypt(encrypter);
        } catch (JOSEException e) {
            throw new SdkException("Unable to encrypt device data", e);
        }
        return jwe.serialize();
    }
}
