/*
 * Loads a drawable from assets for url through the view and hands it, with the index unchanged, to
 * the callback's onSuccess. The load and the callback both run on the thread that runs this task.
 */
package unnamed;

import jp.talveren.uilib.image.AsyncImageView;

public class ImageLoadTask2 implements Runnable {

   public final AsyncImageView view;
   public final AsyncImageView.ImageLoaderCallback callback;
   public final int index;
   public final String url;


   public ImageLoadTask2(AsyncImageView view, AsyncImageView.ImageLoaderCallback callback, int index, String url) {
      this.view = view;
      this.callback = callback;
      this.index = index;
      this.url = url;
   }

   @Override
   public void run() {
      this.callback.onSuccess(this.index, this.view.loadDrawableFromAssets(this.url));
   }
}
