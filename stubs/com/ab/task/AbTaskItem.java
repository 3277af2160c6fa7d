package com.ab.task;

/** Stand-in for AndBase's AbTaskItem (not served by any registry): one unit of work for AbTaskQueue. */
public class AbTaskItem {

    public AbTaskListener listener;
}
