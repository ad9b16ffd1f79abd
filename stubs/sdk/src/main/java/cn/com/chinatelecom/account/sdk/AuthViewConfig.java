// Stand-in for the China Telecom account SDK (see CtAuth): the app's extra views for the authorization screen
// (the app sets none).
package cn.com.chinatelecom.account.sdk;

public class AuthViewConfig {
}
