package app.config;

import java.io.Serializable;

/** What every result entity carries: the session the answer belongs to. */
public class BaseEntity implements Serializable {
    protected String sessionUuid = "";

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}
