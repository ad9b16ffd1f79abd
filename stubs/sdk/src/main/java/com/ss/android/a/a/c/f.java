// Stand-in for the Pangle SDK's download model part (no registry serves the SDK; known by its obfuscated name only), a type alone.
package com.ss.android.a.a.c;

public interface f {
}
