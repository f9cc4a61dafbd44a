// Stand-in for the Firebase event dispatcher the analytics fragment subscribes to: subscriptions are accepted and no event is ever published.
package events;

import java.util.concurrent.Executor;

public class EventDispatcher {

    public <T> void subscribe(Class<T> type, Executor executor, Handler<T> handler) {
    }

    public interface Handler<T> {
        void handle(Event<T> event);
    }

    public static class Event<T> {

        private final T payload;

        public Event(T payload) {
            this.payload = payload;
        }

        public T getPayload() {
            return payload;
        }
    }
}
