package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * ResponseCallback wrapper, which allows
 * to postpone all calls to ResponseCallback on
 * main thread
 */
public abstract class MainThreadCallback implements ResponseCallback
{
    // Delegate which will be called on main thread
    ResponseCallback delegate;
    // Delegate which will intercept all calls to delegate
    // (and post them to main thread)
    protected ResponseCallback mainThreadCallback;
    
    public MainThreadCallback(ResponseCallback delegate)
    {
        this.delegate = delegate;
        // The inner callback hops onto the main thread. The outer onSuccess/onFailure move work
        // onto a worker thread, where a subclass can then hand results to mainThreadCallback.
        mainThreadCallback = new ResponseCallback() {
            /**
             * Forwards data to delegate on main thread.
             */
            @Override
            public final void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
            {
                Runnable r = new Runnable() {
                    @Override
                    public final void run()
                    {
                        MainThreadCallback.this.delegate.onSuccess(statusCode, headers, body);
                    }
                };
                // On Unity the delegate is called directly
                if (SakashoSystem.isOnUnity())
                {
                    r.run();
                }
                else
                {
                    SakashoSystem.postToMainThread(r, true);
                }
            }
            
            /**
             * Forwards data to delegate on main thread.
             */
            @Override
            public final void onFailure(final int statusCode, final String errorCode, final byte[] body)
            {
                Runnable r = new Runnable() {
                    @Override
                    public final void run()
                    {
                        MainThreadCallback.this.delegate.onFailure(statusCode, errorCode, body);
                    }
                };
                // On Unity the delegate is called directly
                if (SakashoSystem.isOnUnity())
                {
                    r.run();
                }
                else
                {
                    SakashoSystem.postToMainThread(r, true);
                }
            }
            
            @Override
            public final int getStatusCode()
            {
                // Only getStatusCode is read directly on the calling thread, because it returns a
                // value rather than posting.
                return MainThreadCallback.this.delegate.getStatusCode();
            }
        };
    }

    /**
     * Redirects the call to the worker thread.
     */
    @Override
    public final void onSuccess(final int statusCode, final StringPair[] headers, final byte[] body)
    {
        // Returns at once. handleSuccess runs later on the worker thread, so the caller must not
        // expect it to have finished.
        SakashoSystem.postToWorkerThread(new Runnable()
        {
            @Override
            public final void run()
            {
                handleSuccess(statusCode, headers, body);
            }
        });
    }

    @Override
    public final void onFailure(final int statusCode, final String errorCode, final byte[] body)
    {
        SakashoSystem.postToWorkerThread(new Runnable()
        {
            @Override
            public final void run()
            {
                handleFailure(statusCode, errorCode, body);
            }
        });
    }
    
    @Override
    public final int getStatusCode()
    {
        return delegate.getStatusCode();
    }

    /**
     * Implement this method to see success on the worker thread.
     */
    protected abstract void handleSuccess(final int statusCode, final StringPair[] headers, final byte[] body);

    protected abstract void handleFailure(final int statusCode, final String errorCode, final byte[] body);
}
