/*
 * Stand-in for the maker's core library, which no registry serves: the application's name, env type
 * and role, as this project reads them.
 */
package org.zenritec.core.application;

public class ApplicationInfo {

    private final String name;
    private final String envType;
    private final String role;

    public ApplicationInfo(String name, String envType, String role) {
        this.name = name;
        this.envType = envType;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getEnvType() {
        return envType;
    }

    public String getRole() {
        return role;
    }
}
