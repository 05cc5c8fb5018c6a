/*
 * Sends ad events to the statistics library. The tag-based log forms go only to Fabric, while the
 * forms taking an EventLevel go through logEvent with ADManager's context. EventParam builds the
 * key-value map that both kinds of call send.
 */
package unnamed;

import com.alsarix.statisticslib.EventLogUtil;
import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.event.EventLevel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ad events to the analytics sinks: an ad's own tagged events to Fabric, events with a level to
 * every sink.
 */
public class EventLogger {

    public static void log(String tag, String key, String value) {
        EventLogUtil.logFabricEvent(tag, key, value);
    }

    public static void log(String tag, EventParam params) {
        EventLogUtil.logFabricEvent(tag, params.params);
    }

    public static void log(EventLevel level, String event, EventParam params) {
        // Passes ADManager's current context, so that context must already be set.
        EventLogUtil.logEvent(ADManager.getInstance().getContext(), event, params.params);
    }

    public static void logEvent(EventLevel level, String event, String key, String value) {
        EventLogUtil.logEvent(ADManager.getInstance().getContext(), event, key, value);
    }

    public static class EventParam {
        /**
         * Insertion-ordered: adding a key again replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventParam(String key, String value) {
            add(key, value);
        }

        public EventParam add(String key, String value) {
            params.put(key, value);
            // Returns itself so adds can be chained off the constructor.
            return this;
        }
    }
}
