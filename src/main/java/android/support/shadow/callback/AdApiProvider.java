/*
 * Supplies the AdApi through which ad, news and report requests go.
 */
package android.support.shadow.callback;

public interface AdApiProvider {
    AdApi getAdApi();
}
