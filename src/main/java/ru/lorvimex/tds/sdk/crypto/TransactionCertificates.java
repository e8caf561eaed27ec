package ru.lorvimex.tds.sdk.crypto;

import java.security.cert.Certificate;

/**
 * The certificates of one transaction: the directory server's, whose key encrypts the device information.
 */
public final class TransactionCertificates {
    private final Certificate deviceInfoCertificate;

    public TransactionCertificates(Certificate deviceInfoCertificate) {
        this.deviceInfoCertificate = deviceInfoCertificate;
    }

    public Certificate getDeviceInfoCertificate() {
        return deviceInfoCertificate;
    }
}
