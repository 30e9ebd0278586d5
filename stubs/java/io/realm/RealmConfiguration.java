// Stand-in for Realm Java (io.realm:realm-android-library is served, but its native core cannot load
// on the JVM under Robolectric): a small in-process object store with the calls the app makes.
package io.realm;

/** Names a Realm; Realms with the same name share their objects. */
public final class RealmConfiguration {
    final String name;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
    }

    public String getRealmFileName() {
        return name;
    }

    /**
     * Builds without Realm.init having run, whereas the library's Builder throws when Realm.init
     * has not been called.
     */
    public static final class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
