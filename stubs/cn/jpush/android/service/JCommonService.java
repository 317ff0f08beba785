package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * STAND-IN for JCore's user service, the base of the app's own service that the manifest declares
 * for the push SDK (action cn.jiguang.user.service.action). The push service is not rebuilt: the
 * service starts and binds, and nothing talks to it.
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
