/*
 * Application subclass that keeps a static handle to itself and owns the Baidu map engine.
 * onCreate records the instance so getInstance can return it. initEngineManager creates the
 * BMapManager if none exists and initializes it with strKey. destroyManager tears the manager down
 * so the next call builds a new one. The inner listener turns engine error codes into toasts.
 */
package com.dornemex.fdc.bi.base.ui;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.dornemex.emp.shell.ui.ShellApplication;

public class BIApplication extends ShellApplication
{
    private static BIApplication mInstance = null;
    public BMapManager mBMapManager;
    
    // 授权Key
    public static final String strKey = "YOUR_BAIDU_MAP_KEY";

    public void onCreate()
    {
        super.onCreate();
        mInstance = this;
    }

    public void initEngineManager(Context context)
    {
        if (mBMapManager == null)
        {
            mBMapManager = new BMapManager(context);
        }

        // init runs on every call, even when the manager already existed. A false result only
        // shows a toast.
        if (!mBMapManager.init(strKey, new MyGeneralListener()))
        {
            Toast.makeText(
                    BIApplication.getInstance().getApplicationContext(),
                    "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
        }
    }

    public void destroyManager()
    {
        if (mBMapManager != null)
        {
            mBMapManager.destroy();
            mBMapManager = null;
        }
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    private class MyGeneralListener implements MKGeneralListener
    {
        // 访问网络错误
        @Override
        public void onGetNetworkState(int iError)
        {
            // Only codes 2 and 3 show a message; any other network code is ignored.
            if (iError == 2)
            {
                Toast.makeText(BIApplication.this, "您的网络出错啦！", Toast.LENGTH_LONG)
                        .show();
            }
            // 输入正确的检索条件
            else if (iError == 3)
            {
                Toast.makeText(BIApplication.this, "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError)
        {
            // Only code 300 shows a toast.
            if (iError == 300)
            {
                // 授权Key错误：
                Toast.makeText(BIApplication.this,
                        "请在 BIApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * 获取当前对象
     */
    public static BIApplication getInstance()
    {
        return mInstance;
    }
}
