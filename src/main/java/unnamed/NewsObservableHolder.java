/*
 * Holds one shared observable for news changes, for the whole process.
 */
package unnamed;

public class NewsObservableHolder {

    public static final ChangeNotifyingObservable mNewsObserverable = new ChangeNotifyingObservable();
}
