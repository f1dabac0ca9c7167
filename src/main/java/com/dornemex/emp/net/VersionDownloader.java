/*
 * Downloads a file with an HTTP POST on a background thread, saves it to a local file and reports
 * progress, completion, errors and interruption through a FetcherListener. The caller sets the
 * fields with the chained setters and then calls start, which runs run on a new thread. run first
 * prepares the target file. download then posts the optional form parameters, checks the response
 * and copies the body to disk in chunks of bufferSize bytes. The isNeedInterrupt flag is shared
 * between the caller's thread and the download thread through synchronized accessors. The copy
 * loop checks it once per chunk. The other fields are read without locking on the new thread, so
 * set them before start.
 */
package com.dornemex.emp.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

/**
 * 封装了版本下载的过程
 * 使用方式：
 * VersionDownloader vd = new VersionDownloader().setUrl("xxx").setListener(xx).setLocalDir("XXX").setLocalApkFileName("XXXX.apk").start();
 */
public class VersionDownloader implements Runnable{
    
    /**
     * Default copy buffer of 2048 bytes, used unless setBufferSize replaces it.
     */
    private static final int DEF_BUFFER_SIZE = 2*1024;
    
    /**
     * Target chosen by ensureLocalApkFile; it stays null until run has prepared it, and
     * getLocalAPKFile returns it.
     */
    private File localAPKFile;
    
    /**
     * Set by interrupt or setNeedInterrupt and read by the copy loop once per chunk, always under
     * the instance lock.
     */
    private boolean isNeedInterrupt;
    
    private String url;
    /**
     * Optional form fields; when null, the POST is sent with no body.
     */
    private Pair[] params;
    
    private String localDir;
    private String localApkFileName;
    private int bufferSize = DEF_BUFFER_SIZE;
    
    public int getBufferSize() {
        return bufferSize;
    }

    
    /**
     * Read once, when download allocates its copy buffer, so it should be positive because it
     * becomes the array length.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Thread created by start; interrupt uses it to interrupt a download that is still running.
     */
    Thread downloadThread;
    
    public VersionDownloader setParams(Pair[] params) {
        this.params = params;
        return this;
    }
    
    public String getUrl() {
        return url;
    }

    
    public VersionDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    
    public String getLocalDir() {
        return localDir;
    }

    
    public VersionDownloader setLocalDir(String localDir) {
        this.localDir = localDir;
        return this;
    }

    
    public String getLocalApkFileName() {
        return localApkFileName;
    }

    
    public VersionDownloader setLocalApkFileName(String localApkFileName) {
        this.localApkFileName = localApkFileName;
        return this;
    }

    private FetcherListener listener;
    
    
    public FetcherListener getListener() {
        return listener;
    }

    public VersionDownloader setListener(FetcherListener listener) {
        this.listener = listener;
        return this;
    }

    public VersionDownloader() {
    }
    
    
    /**
     * Returns at once; the download and every callback except onInterrupt run on the new thread.
     */
    public VersionDownloader start() {
        downloadThread = new Thread(this);
        downloadThread.start();
        return this;
    }
    
    /**
     * Sets the flag, interrupts the download thread if it is still alive, and then calls
     * onInterrupt on the caller's thread, even if the download already finished or never started.
     * The loop sees the flag only at its next chunk, so one more onReceive can still fire after
     * this returns.
     */
    public synchronized boolean interrupt() {
        setNeedInterrupt(true);
        if (downloadThread != null && downloadThread.isAlive())
            downloadThread.interrupt();
        
        /** 确保回调一定可以执行*/
        if (listener!=null) listener.onInterrupt();
        return true;
    }
    
    public synchronized boolean isInterrupted() {
        return isNeedInterrupt;
    }
    
    public synchronized void setNeedInterrupt(boolean isNeedInterrupt) {
        this.isNeedInterrupt = isNeedInterrupt;
    }
    
    public File getLocalAPKFile() {
        return localAPKFile;
    }
    
    /**
     * The name is built from the millisecond clock as apk_<millis>.apk, so two calls in the same
     * millisecond give the same name.
     */
    private String genApkFileName() {
        return "apk_"+ System.currentTimeMillis() + ".apk"; 
    }
    
