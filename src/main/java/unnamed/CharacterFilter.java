/*
 * Input filter that accepts an edit only when every inserted character matches the allowed set and
 * otherwise rejects the whole insertion with a toast.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class CharacterFilter implements InputFilter {

    public final WeakReference<Context> contextRef;

   public CharacterFilter(WeakReference<Context> contextRef){
        this.contextRef = contextRef;
   }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the inserted text as typed; returning "" below drops the entire
        // inserted range, not just the offending characters.
        if(source.subSequence(start, end).toString().matches("[0-9A-Za-z ~!@#$%^&*()-_=+'<>,.:;/\\\\?|\"\\{}\\]]*")){
            return null;
        } else {
            // The context is held weakly so the filter does not keep an activity alive; if it has
            // been collected the edit is still rejected, just without the toast.
            Context activity = contextRef.get();
            if (activity != null)
                Toast.makeText(activity, ResourceIds.getString("error_invalid_character_toast_text"), Toast.LENGTH_SHORT).show();
            return "";
        }
    }
}
