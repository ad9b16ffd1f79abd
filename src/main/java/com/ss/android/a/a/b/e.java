/*
 * Immutable value holder built through the nested a_2 builder: vB() copies every builder field
 * into a new e, and the overridden getters of b expose some of them. The getters do not follow
 * field names, e.g. a() returns q and b() returns a, while c() always returns null and k() always
 * returns 0.
 */
package com.ss.android.a.a.b;

public final class e implements b {

    private String a;
    private boolean b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private Object l;
    private boolean m;
    private boolean n;
    private boolean o;
    private String p;
    private String q;

    private e(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        k = builder.k;
        l = builder.l;
        m = builder.m;
        n = builder.n;
        o = builder.o;
        p = builder.p;
        q = builder.q;
    }

    /**
     * The public no-argument constructor leaves every field at its default, so string getters
     * return null and flags false.
     */
    public e() {
    }

    /**
     * Builder fields are package-private, so they are filled from within this package before vB()
     * is called.
     */
    public final static class a_2 {
        String a;
        boolean b;
        String c;
        String d;
        String e;
        String f;
        String g;
        String h;
        String i;
        String j;
        String k;
        Object l;
        boolean m;
        boolean n;
        boolean o;
        String p;
        String q;

        public final e vB() {
            return new e(this);
        }
    }

    @Override
    public final String a() {
        return q;
    }

    @Override
    public final String b() {
        return a;
    }

    @Override
    public final String c() {
        return null;
    }

    @Override
    public final String d() {
        return c;
    }

    @Override
    public final String e() {
        return d;
    }

    @Override
    public final String f() {
        return e;
    }

    @Override
    public final String g() {
        return f;
    }

    @Override
    public final String h() {
        return g;
    }

    @Override
    public final String i() {
        return j;
    }

    /**
     * Returns the Object stored in l as the same reference.
     */
    @Override
    public final Object j() {
        return l;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final boolean l() {
        return b;
    }

    @Override
    public final boolean m() {
        return m;
    }
}
