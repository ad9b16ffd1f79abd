// Stand-in for the Pangle SDK's downloader type (no registry serves the SDK; known by its obfuscated name only), a type alone.
package com.ss.android.socialbase.downloader.c;

public interface x {
}
