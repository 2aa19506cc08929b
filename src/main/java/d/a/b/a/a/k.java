package d.a.b.a.a;

final class k {
    static final g[] a;
    static {
        a = new g[]{
                new j(g.E5("")),
                new l(g.E5(""))};
    }
}
