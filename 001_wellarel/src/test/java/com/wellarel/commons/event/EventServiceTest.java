/*
 * Tests SimpleEventService, with one socket for one event type, and MultiEventService, with a
 * socket per event class. Events are handed to listeners in order of registration, a cancelled
 * event stops the rest of the pass and makes fire return false, and a listener may remove itself
 * while handling. SimpleEventService also returns false when nobody listened and gives each
 * listener its own clone. MultiEventService runs a parent class's socket before the subtype's own.
 */
package com.wellarel.commons.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventServiceTest {

    /**
     * Root of the test hierarchy; the multi service is created for this class.
     */
    static class Base implements IEvent {
    }

    static class Started extends Base {
    }

    /**
     * Both cancelable and cloneable, so one type exercises cancel handling and per-listener
     * copies; the cancel flag is set by a listener.
     */
    static class Finished extends Base implements ICancelableEvent, IClonableEvent {
        boolean cancel;

        public boolean isCancelled() {
            return cancel;
        }

        /**
         * A covariant clone keeps the copy's type, and the shallow Object clone is enough because
         * the class holds only a boolean.
         */
        public Finished clone() throws CloneNotSupportedException {
            return (Finished) super.clone();
        }
    }

    @Test
    void simpleServiceFiresClonesAndStopsOnCancel() {
        SimpleEventService<Finished> service = new SimpleEventService<>();
        Finished event = new Finished();
        assertFalse(service.fire(event));                       // nobody listening
        List<Finished> got = new ArrayList<>();
        // The returned listener is what removeListener needs later, matched by identity.
        IListener<Finished> first = service.getSocket().addListener(got::add);
        service.getSocket().addListener(e -> got.add(e));
        assertTrue(service.fire(event));
        assertEquals(2, got.size());
        assertNotSame(event, got.get(0));                       // each listener gets its own clone
        assertTrue(service.getSocket().removeListener(first));
        // With the first recorder removed, the order is the remaining recorder, the canceller,
        // then another recorder, so one event is recorded and fire returns false.
        service.getSocket().addListener(e -> e.cancel = true);
        service.getSocket().addListener(got::add);
        got.clear();
        assertFalse(service.fire(event));
        assertEquals(1, got.size());                            // the listener after the cancelling one is skipped

        SimpleEventService<Finished> once = new SimpleEventService<>();
        once.getSocket().addListener(new IListener<Finished>() {
            public void handle(Finished e) {
                once.getSocket().removeListener(this);          // a listener that leaves while handling
            }
        });
        once.getSocket().addListener(got::add);
        got.clear();
        // The self-removing listener does not make the service skip the next one, which still
        // records exactly one event.
        assertTrue(once.fire(event));
        assertEquals(1, got.size());
    }

    @Test
    void multiServiceReachesTheSocketsOfTheEventAndItsParents() {
        MultiEventService<Base> service = new MultiEventService<>(Base.class);
        List<String> got = new ArrayList<>();
        // getSocket() without a class is the socket for Base, which hears every subtype.
        service.getSocket().addListener(e -> got.add("base:" + e.getClass().getSimpleName()));
        IListener<Finished> finished = service.getSocket(Finished.class).addListener(e -> got.add("finished"));
        service.getSocket(Started.class).addListener(e -> got.add("started"));

        assertTrue(service.fire(new Started()));
        assertTrue(service.fire(new Finished()));
        // For each fire, the Base socket's listener runs before the subtype socket's.
        assertEquals(List.of("base:Started", "started", "base:Finished", "finished"), got);

        assertTrue(service.getSocket(Finished.class).removeListener(finished));
        got.clear();
        service.fire(new Finished());
        // Only the Base listener is left to hear Finished once the subtype listener is removed.
        assertEquals(List.of("base:Finished"), got);

        // A canceller and a later listener on the Finished socket: the later one is skipped and
        // fire returns false.
        service.getSocket(Finished.class).addListener(e -> e.cancel = true);
        service.getSocket(Finished.class).addListener(e -> got.add("late"));
        assertFalse(service.fire(new Finished()));
        assertFalse(got.contains("late"));

        MultiEventService<Base> once = new MultiEventService<>(Base.class);
        once.getSocket(Started.class).addListener(new IListener<Started>() {
            public void handle(Started e) {
                // Self-removal from a subtype socket during dispatch; the next listener in that
                // socket still runs once.
                once.getSocket(Started.class).removeListener(this);
            }
        });
        once.getSocket(Started.class).addListener(e -> got.add("after"));
        got.clear();
        assertTrue(once.fire(new Started()));
        assertEquals(List.of("after"), got);
    }
}
