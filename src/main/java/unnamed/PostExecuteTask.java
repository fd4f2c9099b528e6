/*
 * Calls onPostExecute on the innermost task, reached through task.task.task, unless that task is
 * canceled at the moment this runs.
 */
package unnamed;

public class PostExecuteTask implements Runnable {

   public final TaskRunnable2 task;


   public PostExecuteTask(TaskRunnable2 task) {
      this.task = task;
   }

   @Override
   public void run() {
      if(!this.task.task.task.isCanceled()) {
         this.task.task.task.onPostExecute();
      }

   }
}
