/*
 * Receives errors from an RxJava chain, maps HTTP failures to toasts, and tracks its own upstream
 * so the caller can dispose it.
 */
package info.quanovan.funemo.init;

import java.util.concurrent.atomic.AtomicReference;

import info.quanovan.funemo.util.MessageHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import retrofit2.HttpException;

/**
 * 统一处理接口错误的 Observer: onError 计算错误码 (HTTP 状态码, 非 HTTP 错误为 0) 后交给 onApiError
 */
public abstract class ApiErrorObserver<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public ApiErrorObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Stores only the first Disposable; a later one is disposed rather than replacing it.
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public void onError(Throwable e) {
        int code = 0;
        // Only Retrofit HttpException carries a status; an IOException or timeout leaves code 0.
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        }
        onApiError(e, code);
    }

    /**
     * code 为 0 时由调用方提示; 其余 HTTP 状态码在这里提示
     */
    public void onApiError(Throwable e, int code) {
        e.printStackTrace();
        if (code == 0) {
            return;
        }
        // For example, 401 shows the login message, 503 the server message, and 404 shows
        // "请求失败(404)".
        if (code == 401) {
            MessageHelper.showError("登录已失效, 请重新登录!");
        } else if (code >= 500) {
            MessageHelper.showError("服务器开小差了, 请稍后重试!");
        } else {
            MessageHelper.showError("请求失败(" + code + "), 请稍后重试!");
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public boolean isDisposed() {
        // True only after dispose has swapped in the DISPOSED marker.
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
