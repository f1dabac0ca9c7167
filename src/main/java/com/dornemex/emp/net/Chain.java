/*
 * Runs a queue of request/response pairs one after another, each on its own AsyncTask. prepare
 * must be called before execute, because execute and every step use the loading and callback
 * objects. Each step passes its Request and Response to HttpRemoter.doRemote off the main thread.
 * It then hands the Response, together with this Chain, to the callback's process method on the
 * main thread, and the chain's context map lets steps pass data forward. Returning false stops the
 * chain, an exception is reported through onException and clears the chain, and finishing the last
 * step clears it too.
 */
package com.dornemex.emp.net;

import android.os.AsyncTask;

import com.dravevex.common.async.LoadingCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Chain {

    public Map<String, Object> getContext() {
        return context;
    }
    public void destroy(){
        chianedTasks.clear();
        context.clear();
        callback=null;
        loading=null;
    }

    public Task getCurTask() {
        return curTask;
    }

    public void setCurTask(Task curTask) {
        this.curTask = curTask;
    }
    
    private Task curTask; 
    
    /**
     * Tasks are kept in insertion order, and each one also links to its successor through next.
     */
    private LinkedList<Task> chianedTasks = new LinkedList<Task>();
    private ChainAsynCallbak<Response> callback;
    private LoadingCallback loading;
    private Map<String, Object> context = new HashMap<String, Object>();

    public Chain prepare(ChainAsynCallbak<Response> callback, LoadingCallback loading) {
        this.callback = callback;
        this.loading = loading;
        return this;
    }

    public Chain join(Request req, Response resp) {
        Task task = new Task(req, resp);
        // Links the previous tail to the new task, so that completing one task starts the next.
        Task last = chianedTasks.isEmpty() ? null : chianedTasks.getLast();
        if (last != null)
            last.next = task;
        chianedTasks.add(task);
        return this;
    }

    public Chain execute() {
        if (!chianedTasks.isEmpty()) {
            this.loading.showLoading();
            chianedTasks.getFirst().execute();
        }
        return this;

    }

    public class Task {
        Task next;
        Request req;
        Response resp;


        public Task(Request req, Response resp) {
            this.req = req;
            this.resp = resp;
        }

        public void execute() {
            new AsyncTask<Request, Integer, Response>() {
                @Override
                protected void onPostExecute(Response result) {
                    try {
                        if (!callback.process(result, Chain.this)) {
                            loading.hideLoading();
                            return;
                        }
                    } catch (Exception e) {
                        loading.hideLoading();
                        callback.onException(e);
                        destroy();
                        return;
                    }
                    if (next != null)
                        next.execute();
                    else{
                        destroy();
                    }
                        
                }

                @Override
                protected Response doInBackground(Request... params) {
                    // Set on the background thread just before the request runs.
                    curTask=Task.this;
                    HttpRemoter.doRemote(req, resp);
                    return resp;
                }
            }.execute(req);
        }

    }
}
