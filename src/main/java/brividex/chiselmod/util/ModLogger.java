/*
 * Wraps an SLF4J logger fetched by name and forwards each level's message to it unchanged.
 */
package brividex.chiselmod.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's logger, over SLF4J.
 */
public class ModLogger {

    private final Logger logger;

    public ModLogger(String name) {
        this.logger = LoggerFactory.getLogger(name);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warn(message);
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void error(String message) {
        logger.error(message);
    }

    /**
     * Hands the throwable to SLF4J so its stack trace is logged with the message.
     */
    public void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }
}
