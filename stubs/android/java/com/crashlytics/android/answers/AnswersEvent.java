// Stand-in for the Answers events' common part (com.crashlytics.android.answers), which is not
// served here: it keeps the attributes that an event's put methods set, for the log line.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class AnswersEvent {
    final Map<String, Object> attributes = new LinkedHashMap<>();
}
