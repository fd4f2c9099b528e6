/*
 * AsyncTask whose background step returns null and whose post-execute step only calls the
 * superclass.
 */
package unnamed;

import android.os.AsyncTask;

public class VoidAsyncTask extends AsyncTask<Void, Integer, Void> {
    /**
     * The constructor argument is not stored.
     */
    public VoidAsyncTask(PostLoginSetupTask postLoginSetupTask) {
    }

    @Override
    public Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
