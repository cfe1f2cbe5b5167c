/*
 * Decides, for each error of a stream, whether to wait and resubscribe or to give up. A
 * LoginException is passed on at once. Other errors are retried after a fixed delay until the
 * retry budget runs out, then passed on.
 */
package info.quanovan.funemo.util.retry;

import android.util.Log;

import info.quanovan.funemo.util.excep.LoginException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final String tag = RetryHandler.class.getSimpleName();
    private final int maxRetries;
    private final int delay;
    private TimeUnit unit = TimeUnit.SECONDS;
    /**
     * Counts across every error this instance sees and is never reset, so one instance shares a
     * single budget among all streams that use it.
     */
    private int retryCount;

    public RetryHandler(int maxRetries, int delay) {
        this.maxRetries = maxRetries;
        this.delay = delay;
    }

    public RetryHandler(int maxRetries, int delay,TimeUnit unit) {
        this(maxRetries,delay);
        this.unit = unit;
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwable) throws Exception {
        //遇到 LoginException 不重试
        return throwable.flatMap(e -> {
            if(e instanceof LoginException) return Observable.error(e);
            // With maxRetries 2, the first two errors wait and retry, and the third is emitted as
            // the error.
            if (++retryCount <= maxRetries) {
                Log.d(tag, "Observable get error, it will try after " + delay + " second, retry\u00ac count " + retryCount);
                return Observable.timer(delay, unit);

            }
            return Observable.error(e);
        });
    }
}
