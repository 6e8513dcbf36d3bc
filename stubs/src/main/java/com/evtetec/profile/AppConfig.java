package com.evtetec.profile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the platform's shared AppConfig, which no registry serves: reads the settings file
 * {@code <name>.properties} (UTF-8) from the class path.
 */
public class AppConfig {
    
    /** The value of key in {@code <name>.properties}, or null when the file or the key is missing. */
    public static String get(String name, String key) {
        InputStream in = AppConfig.class.getClassLoader().getResourceAsStream(name + ".properties");
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Properties settings = new Properties();
            settings.load(reader);
            return settings.getProperty(key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
