package cn.jiguang.verifysdk.api;

/**
 * Stand-in for JVerification's AuthPageEventListener (the one-tap sign-in SDK is not served by
 * Maven): told of events on the sign-in page. No sign-in page exists here, so nothing calls it and
 * nobody is signed in.
 */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
