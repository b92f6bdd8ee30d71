/*
 * Requests everything from the source and passes items downstream while the subscriber's own
 * AtomicLong shows outstanding demand. The first item that arrives at zero demand ends the stream
 * with a MissingBackpressureException instead of being dropped. Demand comes in through a and is
 * counted down through nB.d_2.c after each delivery. The done flag lets only the first terminal
 * signal reach the downstream, and a later error goes to pB.a_2.p.
 */
package stream.operators;

import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Signals a MissingBackpressureException in case the downstream
 * can't keep up.
 *
 * @param <T> the value type
 */
public final class FlowableOnBackpressureError<T> extends hB.a_2<T, T> {

    /**
     * Constructor.
     * @param source the source
     */
    public FlowableOnBackpressureError(XA.d_2<T> source) {
        super(source);
    }

    @Override
    public void p(nE.a_2<? super T> subscriber) {
        b.o(new BackpressureErrorSubscriber<>(subscriber));
    }

    public static final class BackpressureErrorSubscriber<T> extends AtomicLong
            implements XA.e_2<T>, nE.b_2 {

        private static final long serialVersionUID = -3176480756392482682L;

        public final nE.a_2<? super T> downstream;

        public nE.b_2 upstream;

        public boolean done;

        public BackpressureErrorSubscriber(nE.a_2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void a(long n) {
            // Only an amount accepted by mB.c_2.e is added to this subscriber's demand counter.
            if (mB.c_2.e(n)) {
                nB.d_2.a(this, n);
            }
        }

        @Override
        public void b(nE.b_2 s) {
            if (mB.c_2.f(upstream, s)) {
                upstream = s;
                downstream.b(this);
                // The unbounded request lets the source emit freely, so the demand check happens
                // here per item and not at the source.
                s.a(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                pB.a_2.p(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // A counter of 0 means the downstream has nothing outstanding, so the item is not
            // delivered.
            if (get() != 0L) {
                downstream.onNext(t);
                nB.d_2.c(this, 1L);
            } else {
                // onError sets done, so any later item or completion from the source returns
                // early, and a later error goes to pB.a_2.p.
                onError(new MissingBackpressureException("could not emit value due to lack of requests"));
            }
        }
    }
}
