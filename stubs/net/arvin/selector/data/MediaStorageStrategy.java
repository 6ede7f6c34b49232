// Stand-in for net.arvin.selector's MediaStorageStrategy (not served): where a photo taken for the
// picker is stored, as a FileProvider authority and a sub-directory name.
package net.arvin.selector.data;

public class MediaStorageStrategy {

    private final String authority;
    private final String directory;

    public MediaStorageStrategy(String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDirectory() {
        return directory;
    }
}
