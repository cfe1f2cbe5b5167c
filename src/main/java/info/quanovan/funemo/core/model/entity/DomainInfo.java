/*
 * Pairs a list of domain strings with an AppConfig.UpdateInfo. Version data read here therefore
 * gets the same key mapping, fallback address and force decoding as the one in AppConfig.
 */
package info.quanovan.funemo.core.model.entity;

import java.util.List;

public class DomainInfo {
    private List<String> domain;
    private AppConfig.UpdateInfo version;

    public List<String> getDomain() {
        return domain;
    }

    public AppConfig.UpdateInfo getVersion() {
        return version;
    }

    public void setDomain(List<String> domain) {
        this.domain = domain;
    }

    public void setVersion(AppConfig.UpdateInfo version) {
        this.version = version;
    }
}
