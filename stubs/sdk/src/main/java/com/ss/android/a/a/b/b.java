// Stand-in for the Pangle SDK's download event config (no registry serves the SDK; known by its obfuscated name
// only): the getters that com.ss.android.a.a.b.e implements.
package com.ss.android.a.a.b;

public interface b {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    Object j();

    int k();

    boolean l();

    boolean m();
}
