/*
 * Read-only accessor contract returning strings, flags, numbers, string lists, a string map and
 * JSON objects; f in this package implements it by returning values copied from its builder.
 */
package com.ss.android.a.a.b;

import com.ss.android.socialbase.downloader.c.x;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface c {
    String a();

    List<String> b();

    String c();

    long d();

    long e();

    String f();

    String g();

    Map<String, String> h();

    boolean i();

    boolean j();

    boolean k();

    String l();

    boolean n();

    int o();

    String p();

    boolean q();

    String r();

    String s();

    x vA();

    JSONObject vv();

    com.ss.android.a.a.c.b vw();

    List<String> vx();

    JSONObject vy();

    com.ss.android.a.a.c.f vz();

    int w();

    boolean y();
}
