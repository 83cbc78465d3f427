/*
 * Loads the small sounds and the dictionary off the main thread, then reports the result to an
 * optional listener on the main thread. The caller builds it with a context, may set a listener,
 * and calls releaseResources to drop both references. After that call, a run that has not yet read
 * the context reports false, and a finished run reports to no one.
 */
package com.meldano.kidsnumbergames.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;

import java.lang.ref.WeakReference;

public class PrepareGameAsync extends AsyncTask<Void, Void, Boolean> {

    private WeakReference<Context> ctx;
    private AsyncTaskListener listener;

    public PrepareGameAsync(Context context){
        ctx = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
         // Stays false only when no context was available; otherwise it becomes true once both
         // loaders have returned.
         boolean op = true;

         // ctx is null after releaseResources(), which may run meanwhile, and a cleared weak
         // reference gives null; so the context is read once and checked.
         WeakReference<Context> ref = ctx;
         Context context = ref == null ? null : ref.get();
         if(context == null) op = false;
         else{
            AppUtil.prepareAllSmallSounds(context);
            GameUtil.initDictionary(context);
            op = true;
         }

        return op;
    }

    public void setListener(AsyncTaskListener listener) {
        this.listener = listener;
    }

    public void releaseResources(){
        listener = null;
        ctx = null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Null after releaseResources, so the result is dropped.
        if(listener != null){
            listener.onFinish(aBoolean);
        }
    }

    public interface AsyncTaskListener{
       void onFinish(boolean op);
    }
}
