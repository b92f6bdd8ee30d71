/*
 * Requests everything from the source but keeps only the newest unsent item in an AtomicReference,
 * and a drain loop hands it downstream as the separate requested counter allows. The subscriber
 * itself is an AtomicInteger work counter: drain runs only in the caller that moves it from zero,
 * and other callers just increment it so the running loop goes round again. Requests, items,
 * completion and errors all end in drain, and checkTerminated decides between cancel, error and
 * completion.
 */
package stream.operators;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Only emits the most recent item since the previous emission from the
 * source if the downstream has requested.
 *
 * @param <T> the value type
 */
public final class FlowableOnBackpressureLatest<T> extends hB.a_2<T, T> {

    /**
     * Constructor.
     * @param source the source
     */
    public FlowableOnBackpressureLatest(XA.d_2<T> source) {
        super(source);
    }

    @Override
    public void p(nE.a_2<? super T> subscriber) {
        b.o(new BackpressureLatestSubscriber<>(subscriber));
    }

    public static final class BackpressureLatestSubscriber<T extends Object> extends AtomicInteger
            implements XA.e_2<T>, nE.b_2 {

        private static final long serialVersionUID = 163080509307634843L;

        public final nE.a_2<? super T> downstream;

        public final AtomicLong requested;

        public final AtomicReference<T> latest;

        public nE.b_2 upstream;

        /**
         * cancelled and done are volatile so a drain running in another call sees them once they
         * are set.
         */
        public volatile boolean cancelled;

        public volatile boolean done;

        /**
         * onError writes this before the volatile done, so a drain that reads done as true also
         * sees the error.
         */
        public Throwable error;

        /**
         * Constructor.
         * @param downstream the child Subscriber
         */
        public BackpressureLatestSubscriber(nE.a_2<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.latest = new AtomicReference<>();
        }

        @Override
        public void a(long n) {
            if (mB.c_2.e(n)) {
                nB.d_2.a(requested, n);
                drain();
            }
        }

        @Override
        public void b(nE.b_2 s) {
            if (mB.c_2.f(upstream, s)) {
                upstream = s;
                downstream.b(this);
                s.a(Long.MAX_VALUE);
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                upstream.cancel();
                // If no drain is running, cancel takes the counter from zero itself and clears the
                // held item; otherwise the running drain sees cancelled and clears it in
                // checkTerminated.
                if (getAndIncrement() == 0) {
                    latest.lazySet(null);
                }
            }
        }

        /**
         * Returns true when the loop must stop: on cancel; once done with an error, which is sent
         * even if an item is still held and that item is discarded; or once done with nothing
         * held, which completes. A done stream that still holds an item returns false, so the item
         * is delivered first.
         */
        public boolean checkTerminated(boolean d, boolean empty, nE.a_2<?> a, AtomicReference<T> q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }
            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else
                if (empty) {
                    a.onComplete();
                    return true;
                }
            }
            return false;
        }

        public void drain() {
            // Only the caller that moves the counter from 0 runs the loop; any concurrent caller
            // just leaves a missed mark.
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;

            nE.a_2<? super T> a = downstream;
            AtomicLong r = requested;
            AtomicReference<T> q = latest;

            for (;;) {

                long e = 0;

                // Runs while the emitted count e is below requested. Each pass takes and clears
                // the held item, so an item is never sent twice.
                while (e != r.get()) {
                    // done is read before the item is taken, so a completion seen here cannot
                    // overtake an item stored before it.
                    boolean d = done;

                    T o = q.getAndSet(null);
                    boolean empty = o == null;

                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(o);

                    e++;
                }

                // With demand used up, termination is still checked, without taking the item. A
                // done stream with nothing held can therefore complete even when no request
                // remains.
                if (e == r.get()) {
                    boolean d = done;
                    boolean empty = q.get() == null;
                    if (checkTerminated(d, empty, a, q)) {
                        return;
                    }
                }
                // Example: requested 3 and one item held. The loop sends it and e becomes 1, the
                // next pass finds nothing and breaks, and 1 is passed to nB.d_2.c on the requested
                // counter.
                if (e != 0) {
                    nB.d_2.c(r, e);
                }

                // Subtracts the passes already handled; a nonzero result means another signal
                // arrived meanwhile. Example: missed 1, two drain calls raised the counter to 3,
                // addAndGet(-1) gives 2 and the loop repeats; that pass subtracts 2 and exits at
                // 0.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onNext(T t) {
            // Overwrites any unsent item, so between drains only the newest value survives.
            latest.lazySet(t);
            drain();
        }
    }
}
