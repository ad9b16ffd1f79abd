/*
 * Immutable implementation of c produced from its nested a_2 builder: the private constructor
 * copies the builder's fields, and each getter returns one stored value or a constant. Names shift
 * between builder and object, e.g. builder a is returned by d(), builder b by e(), builder c by
 * a() and builder t by y(). q(), r(), vy(), vw(), vx() and w() return fixed false, null or 0
 * values.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.c.x;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class f implements c {


    private long b;
    private long c;
    private String a;
    private List<String> caw;
    private String d;
    private String e;
    private Map<String, String> f;
    private boolean g;
    private boolean h;
    private boolean i;
    private String u;
    private JSONObject j;
    private boolean k;
    private boolean l;
    private String m;
    private String n;
    private String o;
    private boolean p;
    private int q;
    private String r;
    private com.ss.android.a.a.c.f cav;
    private boolean v;

    private x cax;

    /**
     * Builder defaults: g, h, k and l start true and i false, so getters i() and j() report true
     * unless cleared; other fields start null, 0 or false.
     */
    public final static class a_2 {
        long a;
        long b;
        public String c;
        String d;
        String e;
        Map<String, String> f;
        public boolean g = true;
        public boolean h = true;
        boolean i = false;
        JSONObject j;
        boolean k = true;
        boolean l = true;
        public String m;
        String n;
        String o;
        public boolean p;
        int q;
        String r;
        com.ss.android.a.a.c.f cav;
        public boolean t;
        x cay;
    }

    /**
     * Reference fields such as the map f and the JSONObject j are stored as the same references,
     * so later changes to the builder's map or JSON object show through h() and vv().
     */
    private f(a_2 builder) {
        b = builder.a;
        c = builder.b;
        a = builder.c;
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
        r = builder.r;
        cav = builder.cav;
        v = builder.t;
        cax = builder.cay;
    }

    @Override
    public final long d() {
        return b;
    }

    @Override
    public final long e() {
        return c;
    }

    @Override
    public final String a() {
        return a;
    }

    @Override
    public final List<String> b() {
        return caw;
    }

    @Override
    public final String c() {
        return u;
    }

    @Override
    public final String f() {
        return d;
    }

    @Override
    public final String g() {
        return e;
    }

    /**
     * Returns the stored map itself; a null from the builder comes back as null.
     */
    @Override
    public final Map<String, String> h() {
        return f;
    }

    @Override
    public final boolean i() {
        return g;
    }

    @Override
    public final boolean j() {
        return h;
    }

    @Override
    public final boolean q() {
        return false;
    }

    @Override
    public final boolean k() {
        return i;
    }

    @Override
    public final String l() {
        return m;
    }

    @Override
    public final JSONObject vv() {
        return j;
    }

    @Override
    public final String r() {
        return null;
    }

    @Override
    public final JSONObject vy() {
        return null;
    }

    @Override
    public final com.ss.android.a.a.c.b vw() {
        return null;
    }

    @Override
    public final List<String> vx() {
        return null;
    }

    @Override
    public final int w() {
        return 0;
    }

    /**
     * n(), o(), p() and s() return builder fields p, q, r and o respectively.
     */
    @Override
    public final boolean n() {
        return p;
    }

    @Override
    public final int o() {
        return q;
    }

    @Override
    public final String p() {
        return r;
    }

    @Override
    public final String s() {
        return o;
    }

    @Override
    public final com.ss.android.a.a.c.f vz() {
        return cav;
    }

    @Override
    public final boolean y() {
        return v;
    }

    @Override
    public final x vA() {
        return cax;
    }
}
