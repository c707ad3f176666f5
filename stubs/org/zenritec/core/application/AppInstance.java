/*
 * Stand-in for the maker's core library, which no registry serves: this running instance's host and
 * role (its swim-lane).
 */
package org.zenritec.core.application;

public class AppInstance {

    private final String appHost;
    private final String role;

    public AppInstance(String appHost, String role) {
        this.appHost = appHost;
        this.role = role;
    }

    public String getAppHost() {
        return appHost;
    }

    public String getRole() {
        return role;
    }
}
