/*
 * Sets up process-wide shell state when the application starts and tears down network connections
 * when it ends. Order matters in onCreate: the app context is registered first, then context
 * parameters load and supply the cloud endpoint to HttpRemoter. The shared-preference
 * configuration loads before it is copied, and the remaining modules are initialized afterwards.
 * It also offers helpers to configure the local database and to erase the current customer's data.
 */
package com.dornemex.emp.shell.ui;

import android.app.Application;

import com.dravevex.store.StoreManager;
import com.dravevex.utils.AndroidUtils;
import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellLogoModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.emp.shell.module.ShellVersionModule;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ShellApplication extends Application {
	
	@Override
	public void onCreate() {
	
		super.onCreate();
		
		// 通用组件
    	AndroidUtils.regAppContext(this);
		
		// 加载shell module
		boolean loaded = ShellContextParamsModule.getInstance().initContext(this).load();
		// A failed load stops startup with an exception, since later steps need the endpoint and
		// directories it provides.
		if (!loaded) {
			throw new RuntimeException("初始化应用壳失败,确认AndroidManifest中配置了相关的meta-data？");
		}
		
		// 配置cloud服务端位置(NetInterface可以使用了)
		HttpRemoter.setupCloudServerEndPoint(ShellContextParamsModule.getInstance().getmCloudEndPoint());

		// Loaded here because copyShellSP on the next line runs only after both modules are ready.
		ShellSPConfigModule.getInstance().initContext(this).load();
		// 复制shell配置
		ShellContextParamsModule.getInstance().copyShellSP();
		
		ShellAppearanceControlModule.getInstance().initContext(this).load();
		ShellLogoModule.getInstance().initContext(this);
		ShellVersionModule.getInstance().initContext(this);
	}
	
	public void onMessage(Response resp) {
	}
	
	public void initDB() {
	    // Name and version are set before regStores and before the instance is created, so the
	    // instance is built with this configuration.
	    StoreManager.dbName("emp");
	    StoreManager.dbVersion(1);
	    StoreManager.regStores();
	    StoreManager.instance = new StoreManager(this);
	}

	public void onEraseData() {
		// 清理AppData目录
		// 清理系统Files目录
		// 清理curCust3gNo配置节
		try {
			ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
			// These steps run in order; an IOException from an earlier step skips the later ones,
			// so the preferences stay if a directory cannot be cleaned.
			FileUtils.cleanDirectory(new File(shellContext.getAppDataDir()));
			FileUtils.cleanDirectory(getFilesDir());
			ShellSPConfigModule.getInstance().cleanSP(shellContext.getCurCust3gNo());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
    public void onTerminate() {
    	
		super.onTerminate();
		
    	// 关闭所有的远程过程调用连接
		HttpRemoter.shutdownRemoters();
    }
}
