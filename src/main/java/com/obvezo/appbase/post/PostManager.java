/*
 * Lazily creates one shared manager whose three worker threads all take requests from a single
 * priority queue. Posted bodies therefore run highest priority first, up to three at a time.
 */
package com.obvezo.appbase.post;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class PostManager {

    private static final int POOL_SIZE = 3;

    private static PostManager INSTANCE;


    /**
     * Synchronized so that concurrent first calls create and start only one set of threads.
     */
    public static synchronized PostManager Instance() {
        if (INSTANCE == null) {
            INSTANCE = new PostManager();
            INSTANCE.start();
        }
        return INSTANCE;
    }

    private BlockingQueue<PostBody> mQueue;
    private PostThread[] mPostThreads;

    private PostManager() {
        mQueue = new PriorityBlockingQueue<PostBody>();
        mPostThreads = new PostThread[POOL_SIZE];
    }

    public void start() {
        for (int i = 0; i < mPostThreads.length; i++) {
            PostThread postThread = new PostThread(mQueue);
            mPostThreads[i] = postThread;
            postThread.start();
        }
    }

    /**
     * Each thread leaves its loop at its next wait on the queue.
     */
    public void stop() {
        for (int i = 0; i < mPostThreads.length; i++) {
            if (mPostThreads[i] != null) {
                mPostThreads[i].quit();
            }
        }
    }

    public void post(PostBody body) {
        mQueue.add(body);
    }
}
