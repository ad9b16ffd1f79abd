/*
 * Fluent configuration contract: each a(...) overload takes one setting object and returns the
 * same interface so calls can be chained, as does di with a file path string.
 */
package com.ss.android.a.a;

import com.ss.android.a.a.a.e;
import com.ss.android.a.a.a.f;
import com.ss.android.a.a.a.g;
import com.ss.android.a.a.a.h;
import com.ss.android.a.a.a.j;

public interface a_2 {

    a_2 a(com.ss.android.a.a.a.a_2 downloadInfo);

    a_2 a(e headers);

    a_2 a(f taskInfo);

    a_2 a(g networkConfig);

    a_2 a(h retryPolicy);

    a_2 a(j eventCallback);

    a_2 a(com.ss.android.a.a.c.a_2 downloadSetting);

    a_2 di(String filePath);
}
