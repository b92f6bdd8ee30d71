package api;

import momentapi.MomentCallback;

/**
 * A like button's callback that handles only what it needs: the start, the answer, the end
 * (onFinish, when the request completes) and a failure.
 */
public abstract class LaudCallback<T> implements MomentCallback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onFinish() {
    }

    public void onFailure() {
    }
}
