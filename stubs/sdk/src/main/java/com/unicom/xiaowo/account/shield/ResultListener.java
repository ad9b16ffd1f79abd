// Stand-in for the China Unicom account SDK (see UniAccountHelper): an answer as JSON text.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String json);
}
