// Stand-in for the AIHelp help desk's user info (net.aihelp.config.UserConfig).
package net.aihelp.config;

public class UserConfig {
    public String userId;
    public String userName;
    public String serverId;
    public String customData;

    public static class Builder {
        private final UserConfig config = new UserConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
