/*
 * Requests everything from the source and forwards each item only while the subscriber's own
 * AtomicLong shows outstanding demand. An item that arrives at zero demand goes to the drop
 * consumer instead; here that consumer is the operator itself, whose accept is empty. A throwing
 * consumer cancels the upstream and becomes an onError. The done flag lets only the first terminal
 * signal through, and a later error goes to pB.a_2.p.
 */
package stream.operators;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Drops events that don't fit into the downstream channel (based on request amount).
 *
 * @param <T> the value type
 */
public final class FlowableOnBackpressureDrop<T> extends hB.a_2<T, T>
        implements cB.d_2<T> {

    public final cB.d_2<? super T> consumer;

    /**
     * Constructs a FlowableOnBackpressureDrop instance with the given source.
     * @param source the source
     */
    public FlowableOnBackpressureDrop(XA.d_2<T> source) {
        super(source);
        // Passing this as the consumer sends dropped items to the empty accept below, where they
        // are discarded.
        this.consumer = this;
    }
    @Override
    public void accept(T t) {
        // No-op.
    }
    @Override
    public void p(nE.a_2<? super T> subscriber) {
        // Each subscriber gets a fresh wrapper with its own demand counter and done flag.
        b.o(new BackpressureDropSubscriber<>(subscriber, consumer));
    }

    public static final class BackpressureDropSubscriber<T> extends AtomicLong
            implements XA.e_2<T>, nE.b_2 {

        private static final long serialVersionUID = -6246093802440953054L;

        public final nE.a_2<? super T> downstream;

        public final cB.d_2<? super T> dropConsumer;

        public nE.b_2 upstream;

        public boolean done;

        /**
         * Constructor.
         *
         * @param actual downstream subscriber
         * @param dropConsumer drop consumer
         */
        public BackpressureDropSubscriber(
                nE.a_2<? super T> actual, cB.d_2<? super T> dropConsumer) {
            this.downstream = actual;
            this.dropConsumer = dropConsumer;
        }

        @Override
        public void a(long n) {
            // Only an amount accepted by mB.c_2.e is added to the demand kept in this AtomicLong.
            if (mB.c_2.e(n)) {
                nB.d_2.a(this, n);
            }
        }

        @Override
        public void b(nE.b_2 s) {
            if (mB.c_2.f(this.upstream, s)) {
                this.upstream = s;
                // The downstream gets this wrapper before the unbounded request, so it can
                // register demand before the source starts emitting.
                downstream.b(this);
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

            // The counter is read once per item. Each delivery is followed by nB.d_2.c on it with
            // 1, and a counter of 0 sends the item to the drop consumer.
            if (get() != 0L) {
                downstream.onNext(t);
                nB.d_2.c(this, 1L);
            } else {
                try {
                    dropConsumer.accept(t);
                } catch (Throwable ex) {
                    bB.a_2.b(ex);
                    // Cancelling first stops further items, and onError then sets done so the
                    // downstream sees a single terminal signal.
                    cancel();
                    onError(ex);
                }
            }
        }
    }
}
