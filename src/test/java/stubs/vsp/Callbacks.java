package stubs.vsp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/**
 * For the tests that call the app's controls: a callback interface answered by a recorder that keeps the name of
 * the method the control called (onSQMReport aside) and its arguments, and answers with false, 0 or null.
 */
public final class Callbacks {
    public final AtomicReference<String> called = new AtomicReference<String>();

    public final AtomicReference<Object[]> args = new AtomicReference<Object[]>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, methodArgs) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == methodArgs[0] : 0;
            }
            if (!method.getName().equals("onSQMReport")) {
                args.set(methodArgs);
                called.set(method.getName());
            }
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
    }

    /** The name of the method called, running the main looper until a call comes (30 s at most); then forgets it. */
    public String await() throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (called.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", called.get());
        return called.getAndSet(null);
    }
}
