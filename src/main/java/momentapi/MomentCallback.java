package momentapi;

/**
 * Told how a moment request goes: it starts, it answers with the moment or comment (on a failure,
 * the one the view held), and it completes.
 */
public interface MomentCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onComplete();
}
