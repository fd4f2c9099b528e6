package jp.talveren.rpgplus.data;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.AssetException;
import jp.talveren.rpgplus.services.assets.Writeable;

import unnamed.AssetKeys;
import unnamed.ResultFuture;
import unnamed.GameServices;

/**
 * Keeps track of candidate database versions and opens the newest one that works.
 */
public final class DatabaseCurator {

    private DatabaseCurator() {
    }

    /**
     * The database version bundled in the APK assets, used as the fallback candidate.
     */
    private static final String BURNED_IN_DATABASE_VERSION = "mw_20141217_44623";

    /**
     * Picks the newest version by GameServices.isNewerVersion among the stored candidates, which
     * always include the bundled version.
     */
    public static String getHighestCandidateVersion() {
        return findHighestVersion(getCandidateVersions());
    }

    /**
     * Adds a database version to the stored set of candidate versions.
     *
     * @param newDatabaseVersion A database version that may have just been downloaded and installed on this client.
     */
    public static void addCandidateDatabase(String newDatabaseVersion) {
        Set<String> candidateVersions = getCandidateVersions();
        // A version that is already a candidate is not added twice, because this is a set.
        candidateVersions.add(newDatabaseVersion);
        updateCandidateVersions(candidateVersions);
    }

    private static String openedVersion;

    /**
     * Opens the highest candidate database that passes validation, falling back to the bundled version.
     *
     * @param context Context used to open the database
     * @return The opened database agent, or null if no candidate could be opened.
     */
    public static DatabaseAgent openNewestWorkingDatabase(Context context) {
        Set<String> candidateVersions = getCandidateVersions();
        DatabaseAgent wrappedAgent = null;
        // Reset so that a failed run does not report the version opened by an earlier call.
        openedVersion = null;
        // Each failed audition removes one version, so the loop ends after at most one try per
        // candidate.
        while (wrappedAgent == null && !candidateVersions.isEmpty()) {
            wrappedAgent = auditionHighestCandidate(context, candidateVersions);
        }
        // The bundled version may have failed and been removed above. This tries it once more,
        // copying its file out of the APK again if it is missing.
        if (wrappedAgent == null){
            candidateVersions.add(BURNED_IN_DATABASE_VERSION);
            wrappedAgent = auditionHighestCandidate(context, candidateVersions);
        }
        
        if (wrappedAgent != null) {
            RPGPlusApplication.sDatabaseVersionInUse = openedVersion;
        }
        // Deletes the files of every other remaining version and stores only the opened one.
        dismissRemainingCandidates(context, candidateVersions);
        return wrappedAgent;
    }

    /**
     * Tries opening the highest candidate version. On failure its file is deleted, it is removed from the
     * candidates and null is returned.
     */
    private static DatabaseAgent auditionHighestCandidate(Context context, Set<String> candidateVersions) {

        DatabaseAgent wrappedAgent = null;
        String highest = findHighestVersion(candidateVersions);
        String subject = AssetKeys.forDatabase(highest, "RpgPlusProvider");
        try {
            // The bundled database has to be copied out of the APK before it can be opened.
            if (BURNED_IN_DATABASE_VERSION.equals(highest)) {
                installBurnedInDatabaseIfNeeded(context);
            }

            wrappedAgent = DatabaseAgent.open(context, GameServices.getAssetStore().getPathOnDevice(subject), fastInverseSquareRoot(null));
            throwIfDatabaseInvalid(context, wrappedAgent);

            openedVersion = highest;
        } catch (final Exception e1) {
            if (wrappedAgent != null) {
                wrappedAgent.close();
                wrappedAgent = null;
            }

            GameServices.getAssetStore().delete(subject);

            candidateVersions.remove(highest);
            // Clears the previous-version setting so the default candidate set no longer offers
            // the failed version.
            if (highest.equals(RPGPlusApplication.getPreviousDatabaseVersion())) {
                RPGPlusApplication.setPreviousDatabaseVersion("");
            }
        }
        return wrappedAgent;
    }

    /**
     * Copies the database bundled in the APK assets into asset storage if it is not there yet.
     */
    private static void installBurnedInDatabaseIfNeeded(final Context context) throws AssetException {
        String lookAtMeGo = GameServices.getAssetStore().getPathOnDevice(AssetKeys.forDatabase(BURNED_IN_DATABASE_VERSION, "RpgPlusProvider"));
        // Copies only when the file is missing, so an existing copy is reused as it is.
        if (!new File(lookAtMeGo).exists()) {
            GameServices.getAssetStore().storeAssetNow(AssetKeys.forDatabase(BURNED_IN_DATABASE_VERSION, "RpgPlusProvider"), new Writeable() {
                @Override
                public void write(OutputStream outputStream) throws IOException {
                    InputStream is = context.getAssets().open("db/RpgPlusProvider.db");
                    try {
                        byte[] buffer = new byte[4096];
                        int read;
                        while (true) {
                            read = is.read(buffer);
                            // read returns -1 at end of stream. Any other count, including 0, is
                            // written and the loop continues.
                            if (read != -1) {
                                outputStream.write(buffer, 0, read);
                            } else {
                                return;
                            }
                        }
                    } finally {
                        is.close();
                    }
                }
            });
        }
    }

