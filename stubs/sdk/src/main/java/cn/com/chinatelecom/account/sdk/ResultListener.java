// Stand-in for the China Telecom account SDK (see CtAuth): an answer as JSON text.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String json);
}
