/*
 * Runs Runnables polled from the front of the owner's c one after another until c is empty, then
 * always calls the owner's access method.
 */
package com.alipay.apmobilesecuritysdk.g;

final class TaskDrainer
  implements Runnable
{
  final b owner;
  
  TaskDrainer(b owner)
  {
    this.owner = owner;
  }
  
  public final void run()
  {
    try
    {
      // The thread runs at default priority while draining.
      android.os.Process.setThreadPriority(0);
      while (!this.owner.c.isEmpty()) {
        Runnable task = (Runnable)this.owner.c.pollFirst();
        if (task != null) {
          task.run();
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      b.access$18500(this.owner);
    }
  }
}
