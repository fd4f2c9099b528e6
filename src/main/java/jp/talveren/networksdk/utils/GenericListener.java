package jp.talveren.networksdk.utils;

/**
 * Callback for the result of a background call.
 *
 * @param <T> the type of the result
 */
public interface GenericListener<T> {

    void onSuccess(T response);

    void onFailure(String error);
}
