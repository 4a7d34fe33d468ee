/*
 * Event naming a ToolbarActivity subclass to keep and an action string, both set once in the
 * constructor.
 */
package plus.spar.si.api.event;

import app.mvp.ToolbarActivity;

import plus.spar.si.AppLogger;

/**
 * The type bound lets only ToolbarActivity subclasses be passed as classToKeep.
 */
public class CloseOtherActivitiesEvent<T extends ToolbarActivity> {

    private final Class<T> classToKeep;
    private final String action;

    public CloseOtherActivitiesEvent(Class<T> classToKeep, String action) {
        this.classToKeep = classToKeep;
        this.action = action;
        AppLogger.logInfo("EventBus - CLOSE_OTHER_ACTIVITIES_EVENT");
    }

    public String getAction() {
        return action;
    }

    public Class<T> getClassToKeep() {
        return classToKeep;
    }

}
