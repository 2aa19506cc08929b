/*
 * Final class holding one integer constant and nothing else.
 */
package d.a.b.a.a;

public final class d_2 {
    public static final int a = 2131820589;
}
