/*
 * Worker loop that blocks on the shared queue, marks each body POSTING, reports it and subscribes
 * to its Observable. Each emitted value marks the body SUCCESS and reports again; an error reports
 * FAIL. An interrupt ends the loop only once quit has set the flag.
 */
package com.obvezo.appbase.post;

import com.obvezo.utils.Ln;

import java.util.concurrent.BlockingQueue;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostThread extends Thread {

    /**
     * Volatile so the flag written by quit is seen by this thread after the interrupt wakes it.
     */
    protected volatile boolean mQuit = false;

    private BlockingQueue<PostBody> mQueue;

    public PostThread(BlockingQueue<PostBody> queue) {
        super();
        setName("post");
        mQueue = queue;
    }

    @Override
    public void run() {
        // Lower the priority of this worker thread, not of the thread that created it
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            final PostBody body;
            try {
                body = mQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored and the loop waits again.
                if (mQuit) {
                    break;
                }
                continue;
            }
            body.setStatus(PostStatus.POSTING);
            body.report();
            // Schedulers.immediate keeps the subscription on this worker instead of switching
            // threads.
            body.getObservable()
                    .subscribeOn(Schedulers.immediate())
                    .subscribe(
                            new Action1() {
                                @Override
                                public void call(Object response) {
                                    body.setResponse(response);
                                    body.setStatus(PostStatus.SUCCESS);
                                    body.report();
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Ln.d(throwable);
                                    // Stored as the response too, because report casts the
                                    // response to Throwable for the callback.
                                    body.setResponse(throwable);
                                    body.setError(throwable);
                                    body.setStatus(PostStatus.FAIL);
                                    body.report();
                                }
                            }

                    );
        }
    }

    public void quit() {
        // The flag is set before interrupting so the woken take sees it and breaks.
        mQuit = true;
        interrupt();
    }
}
