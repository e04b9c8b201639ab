// Stand-in for the permissions plugin (LuckPerms): implements the served net.luckperms.api
// interfaces the mod calls (LuckPerms, UserManager, User, CachedDataManager, CachedPermissionData)
// over the nodes granted to each player, and registers itself with LuckPermsProvider as the plugin
// does. Any other API call is unsupported.
package standin.luckperms;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;

public final class LuckPermsPlugin {
    private final Map<UUID, Set<String>> nodes = new HashMap<>();

    /** Starts the plugin: a fresh node store, registered as the running LuckPerms. */
    public static LuckPermsPlugin enable() throws ReflectiveOperationException {
        LuckPermsPlugin plugin = new LuckPermsPlugin();
        LuckPerms api = plugin.proxy(LuckPerms.class, Map.of("getUserManager", args -> plugin.userManager()));
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, api);
        return plugin;
    }

    public void grant(UUID player, String node) {
        nodes.computeIfAbsent(player, uuid -> new HashSet<>()).add(node);
    }

    private UserManager userManager() {
        return proxy(UserManager.class, Map.of("getUser", args -> args[0] instanceof UUID uuid ? user(uuid) : null));
    }

    private User user(UUID uuid) {
        CachedPermissionData permissions = proxy(CachedPermissionData.class, Map.of("checkPermission",
                args -> nodes.getOrDefault(uuid, Set.of()).contains((String) args[0]) ? Tristate.TRUE : Tristate.UNDEFINED));
        CachedDataManager cachedData = proxy(CachedDataManager.class, Map.of("getPermissionData", args -> permissions));
        return proxy(User.class, Map.of("getUniqueId", args -> uuid, "getCachedData", args -> cachedData));
    }

    private interface Answer {
        Object apply(Object[] args);
    }

    private <T> T proxy(Class<T> type, Map<String, Answer> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Answer answer = answers.get(method.getName());
            if (answer == null) {
                throw new UnsupportedOperationException("stand-in LuckPerms: " + method.getName());
            }
            return answer.apply(args);
        }));
    }
}
