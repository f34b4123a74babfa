// Stand-in for the FengQu platform SDK: the kinds of role data that uploadUserInfo takes.
package com.fq.sdk;

public class FQEnum {
    private static final FQEnum instance = new FQEnum();

    public static FQEnum getInstance() {
        return instance;
    }

    public String TYPE_ROLE_CREATE() {
        return "role_create";
    }

    public String TYPE_ROLE_ENTER() {
        return "role_enter";
    }

    public String TYPE_ROLE_LEVEL_UP() {
        return "role_level_up";
    }
}
