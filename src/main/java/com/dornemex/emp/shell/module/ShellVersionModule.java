/*
 * Process-wide singleton that turns version actions into commands for ShellVersionService. Each
 * public action starts the service with a command extra, and startDownload also adds newVersion.
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.Intent;

/**
 * 客户端版本检查与更新模块, 通过ShellVersionService完成
 */
public class ShellVersionModule {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ShellVersionModule instance = new ShellVersionModule();
	private ShellVersionModule(){};

	private Context context;

	/**
	 * Must run before startTask or startDownload, which both use the stored context. It returns
	 * the singleton so that calls can be chained.
	 */
	public ShellVersionModule initContext(Context context){
		this.context = context;
		return instance;
	}
	public static ShellVersionModule getInstance(){
		return instance;
	}

	/**
	 * 检查新版本, 有新版本时在通知栏提示
	 */
	public void startTask(){
		context.startService(serviceIntent("start"));
	}

	/**
	 * 下载指定的新版本更新包
	 */
	public void startDownload(String newVersion){
		Intent intent = serviceIntent("downloadApk");
		intent.putExtra("newVersion", newVersion);
		context.startService(intent);
	}

	private Intent serviceIntent(String command){
		Intent intent = new Intent(context, ShellVersionService.class);
		intent.putExtra("command", command);
		return intent;
	}
}