    /**
     * Throws an exception if the application reports the opened database as invalid, otherwise quietly returns.
     */
    private static void throwIfDatabaseInvalid(
        final Context context, final DatabaseAgent wrappedAgent
    ) throws Exception {
        final ResultFuture<Boolean> isDatabaseValid = new ResultFuture<Boolean>();
        // Validation runs as the agent's background task, and this thread blocks on the future
        // until the task sets a result.
        wrappedAgent.new DatabaseTask() {
            @Override
            public void doInBackground(DatabaseAdapter db) {
                isDatabaseValid.set(RPGPlusApplication.getInstance().isDatabaseValid(db));
            }
        }.execute(context);

        // Keep waiting for the validation result when the wait is interrupted.
        while (true) {
            try {
                if (!isDatabaseValid.get()) {
                    throw new Exception("Database invalid!");
                } else {
                    return;
                }
            } catch (InterruptedException e2) {
            } catch (ExecutionException e) {
                throw e;
            }
        }
    }

    /**
     * Deletes the stored files of all candidate versions except the opened one and stores only the opened
     * version as a candidate.
     */
    private static void dismissRemainingCandidates(Context context, Set<String> candidateVersions) {
        // Deletes the stored files of the other remaining versions. Versions that failed were
        // already deleted when they failed.
        for (String moot : candidateVersions) {
            if (!openedVersion.equals(moot)) {
                String key = AssetKeys.forDatabase(moot, "RpgPlusProvider");
                GameServices.getAssetStore().delete(key);
            }
        }

        // Only the opened version stays stored, so later runs start from it plus the bundled
        // version.
        candidateVersions.clear();
        if (openedVersion != null) {
            candidateVersions.add(openedVersion);
        }
        updateCandidateVersions(candidateVersions);
    }

    /**
     * Builds the database key by interleaving two character arrays. The argument is ignored.
     */
    private static String fastInverseSquareRoot(String any) {
        // Interleaves the arrays as a[0], b[0], a[1], b[1] and so on, giving 40 characters from
        // two 20-character arrays.
        int octagon = 20;
        char[] a = {'Y', 'O', 'U', 'R', '_', 'D', 'B', '_', 'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', 'O', 'N', 'E'};
        char[] b = {'Y', 'O', 'U', 'R', '_', 'D', 'B', '_', 'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', 'T', 'W', 'O'};
        StringBuilder head = new StringBuilder();
        for (int i = 0; i < octagon; i++) {
            final char symbolA = a[i];
            final char symbolB = b[i];
            head.append(symbolA).append(symbolB);
        }
        return head.toString();
    }

    /**
     * @return The stored candidate versions (by default the bundled, current and previous versions), always
     * including the bundled version.
     */
    private static Set<String> getCandidateVersions() {
        // The fallback version, current, and previous might overlap. That's OK.
        Set<String> candidates = new HashSet<String>();
        candidates.add(BURNED_IN_DATABASE_VERSION);
        candidates.add(RPGPlusApplication.getDatabaseVersion());
        candidates.add(RPGPlusApplication.getPreviousDatabaseVersion());
        // Keeps an unset version, reported as an empty string, out of the default list.
        candidates.remove("");

        // Use the versions stored in the preferences; the set above is only the default
        String storedSet = GameServices.getUpdateManager().preferences.getString("availableDatabaseVersion", stringSetToString(candidates));
        // The default applies only until a list has been stored. After that, the stored list wins
        // even if the current or previous version changes.
        candidates = stringToStringSet(storedSet);

        // Always keep the bundled version as a candidate
        candidates.add(BURNED_IN_DATABASE_VERSION);
        return candidates;
    }

    /**
     * Stores the candidate versions in the preferences.
     *
     * @param candidates The candidate database versions
     */
    private static void updateCandidateVersions(Set<String> candidates) {
        // commit writes synchronously, so the list is saved before this returns.
        GameServices.getUpdateManager().edit().putString("availableDatabaseVersion", stringSetToString(candidates)).commit();
    }


    private static String findHighestVersion(Set<String> candidateVersions) {
        String highest = "";
        for (String compare : candidateVersions) {
            // Replaces the best only when compare is newer, so ties keep whichever came first in
            // the set's iteration order.
            highest = GameServices.isNewerVersion(compare, highest) ? compare : highest;
        }
        return highest;
    }

    /**
     * Joins the set into a space-separated string.
     */
    private static String stringSetToString(Set<String> in) {
        // For example {"a", "b"} becomes " a b" and then "a b"; the order follows the set's
        // iteration.
        String out = "";
        for (String moot : in) {
            String prefix = " ";
            out += prefix + moot;
        }
        out = out.trim();
        return out;
    }

    /**
     * Splits a space-separated string into a set.
     */
    private static Set<String> stringToStringSet(String orderedList) {
        String[] list = orderedList.split(" ");
        Set<String> dots = new HashSet<String>();
        for (String s : list) {
            dots.add(s);
        }
        return dots;
    }
}
