package ru.lorvimex.tds.sdk.crypto;

/**
 * The caller's source of the directory servers' certificates, by the DS key id.
 */
public interface CertificatesProvider {
    TransactionCertificates getCerts(String directoryServerKeyId);
}