    /**
     * With localDir set, it creates the directory if needed, generates a name when none was set
     * and deletes any existing file of that name, so the download always starts from an empty
     * file. Without localDir it creates a new temp file. It always returns true, and failures show
     * up only as an IOException.
     */
    private boolean ensureLocalApkFile() throws IOException {
        // 下载下来的apk文件
        if (localDir != null) { // 指定目录
            File dir = new File(localDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            
            if (localApkFileName == null) {
                localApkFileName = genApkFileName();
            }
            localAPKFile = new File(localDir + File.separator + localApkFileName);
            localAPKFile.delete();
        }
        else { // 系统临时目录
            // The generated name is used as the suffix, so the temp file still ends in .apk.
            localAPKFile = File.createTempFile("kingdee", genApkFileName());
        }
        
        return true;
    }
    
    @Override
    public void run() {
        // 更新下载之前预处理
        try {
            // If preparation fails, the listener gets onError and download never runs.
            ensureLocalApkFile();
        } catch (IOException e) {

            e.printStackTrace();
            if (listener!=null) listener.onError();
            return;
        }
        
        download();
    }
    
    private boolean download() {
        HttpClient client = HttpRemoter.getCloudRemoter().getHttpClient();
        
        InputStream input = null;
        OutputStream output = null;

        try {
            URI uri = new URI(url);
            
            HttpPost post = new HttpPost(uri);
            
            // Each Pair becomes one URL-encoded UTF-8 form field, in array order.
            if (params != null) {
                List<NameValuePair> postParams = new LinkedList<NameValuePair>();
                
                for (Pair p : params) {
                    postParams.add(new BasicNameValuePair(p.name, p.value));
                }
                HttpEntity formEntity = new UrlEncodedFormEntity(postParams, "UTF-8");
                post.setEntity(formEntity);
            }
            
            HttpResponse response = client.execute(post);

            // Only a 200 status gives a body stream; for other statuses the entity is consumed and
            // input stays null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                input = response.getEntity().getContent();
            } else {
                EntityUtils.consume(response.getEntity());
            }
            
            // A flag header whose first value is "0" is turned into an exception, so the catch
            // block reports onError.
            Header[] flags = response.getHeaders("flag");
            
            if (flags != null && flags.length > 0) {
                String flag = flags[0].getValue();
                if ("0".equals(flag)) {
                    throw new Exception("Not package found!");
                }
            }
            
            // total stays 0 when Content-Length is absent, so onReceive then gets 0 as its total.
            // A non-numeric value throws and ends in onError.
            int total = 0;
            Header[] totals = response.getHeaders("Content-Length");
            
            if (totals != null && totals.length > 0) {
                total = Integer.valueOf(totals[0].getValue());
            }
            
            output = new FileOutputStream(localAPKFile);

            byte buffer[] = new byte[bufferSize];
            
            int payload;
            int current = 0;
            // For example, with a 2048-byte buffer and a 5000-byte body whose reads fill the
            // buffer, reads of 2048, 2048 and 904 bytes give current values of 2048, 4096 and
            // 5000.
            while ((payload = input.read(buffer)) != -1) {
                // Returning here calls neither onFinish nor onError; finally still closes both
                // streams, and the partly written file stays on disk.
                if (isInterrupted()) return false;
                output.write(buffer, 0, payload);
                current += payload;
                
                if (listener!=null) listener.onReceive(total, current);
            }
            output.flush();
            // onFinish runs only after the whole body has been copied and flushed, before finally
            // closes the streams.
            if (listener!=null) listener.onFinish(localAPKFile);
            
        } catch (Exception e) {

            e.printStackTrace();
            if (listener!=null) listener.onError();
            return false;
        } finally {
            // Output is closed before input; a close failure is only printed and does not change
            // the result.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        
        return true;
        
    }
    
    /**
     * All callbacks run on the download thread except onInterrupt, which runs on whichever thread
     * calls interrupt.
     */
    public interface FetcherListener {
        /**
         * total is the Content-Length value, or 0 when it is absent; current is the number of
         * bytes written so far.
         */
        void onReceive(int total, int current);
        void onFinish(File file);
        void onInterrupt();
        void onError();
    }
}
