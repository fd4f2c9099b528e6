/*
 * Static helpers used across the program: simple arithmetic, string building, view and dialog
 * listener wiring, and resource lookups by name through ResourceIds. Most StringBuilder helpers
 * append to the caller's builder and return its whole contents, so text already in the builder
 * appears in the result and the builder stays changed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {

    /**
     * range multiplies rather than divides. For example, value 5, min 2, range 10 and offset 1
     * give 31.
     */
    public static float scaleAndOffset(float value, float min, float range, float offset) {
        return (value - min) * range + offset;
    }

    public static int lengthPlus(Object obj, int base) {
        // A null obj counts as the four characters of "null".
        return base + String.valueOf(obj).length();
    }

    /**
     * The returned exception carries neither msg nor e; both are passed only to
     * PlaybackStateCompatApi21.logRemoteCallFailure.
     */
    public static RemoteException newRemoteException(String msg, Throwable e) {
        PlaybackStateCompatApi21.logRemoteCallFailure(msg, e);
        return new RemoteException();
    }

    /**
     * capacity is only the builder's starting size; longer results still grow the builder.
     */
    public static String buildString(int capacity, String a, int b) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String buildStringCapacity(int capacity, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private; this builds the same label from public
        // accessors.
        sb.append(' ').append(recycler).append(", adapter:").append(recycler.getAdapter())
                .append(", layout:").append(recycler.getLayoutManager()).append(", context:").append(recycler.getContext());
        // The returned string also contains whatever sb held before the call.
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * getCanonicalName gives null for anonymous and local classes, and String.valueOf turns that
     * into "null".
     */
    public static String canonicalClassName(Object obj) {
        return String.valueOf(obj.getClass().getCanonicalName());
    }

    /**
     * A null obj throws NullPointerException at getClass.
     */
    public static String appendObjectClassName(Object obj, StringBuilder sb, String suffix) {
        sb.append(obj.getClass().getName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntSuffix(String a, int b, String c) {
        return a + b + c;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static String concatObjectSuffix(String prefix, Object mid, String suffix) {
        return prefix + mid + suffix;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * These append helpers change the caller's builder, so repeated calls on one builder build up
     * text.
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendObjectAndString(StringBuilder sb, Object obj, String suffix) {
        sb.append(obj);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A null base appends "null".
     */
    public static StringBuilder newStringBuilder(String base) {
        return new StringBuilder().append(base);
    }

    public static StringBuilder newStringBuilderFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static void setActivityClickListener(Activity activity, View view) {
        // Clicks on view are handed to a CloseButtonListener built for the activity.
        view.setOnClickListener(new CloseButtonListener(activity));
    }

    public static void setDialogButtonListeners(Dialog dialog,
                                                int leftBtnId, View.OnClickListener leftListener,
                                                int rightBtnId, View.OnClickListener rightListener) {
        // findViewById returns null for an id not in the dialog, so both ids must exist or
        // setOnClickListener throws.
        dialog.findViewById(leftBtnId).setOnClickListener(leftListener);
        dialog.findViewById(rightBtnId).setOnClickListener(rightListener);
    }

    public static void setDialogClickListener(Dialog dialog, View view) {
        view.setOnClickListener(new CloseButtonListener(dialog));
    }

    public static void setTextColorByName(String colorName, Resources resources, TextView textView) {
        // The color is resolved in two steps: ResourceIds maps the name to an id, then resources
        // turns the id into a color value.
        int id = ResourceIds.getColor(colorName);
        textView.setTextColor(resources.getColor(id));
    }

    public static void setVisibilityByName(String viewName, View parent, int visibility) {
        int id = ResourceIds.getId(viewName);
        // The named view must be inside parent, or findViewById returns null and the call throws.
        parent.findViewById(id).setVisibility(visibility);
    }

    public static void appendIntToList(StringBuilder sb, int value, List<String> list) {
        // The builder keeps its contents, so each call adds a cumulative string. For example, sb
        // "a" with 1 adds "a1", and a following call with 2 adds "a12".
        sb.append(value);
        list.add(sb.toString());
    }

    public static void appendThreeStrings(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void setNativeOrder(ByteBuffer buffer) {
        // order() changes the byte order of buffer itself, so the caller's buffer uses native
        // order afterwards.
        buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static StringBuilder newBuilderIntSuffix(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderObjectSuffix(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderStrings(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderThreeStrings(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static void reportError(String label) {
        // Each call adds a new TimingEntry carrying the label.
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry(label));
    }

    public static void concatIntNoop(String a, int b) {
        String result = a + b;
    }

    public static void concatObjectNoop(String a, Object b) {
        String result = a + b;
    }

    public static void concatStringNoop(String a, String b) {
        String result = a + b;
    }
}
