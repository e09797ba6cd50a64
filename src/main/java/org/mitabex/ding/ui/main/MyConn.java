/*
 * Logs, at error level, when a bound remote service connects and when its connection drops; it
 * keeps no binder and does nothing else.
 */
package org.mitabex.ding.ui.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import org.mitabex.ding.ui.BaseActivity;

class MyConn extends BaseActivity implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.e("连接服务", "连接远程服务成功了");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The logged message itself notes that an unbind does not reach this method.
        Log.e("连接服务", "远程服务意外中断了，注意如果解绑不会调用此方法");
    }
}
