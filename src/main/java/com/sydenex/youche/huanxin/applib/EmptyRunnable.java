/*
 * A Runnable that holds its FetchGroupTask and does nothing when run.
 */
package com.sydenex.youche.huanxin.applib;

class EmptyRunnable implements Runnable
{
    final FetchGroupTask owner;

    EmptyRunnable(FetchGroupTask f)
    {
        owner = f;
    }

    public void run()
    {
    }
}
