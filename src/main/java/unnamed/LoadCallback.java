package unnamed;

/**
 * Given to SoundManager's preload task to be told about the loading of the sounds. No caller
 * passes one yet, and the task does not call it.
 */
public interface LoadCallback {
}
