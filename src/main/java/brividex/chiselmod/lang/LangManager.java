/*
 * Looks up message strings in a language Configuration and turns them into Adventure Components
 * with MiniMessage, optionally after replacing {name} placeholders, and sends them to an Audience.
 * load must be called first; until then getString returns the key itself and getStringList returns
 * an empty list. Keys are tried under the Lang. prefix first and then as given.
 */
package brividex.chiselmod.lang;

import brividex.chiselmod.config.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/**
 * Language manager with MiniMessage support
 */
public class LangManager {

    private Configuration langConfig;
    private final MiniMessage miniMessage;

    public LangManager() {
        this.miniMessage = MiniMessage.miniMessage();
    }

    public void load(Configuration config) {
        this.langConfig = config;
    }

    public String getString(String key) {
        if (langConfig == null) {
            return key;
        }

        // Try "Lang.key" first, then just "key"
        String fullKey = key.startsWith("Lang.") ? key : "Lang." + key;
        // A null default tells a missing prefixed key apart from a found one.
        String result = langConfig.getString(fullKey, null);

        if (result == null) {
            // Try without Lang. prefix
            result = langConfig.getString(key, key);
        }

        return result;
    }

    public Component getComponent(String key) {
        return miniMessage.deserialize(getString(key));
    }

    public Component getComponent(String key, Map<String, String> placeholders) {
        String message = getString(key);

        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                // Plain text replacement runs before MiniMessage parsing. For example, an entry
                // player=Steve turns "Hi {player}" into "Hi Steve".
                message = message.replace("{" + entry.getKey() + "}", entry.getValue());
            }
        }

        return miniMessage.deserialize(message);
    }

    public void sendLang(Audience audience, String key) {
        sendLang(audience, key, null);
    }

    public void sendLang(Audience audience, String key, Map<String, String> placeholders) {
        // A null audience sends nothing, and the message is not built.
        if (audience == null) return;
        Component message = getComponent(key, placeholders);
        audience.sendMessage(message);
    }

    public List<String> getStringList(String key) {
        if (langConfig == null) {
            return new ArrayList<>();
        }

        String fullKey = key.startsWith("Lang.") ? key : "Lang." + key;
        List<String> result = langConfig.getStringList(fullKey);

        // The fallback runs only when the prefixed list is empty and the key was not already
        // prefixed. An empty list stored under Lang. therefore also triggers it.
        if (result.isEmpty() && !key.startsWith("Lang.")) {
            // Try without Lang. prefix
            result = langConfig.getStringList(key);
        }

        return result;
    }
}
