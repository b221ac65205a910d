package com.velderex.manvsmosquito.entity;

/**
 * Two-step job: onComplete() follows once workToDo() has finished.
 */
public interface IAsyncCallback {

    // Performs the work.
    public abstract void workToDo();

    // Called when workToDo() has completed.
    public abstract void onComplete();

}
