/*
 * Wraps file work on external storage: creating a fresh file or a directory tree, checking whether
 * a path exists, and writing a byte array. write2SDFromInput ties these together by making the
 * directory first, then an emptied file, then writing the bytes into it.
 */
package com.dornemex.fdc.bi.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SDCARD的一些操作 
 */
public class SDCardManager { 
	private String SDPATH = null;  
	
	public SDCardManager () {
		// Reads the external storage root once, as text, when the instance is built.
		SDPATH = Environment.getExternalStorageDirectory() + "";
		System.out.println("SDPATH=" + SDPATH);
	}
	public String getSDPATH(){  
		return SDPATH;  
	}  
	/** 
	 * 在SD卡上创建文件，已存在则先删除 
	 */  	
	public File CreatSDFile(String fileNmae) {  
		// An existing file is deleted first, so the returned file starts empty; creation errors
		// are only printed.
		File file = new File(fileNmae);  
		if (file.exists()) {
			file.delete();
		}  
		try {  
			file.createNewFile();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return file;  
	}  

	/** 
	 * 在SD卡上创建目录 
	 */  	
	public File creatSDDir(String dirName) {  
		File dir = new File(dirName);   
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;  
	}  
	
	//检测文件是否存在
	public boolean isFileExist(String fileName){  
		File file = new File(fileName);
		return file.exists();  
	}

	/** 
	 * 将字节数组写入到SD卡中 
	 * Returns null when the file cannot be created or written.
	 */  	
	public File write2SDFromInput(String path,String fileName,byte[] byteFile ) {  
		System.out.println("path=" + path + ";fileName=" + fileName + ";");

		File file = null;  
		OutputStream output = null;  
		try {
			File folder = creatSDDir(path);
			System.out.println("folder=" + folder);

			// The path is joined to fileName with no separator added, so it must end with one,
			// e.g. "dir/" + "a.txt".
			file = CreatSDFile(path + fileName);  
			System.out.println("file=" + file);

			output = new FileOutputStream(file);  
			output.write(byteFile);
			output.flush();  
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} finally {  
			// A failure while closing, including when no stream was opened, is only printed.
			try {  
				output.close();  
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}  
		return file; 
	}  

	/** 
	 * 判断SD卡是否可以用 
	 */  	
	public static boolean isSdUseable(Activity activity) {
		// True only for the mounted read-write state; a read-only mount reports a different state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
