// Stand-in for the Pangle SDK's download info (no registry serves the SDK; known by its obfuscated name only), a type alone.
package com.ss.android.a.a.a;

public interface a_2 {
}
