// Stand-in for the China Mobile one-key login SDK (see AuthPage): an answer as JSON text.
package com.cmic.auth;

public interface ResultListener {
    void onResult(String json);
}
