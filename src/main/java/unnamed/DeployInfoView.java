/*
 * Holds the views of a deployment info dialog, looked up by id once from the inflated layout at
 * construction. It also keeps the dialog itself, a cancelled flag and an animator that is assigned
 * from outside.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.networksdk.R;

public class DeployInfoView {

   public final AlertDialog     dialog;
   public final TextView        serverNameView;
   public final TextView        messageView;
   public final TextView        gitBranchView;
   public final TextView        gitCommitView;
   public final TextView        createdByView;
   public final TextView        deployTimeView;
   public final ProgressBar     progressBar;
   public boolean               cancelled;
   public ObjectAnimator        animator;

   public DeployInfoView(View deployInfoView,AlertDialog dialog) {
      this.dialog = dialog;
      serverNameView = (TextView) deployInfoView.findViewById(R.id.server_name);
      messageView = (TextView) deployInfoView.findViewById(R.id.message);
      gitBranchView = (TextView) deployInfoView.findViewById(R.id.git_branch);
      gitCommitView = (TextView) deployInfoView.findViewById(R.id.git_commit);
      createdByView = (TextView) deployInfoView.findViewById(R.id.created_by);
      deployTimeView = (TextView) deployInfoView.findViewById(R.id.data_deploy_time);
      progressBar = (ProgressBar) deployInfoView.findViewById(R.id.progressbar);
   }

   /**
    * ObjectAnimator requires API 11. cancelled is set before cancel() because
    * ObjectAnimator.cancel calls its listeners' cancel and end callbacks synchronously, so those
    * callbacks already see the flag. animator must be assigned before this is called.
    */
   @TargetApi(11)
   public void cancelAnimation() {
      cancelled = true;
      int sdkInt = Build.VERSION.SDK_INT;
      animator.cancel();
   }
}
