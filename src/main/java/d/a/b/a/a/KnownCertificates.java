package d.a.b.a.a;

final class KnownCertificates {
    static final SigningCertificate[] ALL;
    static {
        ALL = new SigningCertificate[]{
                new FirstKnownCertificate(SigningCertificate.toBytes("")),
                new SecondKnownCertificate(SigningCertificate.toBytes(""))};
    }
}
