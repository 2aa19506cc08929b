/*
 * Lists the certificates GoogleSignatureVerifier compares against. Index 0 is the only one tried
 * when anyKnown is false.
 */
package d.a.b.a.a;

final class KnownCertificates {
    static final SigningCertificate[] ALL;
    static {
        ALL = new SigningCertificate[]{
                new KnownCertificate(SigningCertificate.toBytes("")),
                new KnownCertificate(SigningCertificate.toBytes(""))};
    }
}
