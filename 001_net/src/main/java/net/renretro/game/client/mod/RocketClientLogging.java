/*
 * Adds a DEBUG-level file logger for the "net.renretro.client" logger hierarchy to the running
 * Log4j configuration. init builds a layout and an appender, registers a logger config that uses
 * them, and then refreshes the live loggers.
 */
package net.renretro.game.client.mod;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

public final class RocketClientLogging {
    public static void init() {
        // The cast to the core LoggerContext only succeeds when Log4j core is the active logging
        // implementation.
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        Configuration config = context.getConfiguration();

        PatternLayout fileLayout = PatternLayout.newBuilder()
                .withPattern("%d{yyyy-MM-dd HH:mm:ss} %-5level [%t] %c{1} - %msg%n")
                .build();

        FileAppender rocketClientFileAppender = FileAppender.newBuilder()
                .setName("RocketClientFileAppender")
                .withFileName("logs/rocket-client.log")
                .setLayout(fileLayout)
                .withAppend(true)
                .build();

        // The appender has to be started before it receives events.
        rocketClientFileAppender.start();

        // Additivity is false, so events from this hierarchy go only to this file appender and are
        // not also passed to the parent loggers' appenders.
        LoggerConfig clientConfig = new LoggerConfig("net.renretro.client", Level.DEBUG, false);
        clientConfig.addAppender(rocketClientFileAppender, Level.DEBUG, null);
        config.addLogger("net.renretro.client", clientConfig);

        // Without this refresh, loggers that already exist would keep the old configuration and
        // would not write to the new file.
        context.updateLoggers();
    }
}
