package android.support.shadow.bean;

/** The own server's answer to a union (cache) ad request: the same shape as a direct ad answer. */
public class GLCacheAdResponce extends InformationEntity {
}
