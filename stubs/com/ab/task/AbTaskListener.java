package com.ab.task;

/**
 * Stand-in for AndBase's AbTaskListener (not served by any registry): get() runs on AbTaskQueue's
 * worker thread, then update() on the main thread.
 */
public interface AbTaskListener {

    void get();

    void update();
}
